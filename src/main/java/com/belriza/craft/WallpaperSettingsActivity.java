/*
 * Settings screen for the wallpaper. Three seek bars are filled from the default shared
 * preferences on create and written back on every stop, together with a flag in a separate
 * signaling preferences file that flips on each save. Buttons open the image editor, a stock-image
 * picker and an about box, while Chartboost and com.google.ads calls follow the activity's
 * lifecycle.
 */
package com.belriza.craft;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.io.InputStream;

public class WallpaperSettingsActivity extends FragmentActivity
{
	// For Chartboost
	boolean isStopped;
	private Chartboost chartboost;
	
	private SharedPreferences prefs;
	
	private AdView adView;
	InterstitialAd interstitialAd;

	/**
	 * Decodes a raw resource into a Bitmap and returns null if decoding throws; the stream is
	 * closed in every case and any failure to close is ignored.
	 */
	Bitmap loadBitmap(int resourceId)
	{
		Bitmap bmp = null;
		
		InputStream is = getApplicationContext().getResources().openRawResource(resourceId);
		
		try
		{		
			bmp = BitmapFactory.decodeStream(is);
		}
		catch( Exception e )
		{
			
		}
		finally
		{
			try
			{		
				is.close();
			}
			catch( Exception e )
			{
				
			}
		}
		
		return bmp;
	}
	
	private void setupControls()
	{
		// Scale and depth run from 0 to their step counts. Speed is an index into
		// RenderConfig.SPEED_LEVELS, so its maximum is the last index. Missing preferences start
		// scale and depth at 0 and speed at 2.
		SeekBar scaleCtrl = (SeekBar)findViewById(R.id.sbVoxelScale);
		scaleCtrl.setMax(RenderConfig.SCALE_STEPS);
		scaleCtrl.setProgress(prefs.getInt(getString(R.string.SCALE_PREF),0));
		
		SeekBar depthCtrl = (SeekBar)findViewById(R.id.sbVoxelDepth);
		depthCtrl.setMax(RenderConfig.DEPTH_STEPS);
		depthCtrl.setProgress(prefs.getInt(getString(R.string.DEPTH_PREF),0));
		
		SeekBar speedCtrl = (SeekBar)findViewById(R.id.sbRotationSpeed);
		speedCtrl.setMax(RenderConfig.SPEED_LEVELS.length-1);
		speedCtrl.setProgress(prefs.getInt(getString(R.string.ROTATION_SPEED_PREF),2));
		
		Button btnEditImage = (Button)findViewById(R.id.btnEditVoxel);
		btnEditImage.setOnClickListener(new OpenImageEditorListener(this));
		
		Button btnSetImage = (Button)findViewById(R.id.btnSetStockImage);
		btnSetImage.setOnClickListener(new StockImageClickListener(this));
		
		Button btnAbout = (Button)findViewById(R.id.btnAbout);
		btnAbout.setOnClickListener(new AboutClickListener(this));
		
		
	}
	
	private void saveSettings()
	{
		SharedPreferences.Editor editor = prefs.edit();
		
		SeekBar scaleCtrl = (SeekBar)findViewById(R.id.sbVoxelScale);
		editor.putInt(getString(R.string.SCALE_PREF), scaleCtrl.getProgress());
		
		SeekBar depthCtrl = (SeekBar)findViewById(R.id.sbVoxelDepth);
		editor.putInt(getString(R.string.DEPTH_PREF), depthCtrl.getProgress());
		
		SeekBar speedCtrl = (SeekBar)findViewById(R.id.sbRotationSpeed);
		editor.putInt(getString(R.string.ROTATION_SPEED_PREF), speedCtrl.getProgress());
		
        // The settings are committed before the signal flips, so they are already stored by the
        // time the signal changes.
        editor.commit();
        
        // To signal settings change
        SharedPreferences signalingPrefs = this.getApplicationContext()
        		.getSharedPreferences(getString(R.string.SIGNALING_PREFS_NAME), 0);		
		// The value written is the opposite of the stored one, and an absent value counts as true,
		// so the first save writes false; every save therefore changes the value.
		boolean reloadData = signalingPrefs.getBoolean("SET", true);
		reloadData = !reloadData;
		
		SharedPreferences.Editor regEditor = signalingPrefs.edit();
		regEditor.putBoolean("SET", reloadData);
		regEditor.commit();
	}
	
	final void showSelectImageDialog()
	{
		// The chosen image goes to a BitmapSaveCallback built on this activity; the tag names the
		// dialog in the support fragment manager.
		SelectImageDlg dlg = SelectImageDlg.newInstance(new BitmapSaveCallback(this),this);
		dlg.show(getSupportFragmentManager(), "select_img_dlg");
	}
	
	final void showAboutDialog()
	{
		new AlertDialog.Builder(this)
			.setView(getLayoutInflater().inflate(R.layout.about_dlg, null))
			.setPositiveButton(getString(R.string.close), new NoOpDialogClickListener(this))
			.create()
			.show();
	}
	
	private ChartboostDelegate chartboostDelegate = new ChartboostAdListener(this);
	
	@Override
	public void onBackPressed() {
		// Chartboost gets the back key first; only when it returns false does the usual back
		// handling run.
		if (!chartboost.onBackPressed()) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		isStopped = false;
		
		// Chartboost
		chartboost = Chartboost.sharedChartboost();
        chartboost.onCreate(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE", chartboostDelegate);

		setContentView(R.layout.settings_activity);
		
		// Other items
		prefs = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
		// setupControls reads prefs, so it must run after prefs is assigned above.
		setupControls();		
		
		adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		
		// Create an Interstitial
		  interstitialAd = new InterstitialAd(this, "YOUR_ADMOB_AD_UNIT_ID");
		  interstitialAd.setAdListener(new AdMobListener(this));
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		chartboost.onDestroy(this);
		interstitialAd.stopLoading();
	}
	
	protected void onStart()
	{
		super.onStart();
		chartboost.onStart(this);
		chartboost.startSession();
		// An interstitial is requested each time the activity becomes visible, after the session
		// starts.
		chartboost.showInterstitial();
	}
	
	protected void onStop()
	{
		super.onStop();
		isStopped = true;
		chartboost.onStop(this);
		// Settings are saved on every stop, not only when the screen is left for good.
		saveSettings();
		interstitialAd.stopLoading();
	}
}
