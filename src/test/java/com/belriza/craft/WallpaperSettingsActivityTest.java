/*
 * Builds WallpaperSettingsActivity under Robolectric for each test and drives it through its views
 * and fragments. It covers the three sliders and how they are saved on stop, the editor and
 * stock-image buttons, the about dialog, the ad fallback from Chartboost to AdMob, and the
 * ZrAdBanner image cycle and its links. Posted work and fragment transactions run only when the
 * main looper is idled, so steps idle it before checking.
 */
package com.belriza.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsActivityTest {
	/**
	 * JUnit makes a new test instance per method, so every test gets a freshly set-up activity.
	 */
	private final ActivityController<WallpaperSettingsActivity> controller = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup();
	private final WallpaperSettingsActivity activity = controller.get();

	private SeekBar seekBar(int id) {
		return (SeekBar) activity.findViewById(id);
	}

	/**
	 * 0 when the view shows nothing; otherwise the resource id the shadow recorded for the
	 * drawable.
	 */
	private static int resId(ImageView view) {
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void slidersStartFromThePreferencesAndAreSavedOnStop() {
		assertEquals(0, seekBar(R.id.sbVoxelScale).getProgress());
		assertEquals(10, seekBar(R.id.sbVoxelScale).getMax());
		assertEquals(0, seekBar(R.id.sbVoxelDepth).getProgress());
		assertEquals(2, seekBar(R.id.sbVoxelDepth).getMax());
		assertEquals(2, seekBar(R.id.sbRotationSpeed).getProgress());
		assertEquals(RenderConfig.SPEED_LEVELS.length - 1, seekBar(R.id.sbRotationSpeed).getMax());

		seekBar(R.id.sbVoxelScale).setProgress(7);
		seekBar(R.id.sbVoxelDepth).setProgress(1);
		seekBar(R.id.sbRotationSpeed).setProgress(4);
		// Stopping is what saves: the preferences below are read only after pause and stop.
		controller.pause().stop();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals(7, prefs.getInt(activity.getString(R.string.SCALE_PREF), -1));
		assertEquals(1, prefs.getInt(activity.getString(R.string.DEPTH_PREF), -1));
		assertEquals(4, prefs.getInt(activity.getString(R.string.ROTATION_SPEED_PREF), -1));
		SharedPreferences signal = activity.getSharedPreferences(activity.getString(R.string.SIGNALING_PREFS_NAME), 0);
		// Each stop toggles SET: from its missing default of true to false here, back to true on
		// the next stop, so every save is a change listeners hear.
		assertFalse(signal.getBoolean("SET", true));
		controller.restart().stop();
		assertTrue(signal.getBoolean("SET", false));

		// A fresh activity reads the saved slider position back.
		WallpaperSettingsActivity reopened = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get();
		assertEquals(7, ((SeekBar) reopened.findViewById(R.id.sbVoxelScale)).getProgress());
	}

	@Test
	public void editImageOpensTheEditor() {
		activity.findViewById(R.id.btnEditVoxel).performClick();
		assertEquals(ImageEditorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void stockImageListsNineImagesAndATapSavesOne() throws Exception {
		activity.findViewById(R.id.btnSetStockImage).performClick();
		// The dialog fragment appears only after the main looper runs the pending transaction.
		shadowOf(Looper.getMainLooper()).idle();
		SelectImageDlg dlg = (SelectImageDlg) activity.getSupportFragmentManager().findFragmentByTag("select_img_dlg");
		assertTrue(dlg.getDialog().isShowing());

		ListView list = (ListView) dlg.getDialog().findViewById(R.id.lvImageList);
		ListAdapter adapter = list.getAdapter();
		String[] names = { "Android", "Axe", "Bow", "Bottle", "Green apple", "Red apple", "Heart", "Present", "Sword" };
		assertEquals(names.length, adapter.getCount());
		View heartRow = null;
		for (int i = 0; i < names.length; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.tvImageName)).getText().toString());
			Bitmap thumb = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgIcon)).getDrawable()).getBitmap();
			// Thumbnails come out at 100 by 100 pixels.
			assertEquals(100, thumb.getWidth());
			assertEquals(100, thumb.getHeight());
			heartRow = (i == 6) ? row : heartRow;
		}

		// Tapping a row dismisses the dialog and writes that image to the file the wallpaper
		// engine loads, checked with the renderer test's helpers.
		heartRow.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("select_img_dlg"));
		assertTrue(VoxelRendererTest.savedImage().sameAs(VoxelRendererTest.raw(R.raw.heart)));
	}

	@Test
	public void aboutShowsTheAboutViewWithAClosingButton() {
		activity.findViewById(R.id.btnAbout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		View about = shadowOf(dialog).getView();
		// The about view's first child must be a TextView showing the app name, or the casts fail.
		assertEquals(activity.getString(R.string.app_name), ((TextView) ((android.view.ViewGroup) about).getChildAt(0)).getText().toString());

		assertEquals(activity.getString(R.string.close), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dismissal is posted, so the looper must run before the dialog reports it is hidden.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aFailedChartboostAdFallsBackToAdMobOnceThenBackLeaves() {
		// On start Chartboost failed, AdMob was asked and failed too, which stops further requests.
		assertTrue(activity.isStopped);

		final int[] loads = new int[1];
		// A counting subclass replaces the activity's ad so the test sees each loadAd; it still
		// calls the original, whose failure reaches AdMobListener.
		activity.interstitialAd = new InterstitialAd(activity, "test") {
			@Override
			public void loadAd(AdRequest request) {
				loads[0]++;
				super.loadAd(request);
			}
		};
		activity.interstitialAd.setAdListener(new AdMobListener(activity));
		// Cleared so the next Chartboost failure may fall back again.
		activity.isStopped = false;
		Chartboost.sharedChartboost().showInterstitial();
		// Chartboost's failure made exactly one AdMob load, whose own failure set isStopped again.
		assertEquals(1, loads[0]);
		assertTrue(activity.isStopped);
		Chartboost.sharedChartboost().showInterstitial();
		// With isStopped set, a second failure does not reach loadAd.
		assertEquals(1, loads[0]);

		activity.onBackPressed();
		// Chartboost does not take the back press, so the activity finishes.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theBannerCyclesItsImagesAndWraps() {
		ZrAdBanner banner = new ZrAdBanner(activity);
		banner.setDisplayDelay(1000);
		banner.imageResIds.add(R.drawable.ic_edit);
		banner.imageResIds.add(R.drawable.ic_move);
		shadowOf(Looper.getMainLooper()).idle();
		// Once the first posted step runs the second image, ic_move, is showing; each 1000 ms then
		// steps on and wraps back to the first.
		assertEquals(R.drawable.ic_move, resId(banner));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(R.drawable.ic_edit, resId(banner));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(R.drawable.ic_move, resId(banner));

		ZrAdBanner empty = new ZrAdBanner(activity);
		// An empty banner shows nothing yet keeps its timer going: an image added after 10 s still
		// appears within 4 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
		assertNull(empty.getDrawable());
		empty.imageResIds.add(R.drawable.ic_edit);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(R.drawable.ic_edit, resId(empty));
	}

	@Test
	public void touchingTheBannerOpensTheCurrentImagesLink() {
		ZrAdBanner banner = new ZrAdBanner(activity);
		banner.imageResIds.add(R.drawable.ic_edit);
		banner.imageResIds.add(R.drawable.ic_move);
		// linkUrls pairs with imageResIds by index.
		banner.linkUrls.add("https://example.com/edit");
		banner.linkUrls.add("https://example.com/move");
		// After the first step ic_move is current, so the second link is the one opened.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(banner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://example.com/move", opened.getDataString());
	}
}
