/*
 * Runs the wallpaper engine as the host would and steps its frames by hand: startEngine fakes the
 * device's GL ES version, has the service create the engine and calls onCreate, and stopEngine
 * destroys it after each test. The engine's private state (scene, glThread, rotationAngle,
 * tiltAngle, reloading, pendingReload) is read by reflection, so renaming those fields breaks
 * these tests. Expected meshes are rebuilt with VoxelMesher and compared.
 */
package com.belriza.craft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.threed.jpct.Object3D;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The live wallpaper run as the host runs it; the test plays the GL thread's part. */
@RunWith(RobolectricTestRunner.class)
public class VoxelRendererTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by startEngine so stopEngine can destroy it; null in a test that never starts one.
	 */
	private VoxelRenderer engine;

	/**
	 * glEsVersion keeps the major version in the upper 16 bits, so 0x20000 is 2.0 and 0x10000 is
	 * 1.0; it is set before the service starts so the engine's onCreate sees it.
	 */
	private VoxelRenderer startEngine(int glEsVersion) {
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = glEsVersion;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		VoxelCraftSvc service = Robolectric.setupService(VoxelCraftSvc.class);
		engine = (VoxelRenderer) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		return engine;
	}

	@After
	public void stopEngine() {
		if (engine != null) {
			engine.onDestroy();
		}
	}

	static Bitmap raw(int resId) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(resId)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	static Bitmap savedImage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		try (InputStream in = app.openFileInput(app.getString(R.string.VOXEL_BMP_NAME))) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/**
	 * PNG is lossless, so the image read back matches with sameAs; the quality argument has no
	 * effect on PNG.
	 */
	static void saveImage(Bitmap bitmap) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		try (FileOutputStream out = app.openFileOutput(app.getString(R.string.VOXEL_BMP_NAME), Context.MODE_PRIVATE)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void saveUndecodableImage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		try (FileOutputStream out = app.openFileOutput(app.getString(R.string.VOXEL_BMP_NAME), Context.MODE_PRIVATE)) {
			out.write("not a PNG".getBytes());
		}
	}

	/** An 8x8 image with an opaque 3x2 block and one lone pixel. */
	static Bitmap smallImage() {
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		for (int x = 1; x < 4; x++) {
			b.setPixel(x, 2, 0xFFFF0000);
			b.setPixel(x, 3, 0xFFFF0000);
		}
		b.setPixel(6, 6, 0xFF0000FF);
		return b;
	}

	private Object3D voxelObject() {
		World world = ReflectionHelpers.getField(engine, "scene");
		List<Object3D> objects = ReflectionHelpers.getField(world, "objects");
		assertEquals(1, objects.size());
		return objects.get(0);
	}

	/**
	 * Zero tolerance: vertices, UVs and indices must equal a fresh mesh of the same image exactly;
	 * colours are not compared.
	 */
	private void assertMesh(Object3D object, Bitmap image, float cell, float depth) {
		MeshData expected = new VoxelMesher().generate(image, cell, depth);
		assertArrayEquals(expected.vertices, (float[]) ReflectionHelpers.getField(object, "vertices"), 0f);
		assertArrayEquals(expected.texCoords, (float[]) ReflectionHelpers.getField(object, "uvs"), 0f);
		assertArrayEquals(expected.indices, (int[]) ReflectionHelpers.getField(object, "indices"));
	}

	private static void setPrefs(int scale, int depth, int speed) {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putInt(app.getString(R.string.SCALE_PREF), scale)
				.putInt(app.getString(R.string.DEPTH_PREF), depth)
				.putInt(app.getString(R.string.ROTATION_SPEED_PREF), speed).commit();
	}

	/**
	 * Toggles SET because listeners hear only of a value that differs from the stored one; a
	 * missing value counts as true, so the first flip writes false.
	 */
	private void flipSignal() {
		android.content.SharedPreferences signal = app.getSharedPreferences(app.getString(R.string.SIGNALING_PREFS_NAME), 0);
		signal.edit().putBoolean("SET", !signal.getBoolean("SET", true)).commit();
	}

	/**
	 * The engine measures frame time by the clock Robolectric moves here; onDrawFrame gets null
	 * for its GL argument.
	 */
	private void frameAfter(long millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		engine.onDrawFrame(null);
	}

	private float field(String name) {
		return (Float) ReflectionHelpers.getField(engine, name);
	}

	/**
	 * The rebuild finishes off the test thread, so this polls every 10 ms, up to about 5 s, until
	 * loading has ended and the one object is new.
	 */
	private Object3D awaitNewObject(Object3D old) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			World world = ReflectionHelpers.getField(engine, "scene");
			List<Object3D> objects = ReflectionHelpers.getField(world, "objects");
			if (!ReflectionHelpers.<Boolean>getField(engine, "reloading") && objects.size() == 1 && objects.get(0) != old) {
				return objects.get(0);
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the scene was not rebuilt");
	}

	@Test
	public void withGlEs2TheEngineStartsItsGlThreadAndListensForTheSignal() {
		startEngine(0x20000);

		Thread glThread = ReflectionHelpers.getField(engine, "glThread");
		assertTrue(glThread.isAlive());
		assertNull(ShadowToast.getLatestToast());
		// Hidden, so a signal is kept for later.
		flipSignal();
		assertTrue(ReflectionHelpers.<Boolean>getField(engine, "pendingReload"));
	}

	@Test
	public void withoutGlEs2ItShowsTheToastAndSurvivesTheHostsCallbacks() {
		startEngine(0x10000);

		assertEquals("Unfortunately your device doesn't support OpenGL ES 2.0", ShadowToast.getTextOfLatestToast());
		assertNull(ReflectionHelpers.getField(engine, "glThread"));
		// No GL thread exists, so each host callback below must just return without throwing.
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, 0, 480, 800);
		// The three-argument form is the renderer's surface callback, called here with a null GL
		// object.
		engine.onSurfaceChanged(null, 480, 800);
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(false);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		engine.onSurfaceDestroyed(holder);
	}

	@Test
	public void firstRunBuildsTheAxeAndSavesIt() throws Exception {
		startEngine(0x20000);
		// Called as the GL thread would; the scene and the saved axe are checked after it.
		engine.onSurfaceChanged(null, 480, 800);

		Bitmap axe = raw(R.raw.axe);
		assertTrue(savedImage().sameAs(axe));
		Object3D object = voxelObject();
		// 16 pixels wide: cell size 2, depth 2 times the default depth scale of 1.
		assertMesh(object, axe, 2f, 2f);
		assertEquals(1f, (Float) ReflectionHelpers.getField(object, "scale"), 0f);
		String texture = app.getString(R.string.VOXEL_TEXTURE);
		assertEquals(TextureManager.getInstance().getTextureID(texture), (int) ReflectionHelpers.getField(object, "textureId"));
		assertTrue(TextureManager.getInstance().containsTexture(texture));
	}

	/** Native graphics, since the default mode makes a bitmap of any file. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anUndecodableSavedImageGivesWayToTheAxe() throws Exception {
		// Written before the engine starts, so its first load meets the bad file.
		saveUndecodableImage();
		startEngine(0x20000);
		engine.onSurfaceChanged(null, 480, 800);

		Bitmap axe = raw(R.raw.axe);
		assertTrue(savedImage().sameAs(axe));
		assertMesh(voxelObject(), axe, 2f, 2f);
	}

	@Test
	public void aSavedImageAndTheSettingsShapeTheModel() throws Exception {
		saveImage(smallImage());
		setPrefs(5, 1, 2);
		startEngine(0x20000);
		engine.onSurfaceChanged(null, 480, 800);

		Object3D object = voxelObject();
		// 8 pixels wide: cell size 4; depth preference 1 gives depth scale 2.
		assertMesh(object, smallImage(), 4f, 8f);
		// Scale preference 5 gives 1.5 and 0 gave 1, fitting 1 plus 0.1 per step; depth 8 is cell
		// size 4 times depth scale 2, and cell size fits 32 divided by the image width.
		assertEquals(1.5f, (Float) ReflectionHelpers.getField(object, "scale"), 1e-6f);
	}

	@Test
	public void framesTurnAtTheChosenSpeedAndEaseTheTiltBack() {
		setPrefs(0, 0, 4);
		startEngine(0x20000);
		engine.onSurfaceChanged(null, 480, 800);
		engine.onDrawFrame(null);
		float start = field("rotationAngle");

		frameAfter(50);
		// Speed preference 4 turns 0.003 per millisecond: 50 ms adds 0.15.
		assertEquals(start + 0.003f * 50, field("rotationAngle"), 1e-5f);
		// Under the 10 ms limit nothing moves; the time counts toward the next frame.
		frameAfter(5);
		assertEquals(start + 0.003f * 50, field("rotationAngle"), 1e-5f);
		frameAfter(15);
		// The 5 ms held back plus these 15 make 20, so 70 ms have counted.
		assertEquals(start + 0.003f * 70, field("rotationAngle"), 1e-5f);
		// A long pause counts as 400 ms.
		frameAfter(1000);
		assertEquals(start + 0.003f * 470, field("rotationAngle"), 1e-5f);
		// The object's matrix follows the angle: its first element is the cosine of the turn.
		assertEquals(Math.cos(field("rotationAngle")), ReflectionHelpers.<float[][]>getField(
				voxelObject().getRotationMatrix(), "mat")[0][0], 1e-5);

		ReflectionHelpers.setField(engine, "tiltAngle", -0.2f);
		frameAfter(50);
		// Tilt eases toward 0 at the same 0.003 per millisecond: -0.2 + 0.15 = -0.05; the next
		// 0.15 would pass zero, so it stops at exactly 0.
		assertEquals(-0.05f, field("tiltAngle"), 1e-5f);
		frameAfter(50);
		assertEquals(0f, field("tiltAngle"), 0f);
		ReflectionHelpers.setField(engine, "tiltAngle", 0.1f);
		frameAfter(50);
		assertEquals(0f, field("tiltAngle"), 0f);
	}

	@Test
	public void aDragTurnsAndTiltsTheModelThenItSpinsOnThatWay() {
		setPrefs(0, 0, 0);
		startEngine(0x20000);
		engine.onSurfaceChanged(null, 480, 800);
		engine.onDrawFrame(null);
		float start = field("rotationAngle");

		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 150, 0));
		frameAfter(50);
		// While touching, auto rotation stops: 100 px right turns by 0.5, 50 px down tilts by -0.25.
		assertEquals(start, field("rotationAngle"), 0f);
		assertEquals(-0.25f, field("tiltAngle"), 1e-6f);
		float[][] m = ReflectionHelpers.getField(voxelObject().getRotationMatrix(), "mat");
		assertEquals(Math.cos(start - 0.5f), m[0][0], 1e-5);
		assertEquals(Math.cos(-0.25f), m[1][1], 1e-5);

		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 150, 0));
		assertEquals(start - 0.5f, field("rotationAngle"), 1e-6f);
		frameAfter(50);
		// Speed preference 0 is 0.001 per millisecond and the spin keeps the drag's direction, so
		// the angle falls; the tilt eases back by the same 0.05.
		assertEquals(start - 0.5f - 0.001f * 50, field("rotationAngle"), 1e-6f);
		assertEquals(-0.25f + 0.001f * 50, field("tiltAngle"), 1e-6f);
	}

	@Test
	public void theSignalReloadsTheSceneWhileVisibleOrOnceShown() throws Exception {
		startEngine(0x20000);
		engine.onSurfaceChanged(null, 480, 800);
		Object3D axe = voxelObject();

		saveImage(smallImage());
		// Sets the field the framework's isVisible reports, so the engine counts as visible with
		// no host.
		ReflectionHelpers.setField(engine, "mReportedVisible", true);
		flipSignal();
		Object3D reloaded = awaitNewObject(axe);
		// Default preferences on an 8-pixel-wide image: cell size 4, depth 4.
		assertMesh(reloaded, smallImage(), 4f, 4f);

		Bitmap heart = raw(R.raw.heart);
		saveImage(heart);
		ReflectionHelpers.setField(engine, "mReportedVisible", false);
		engine.onVisibilityChanged(false);
		flipSignal();
		Thread.sleep(100);
		// After a wait long enough for a reload, the hidden engine still shows the same object.
		assertSame(reloaded, voxelObject());

		engine.onVisibilityChanged(true);
		Object3D shown = awaitNewObject(reloaded);
		assertMesh(shown, heart, 2f, 2f);
		// A second show must not reload, since the first cleared pendingReload.
		engine.onVisibilityChanged(true);
		Thread.sleep(100);
		assertSame(shown, voxelObject());
		assertFalse(ReflectionHelpers.<Boolean>getField(engine, "pendingReload"));
		assertNotSame(axe, shown);
	}
}
