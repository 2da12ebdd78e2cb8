/*
 * Live wallpaper service that creates a new VoxelRenderer, bound to itself, as each engine.
 */
package com.belriza.craft;

import android.service.wallpaper.WallpaperService;

public class VoxelCraftSvc extends GLWallpaperService
{			
	@Override
	public WallpaperService.Engine onCreateEngine()
	{
		return new VoxelRenderer(this);
	}
}
