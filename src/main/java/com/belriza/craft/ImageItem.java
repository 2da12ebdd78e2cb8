/*
 * Pairs an image resource id with the name shown beside it in a list.
 */
package com.belriza.craft;

public class ImageItem
{
	public int imageResId;
	public String name;
	
	public ImageItem()
	{
		
	}
	
	public ImageItem(int imageResId, String name)
	{
		this.imageResId = imageResId;
		this.name = name;
	}
}
