/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

/** The render target of the given size; clear and display do nothing. */
public class FrameBuffer {
	final int width;
	final int height;

	public FrameBuffer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Empty here; jPCT-AE's clear wipes the buffer to the background colour.
	 */
	public void clear() {
	}

	public void display() {
	}

	public void dispose() {
	}
}
