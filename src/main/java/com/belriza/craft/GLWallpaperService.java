/*
 * Hands the wallpaper framework a new WallpaperEngineBase, built with this service, for each
 * engine it requests.
 */
package com.belriza.craft;

import android.service.wallpaper.WallpaperService;

public class GLWallpaperService extends WallpaperService {
	
	@SuppressWarnings("unused")
	private static final String TAG = "GLWallpaperService";

	@Override 
	public WallpaperService.Engine onCreateEngine() {
	    return new WallpaperEngineBase(this);
	}
	
}
