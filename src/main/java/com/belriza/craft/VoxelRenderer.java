/*
 * Live wallpaper engine that meshes the saved image with VoxelMesher into a 3D object and draws it
 * with jPCT on OpenGL ES 2.0. onCreate checks ES 2.0 support and installs the renderer;
 * onSurfaceChanged makes the frame buffer and calls rebuildScene, which reads preferences and
 * builds the object and camera. onDrawFrame turns the model from touch or auto-spin and renders
 * under sceneLock, which every rebuild also holds. A "SET" key in the signaling preferences
 * triggers a reload on a new thread, deferred via pendingReload while hidden.
 */
package com.belriza.craft;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.VertexAttributes;
import com.threed.jpct.World;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VoxelRenderer extends WallpaperEngineBase implements SharedPreferences.OnSharedPreferenceChangeListener, GLRenderer {
	final VoxelCraftSvc service;	
	private World scene;
	private Object3D voxelObject;

	private int width;
	private int height;
	private float aspectRatio;
	/**
	 * Fair lock made in onCreate; drawing and both rebuild paths hold it, so frames never overlap
	 * a rebuild.
	 */
	private ReentrantLock sceneLock;
	private FrameBuffer frameBuffer;
	
	private PointF touchStart;
	private PointF touchCurrent;

	private long lastFrameMillis;
	private long elapsedMillis;
	private boolean autoRotating;
	private float rotationSpeed;
	/**
	 * Set on release: true when the drag's scaled x offset was positive, which makes auto-spin
	 * decrease rotationAngle.
	 */
	private boolean swipeLeft;
	private float rotationAngle;
	private float tiltAngle;
	
	private boolean resizing;
	private boolean reloading;

	private volatile boolean pendingReload;
	
	private GLSLShader tvShader;
	
	private float objectScale;
	private float depthScale;
	
	final private float twoPi = 2 * (float)Math.PI; 

	/**
	 * True when ES 2.0 is missing or setRenderer threw; scene, sceneLock and the touch points are
	 * then never created.
	 */
	private boolean unsupported;

	public VoxelRenderer(VoxelCraftSvc service) {
		super(service);
		this.service = service;
	}
	
	private GLSLShader loadShader(int vertexShaderResId, int fragmentShaderResId) {
		InputStream vertexInputStream = service.getApplicationContext().getResources().openRawResource(vertexShaderResId);
		String vertexSource = Loader.loadTextFile(vertexInputStream);
		
		InputStream fragmentInputStream = service.getApplicationContext().getResources().openRawResource(fragmentShaderResId);
		String fragmentSource = Loader.loadTextFile(fragmentInputStream);

		GLSLShader shader = new GLSLShader(vertexSource, fragmentSource);
		
		// Close shader source stream
		try {
			vertexInputStream.close();
			fragmentInputStream.close();
		} catch (Exception e) {
			// Ignore
		}
		
		return shader;
	}
	
	/**
	 * Auto mode turns rotationAngle by rotationSpeed per elapsed millisecond (e.g. 0.001 over 20
	 * ms is 0.02 rad) in the swipeLeft direction and eases tilt back to 0. While touching, the
	 * horizontal drag is only a temporary offset; onTouchEvent folds it into rotationAngle on
	 * release so the pose doesn't jump.
	 */
	private void updateRotation(long elapsed) {
		float dragOffset = 0;
		
		if (autoRotating) {
			if (swipeLeft) {
				rotationAngle -= rotationSpeed * elapsedMillis; 
			} else {
				rotationAngle += rotationSpeed * elapsedMillis;
			}
			
			// Tilt object back up
			if (tiltAngle > 0) {
				// Clamped so it never overshoots: tilt 0.01 with a 0.02 step lands on 0, not
				// -0.01.
				tiltAngle -= rotationSpeed * elapsedMillis;
				if (tiltAngle < 0) {
					tiltAngle = 0;
				}
			}
			
			if (tiltAngle < 0) {
				tiltAngle += rotationSpeed * elapsedMillis;
				if (tiltAngle > 0) {
					tiltAngle = 0;
				}
			}
		} else {
			// Rotate object while touching screen
			dragOffset = (touchCurrent.x - touchStart.x) * RenderConfig.TOUCH_ROTATION_SPEED;
			
			// Tilt object with the vertical drag
			tiltAngle = -((touchCurrent.y - touchStart.y) * RenderConfig.TOUCH_ROTATION_SPEED);
		}
		
		// One wrap per frame keeps the angle near ±2π: 6.4 becomes about 0.117.
		if (rotationAngle > twoPi) {
			rotationAngle -= twoPi;
		}
		
		if (rotationAngle < -twoPi) {
			rotationAngle += twoPi;
		}
		
		voxelObject.clearRotation();
		voxelObject.rotateY(rotationAngle - dragOffset);
		voxelObject.rotateX(tiltAngle);
		voxelObject.setScale(objectScale);
	}
	
	private Bitmap decodeRawBitmap(int resId) {
		Bitmap result = null;
		InputStream stream = service.getApplicationContext().getResources().openRawResource(resId);
		try {
			result = BitmapFactory.decodeStream(stream);
		} catch (Exception e) {
			
		} finally {
			try {
				stream.close();
			} catch (Exception e1) {
				// Ignore
			}
		}
		
		return result;
	}
	
	/**
	 * Float divisors avoid integer truncation: scale is 1 + SCALE_RANGE × pref / SCALE_STEPS, so a
	 * missing key gives 1.0 and a pref equal to SCALE_STEPS gives 1 + SCALE_RANGE; depth works the
	 * same with the DEPTH constants.
	 */
	private void loadPreferences() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(service.getApplicationContext());
		final float scaleDivisor = RenderConfig.SCALE_STEPS;
		final float depthDivisor = RenderConfig.DEPTH_STEPS;
		
		final float baseScale = 1.0f;
		final float baseDepth = 1.0f;
		final float scaleFactor = RenderConfig.SCALE_RANGE;
		final float depthFactor = RenderConfig.DEPTH_RANGE;
		
		objectScale = baseScale + ((scaleFactor) * (settings.getInt(service.getString(R.string.SCALE_PREF), 0) / scaleDivisor));
		
		depthScale = baseDepth + ((depthFactor) * (settings.getInt(service.getString(R.string.DEPTH_PREF), 0) / depthDivisor));
		
		// Index into SPEED_LEVELS, default 2; a stored value outside the array throws.
		int speedSetting = settings.getInt(service.getString(R.string.ROTATION_SPEED_PREF), 2);
		rotationSpeed = RenderConfig.SPEED_LEVELS[speedSetting];
	}

	private boolean supportsGlEs2() {
		final ActivityManager activityManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 is ES 2.0.
		return configurationInfo.reqGlEsVersion >= 0x20000;
	}

	
	/**
	 * Called on threads started by the reload tasks. Synchronizes on the TextureManager singleton,
	 * then takes sceneLock; reloading is raised so onDrawFrame skips frames meanwhile, and cleared
	 * in finally even if rebuilding throws.
	 */
	final void reloadScene() {
		synchronized (TextureManager.getInstance()) {
			reloading = true;
			sceneLock.lock();
			try {
				rebuildScene();
			} finally {
				reloading = false;
				sceneLock.unlock();
			}
		}
	}
	
	private void rebuildScene() {
		
		loadPreferences();
		
		scene.removeAll();
		scene.setAmbientLight(0, 200, 200);
		
		if (voxelObject != null) {
			voxelObject.clearObject();
			voxelObject = null;
		}
		
		if (tvShader != null) {
			tvShader.dispose();
		}
		
		tvShader = loadShader(R.raw.tv_vp, R.raw.tv_fp);
		
		// Must precede the Object3D: it registers VOXEL_TEXTURE, whose id the object is built
		// with.
		Bitmap selectedImage = loadVoxelTexture();
		
		VoxelMesher mesher = new VoxelMesher();
		// Box size is 32/width × BASE_BOX_SIZE, so a 64-px-wide image gets half of BASE_BOX_SIZE
		// and a 16-px one double; the depth value is further multiplied by depthScale.
		MeshData data = mesher.generate(selectedImage, (32f / selectedImage.getWidth()) * RenderConfig.BASE_BOX_SIZE, (32f / selectedImage.getWidth()) * RenderConfig.BASE_BOX_SIZE * depthScale);
		
		voxelObject = new Object3D(data.vertices, data.texCoords, data.indices, TextureManager.getInstance().getTextureID(service.getString(R.string.VOXEL_TEXTURE)));
		VertexAttributes vAttribs = new VertexAttributes("faceBrightness", data.colors, 1);
		voxelObject.getMesh().addVertexAttributes(vAttribs);
		
		voxelObject.setLighting(Object3D.LIGHTING_NO_LIGHTS);
		voxelObject.disableVertexSharing();
		voxelObject.setShader(tvShader);
		voxelObject.build();
		
		voxelObject.scale(objectScale);
		
		// Add rendering objects to scene
		scene.addObject(voxelObject);

		// Camera distance grows with aspect ratio: 0.5 (portrait) gives z = -40, 2.0 gives -70.
		scene.getCamera().setPosition(0, 0, -30 - (aspectRatio * 20));
	}
	
	/**
	 * Loads the saved voxel bitmap. If it cannot be opened or decoded, decodes R.raw.axe and saves
	 * it as PNG so later loads find the file. Registers the result as VOXEL_TEXTURE.
	 */
	private Bitmap loadVoxelTexture() {
		Bitmap renderBitmap = null;
		
		FileInputStream inStream = null;
		try {
			inStream = service.openFileInput(service.getString(R.string.VOXEL_BMP_NAME));
			renderBitmap = BitmapFactory.decodeStream(inStream);
			// decodeStream returns null, not an exception, on unreadable data; this throw routes
			// that case to the fallback.
			if (renderBitmap == null) {
				throw new IOException("undecodable voxel image");
			}
		} catch (Exception e) {
			try {
				renderBitmap = decodeRawBitmap(R.raw.axe);
				FileOutputStream outStream = service.openFileOutput(service.getString(R.string.VOXEL_BMP_NAME), Context.MODE_PRIVATE);
				renderBitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
				outStream.close();
			} catch (Exception e1) {
				// Ignore
			}
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e) {
					// Ignore
				}
			}
		}
		
		TextureManager textureManager = TextureManager.getInstance();
		
		if (textureManager.containsTexture(service.getString(R.string.VOXEL_TEXTURE))) {
			// flush empties the whole manager, so VOXEL_TEXTURE can be registered anew below.
			textureManager.flush();
		}
		
		Texture selectedTexture = new Texture(renderBitmap);
		selectedTexture.setFiltering(false);
		textureManager.addTexture(service.getString(R.string.VOXEL_TEXTURE), selectedTexture);
		
		return renderBitmap;
	}
	
	/**
	 * Skipped calls (closer than MIN_FRAME_TIME, or mid reload or resize) leave lastFrameMillis
	 * unchanged, so time accumulates until a frame draws; gaps over MAX_FRAME_TIME are clamped so
	 * a long pause doesn't make the model leap.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		elapsedMillis = SystemClock.uptimeMillis() - lastFrameMillis;
		
		// Limit framerate
		if (elapsedMillis < RenderConfig.MIN_FRAME_TIME || reloading || resizing) {
			return;
		}
		
		// Handle single large update
		if (elapsedMillis > RenderConfig.MAX_FRAME_TIME) {
			elapsedMillis = RenderConfig.MAX_FRAME_TIME;
		}
		
		lastFrameMillis = SystemClock.uptimeMillis();
		sceneLock.lock();
		frameBuffer.clear();

		updateRotation(elapsedMillis);
		
		scene.renderScene(frameBuffer);
		scene.draw(frameBuffer);
		frameBuffer.display();
		
		sceneLock.unlock();
	}

	/**
	 * Only the first of overlapping calls proceeds, and the resizing flag also pauses onDrawFrame.
	 * The scene is built after aspectRatio is set (e.g. 1080×1920 gives 0.5625), since
	 * rebuildScene places the camera by it.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int newWidth, int newHeight) {

		if (!resizing && !unsupported) {
			resizing = true;
			sceneLock.lock();

			if (frameBuffer != null) {
				frameBuffer.dispose();
			}

			width = newWidth;
			height = newHeight;
			aspectRatio = (float) width / height;

			frameBuffer = new FrameBuffer(newWidth, newHeight);

			rebuildScene();
			
			sceneLock.unlock();

			resizing = false;
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}
	
	/**
	 * The config chooser is set before setRenderer; if setRenderer throws, the method returns
	 * before creating scene, lock or touch points, leaving unsupported true for the other
	 * callbacks.
	 */
	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		
		if (!supportsGlEs2()) {
			unsupported = true;
			Toast.makeText(service.getApplicationContext(), "Unfortunately your device doesn't support OpenGL ES 2.0", Toast.LENGTH_LONG).show();
		} else {
			final int r = 5;
			final int g = 6;
			final int b = 5;
			final int a = 0;
			final int d = 16;
			final int s = 0;
			
			setEglConfigChooser(r, g, b, a, d, s);
			
			try {
				setRenderer(this);
				unsupported = false;
			} catch (RuntimeException e) {
				unsupported = true;
				Toast.makeText(service.getApplicationContext(), "Unfortunately your device doesn't support OpenGL ES 2.0", Toast.LENGTH_LONG).show();
				return;
			}
			
			// A fair lock grants in arrival order, so a waiting reload thread isn't starved by the
			// render loop.
			sceneLock = new ReentrantLock(true);
			scene = new World();
			
			touchStart = new PointF();
			touchCurrent = new PointF();
			
			autoRotating = true;
			
			loadPreferences();
			
			// A preferences file apart from the default one loadPreferences reads; only a "SET"
			// key here triggers a reload.
			SharedPreferences signalingPrefs = service.getApplicationContext().getSharedPreferences(service.getString(R.string.SIGNALING_PREFS_NAME), 0);
			signalingPrefs.registerOnSharedPreferenceChangeListener(this);
		}
	}
	
	/**
	 * Visible: reloads at once on a new thread, keeping the meshing off this callback's thread.
	 * Hidden: sets pendingReload for onVisibilityChanged. While reloading is set, the change is
	 * dropped.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (!"SET".equals(key)) {
			return;
		}
		
		if (!reloading) {
			if (isVisible()) {
				pendingReload = false;
				new Thread(new ReloadSceneTask(this)).start();
			} else {
				pendingReload = true;
			}
		}
	}
	
	/**
	 * ACTION_DOWN stops auto-spin and anchors the drag; ACTION_UP folds the drag into
	 * rotationAngle, e.g. 100 px right at speed k subtracts 100k, the same offset updateRotation
	 * showed, and its sign sets swipeLeft.
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		// Without GL setup the touch points stay null, so touches are ignored.
		if (unsupported) {
			return;
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStart.x = event.getX();
			touchStart.y = event.getY();
			touchCurrent.x = touchStart.x;
			touchCurrent.y = touchStart.y;
			autoRotating = false;
			break;
		case MotionEvent.ACTION_UP:
			autoRotating = true;
			float rotationDistance = (touchCurrent.x - touchStart.x) * RenderConfig.TOUCH_ROTATION_SPEED;
			swipeLeft = rotationDistance > 0;
			rotationAngle -= rotationDistance;
			break;
		case MotionEvent.ACTION_MOVE:
			touchCurrent.x = event.getX();
			touchCurrent.y = event.getY();
			break;
		}
	}

	/**
	 * While hidden the wallpaper renders only on request; becoming visible resumes continuous
	 * rendering and starts any reload deferred while hidden.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		if (visible) {
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			
			if (pendingReload) {
				pendingReload = false;
				new Thread(new ResumeReloadTask(this)).start();
			}
		} else {
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
	}
}
