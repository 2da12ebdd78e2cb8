/*
 * Starts MainActivity under Robolectric and checks that it asks the system to change the live
 * wallpaper with this app's VoxelCraftSvc component preselected, then finishes at once.
 */
package com.belriza.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void opensTheLiveWallpaperPickerOnThisWallpaperAndFinishes() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Null when nothing was started, so a missing launch fails here with a
		// NullPointerException rather than an assertion message.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
		ComponentName component = started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(new ComponentName("com.belriza.craft", "com.belriza.craft.VoxelCraftSvc"), component);
		assertTrue(activity.isFinishing());
	}
}
