/*
 * On Android 4.1 and newer, opens the system live wallpaper screen for this app's VoxelCraftSvc
 * service and then finishes; on older versions it shows its own layout instead. If anything throws
 * along the way, a long toast tells the user how to pick the live wallpaper by hand.
 */
package com.belriza.craft;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

public class MainActivity extends Activity
{
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        try
        {
	        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) // The live wallpaper picker can't be opened directly before Android 4.1
	        {
	        	setContentView(R.layout.main_activity);
	        }
	        else
	        {
	        	// Here we start live wallpaper change activity directly
		        ComponentName componentName = new ComponentName(this.getPackageName(), this.getPackageName() + ".VoxelCraftSvc");
		        // The intent extra names the wallpaper service, so the system screen opens on that
		        // service directly rather than on a list.
		        Intent intent = new Intent(
		                WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		        intent.putExtra(
		        		WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
		                componentName);
		        startActivity(intent);
		        // Finishing right after the launch means this activity never shows its own layout
		        // on these versions.
		        finish();        	
	        }
        }
        catch( Exception e )
        {
        	Toast.makeText(this, "Unable to set wallpaper. Long touch your home screen and select Wallpaper->Live Wallpapers from menu", Toast.LENGTH_LONG).show();
        }
    }
}
