package com.belriza.craft;

public class RenderConfig {
	// ======= box
	public static final float BASE_BOX_SIZE = 1.0f; // Base box size
	// ======= touch
	public static final float TOUCH_ROTATION_SPEED = 0.005f; // Touch rotation speed
	public static final boolean SLIDEME_MODE = false;
	// ======= speed
	public static final float[] SPEED_LEVELS = { 0.001f, 0.0015f, 0.0020f, 0.0025f, 0.0030f }; // Rotation speed levels
	/**
	 * MIN_FRAME_TIME and MAX_FRAME_TIME bound the frame time from 10 to 400.
	 */
	public static final int MIN_FRAME_TIME = 10; // Frame time limits
	public static final int MAX_FRAME_TIME = 400;
	// ======= scale
	public static final int SCALE_STEPS = 10;
	public static final float SCALE_RANGE = 1.0f;
	public static final int DEPTH_STEPS = 2;
	public static final float DEPTH_RANGE = 2.0f;
}
