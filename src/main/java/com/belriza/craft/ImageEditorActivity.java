/*
 * Hosts the pixel editor and wires each toolbar button to a listener object constructed with this
 * activity, next to package-level methods for resetting, saving, importing and exporting the grid.
 * The picture itself lives only in the grid view's pixel array. It is loaded from a private PNG at
 * start, written back there by saveImage together with a flag flip in shared preferences, exported
 * to any path by saveBitmap, and kept across recreation as one bundle entry per column.
 */
package com.belriza.craft;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.ZoomControls;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class ImageEditorActivity extends FragmentActivity {
	/**
	 * Request code checked in onActivityResult for the image picked for import.
	 */
	static final int SELECT_IMAGE = 1;
	static final float MAX_ZOOM = 2f;
	EditorGridView gridView;
	ToggleImageButton editButton;
	ToggleImageButton moveButton;
	private ToggleImageButton paletteButton;
	ToggleImageButton eraserButton;
	ColorPickerDialog.OnColorChangedListener colorChangeListener = new ColorChangeListener(this);

	/**
	 * Returns null when decoding fails, because the exception is swallowed; the stream is closed
	 * either way.
	 */
	private Bitmap loadRawBitmap(int resourceId) {
		InputStream is = this.getApplicationContext().getResources().openRawResource(resourceId);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception ex) {
		} finally {
			try {
				is.close();
			} catch (Exception ignore) {
			}
		}
		return bitmap;
	}

	final void resetToggles() {
		editButton.setPushed(false);
		moveButton.setPushed(false);
		eraserButton.setPushed(false);
	}

	/**
	 * Maps a dialog choice index to a side length: 0 gives 8, 1 gives 16, anything else 8. The new
	 * array is all zeros, so every cell starts with alpha 0 and draws transparent.
	 */
	void resetGrid(int size) {
		switch (size) {
		case 0:
			size = 8;
			break;
		case 1:
			size = 16;
			break;
		default:
			size = 8;
		}
		int[][] pixels = new int[size][size];
		gridView.setBitmapPixels(pixels);
	}

	final void saveImage() {
		int[][] pixels = gridView.getPixels();
		Bitmap bitmap = Bitmap.createBitmap(pixels.length, pixels.length, Bitmap.Config.ARGB_8888);
		// The grid is indexed [x][y], hence pixels[j][i] for column j, row i. A failed write leaves
		// the flag alone, so the wallpaper is not told of an image that was not written.
		for (int i = 0; i < bitmap.getHeight(); i++) {
			for (int j = 0; j < bitmap.getWidth(); j++) {
				bitmap.setPixel(j, i, pixels[j][i]);
			}
		}
		try {
			FileOutputStream fos = this.openFileOutput(getString(R.string.VOXEL_BMP_NAME), MODE_PRIVATE);
			// PNG is lossless, so the quality value 90 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();
		} catch (Exception ex) {
			return;
		}
		SharedPreferences prefs = this.getApplicationContext().getSharedPreferences(
				getString(R.string.SIGNALING_PREFS_NAME), MODE_PRIVATE);
		// The stored value is inverted rather than set; with no prior value, the default true
		// makes the first save write false.
		boolean setImage = !prefs.getBoolean("SET", true);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("SET", setImage);
		editor.commit();
	}

	/**
	 * Exports to an absolute path, creating the directory part before the last '/' first. A name
	 * without any '/' makes substring throw, which ends in the failure toast like any write error.
	 */
	void saveBitmap(String fileName) {
		int[][] pixels = gridView.getPixels();
		Bitmap bitmap = Bitmap.createBitmap(pixels.length, pixels.length, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < bitmap.getHeight(); i++) {
			for (int j = 0; j < bitmap.getWidth(); j++) {
				bitmap.setPixel(j, i, pixels[j][i]);
			}
		}
		try {
			String path = fileName.substring(0, fileName.lastIndexOf('/'));
			new File(path).mkdirs();
			FileOutputStream fos = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
			bitmap.recycle();
			Toast.makeText(this, getString(R.string.image_saved), Toast.LENGTH_LONG).show();
		} catch (Exception ex) {
			Toast.makeText(this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
		}
	}

	final void showImageSizeDialog() {
		OptionClickListener clickListener = new OptionClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.select_image_size)).setItems(R.array.image_sizes, clickListener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	final void showSaveDialog() {
		Calendar cal = Calendar.getInstance();
		// The default name is DCIM/VoxelCraft/year-month-day-hhmmss.png. MONTH is zero-based,
		// hence the + 1; HOUR_OF_DAY is the 24-hour field, so 1 pm gives 13.
		String defName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/VoxelCraft"
				+ String.format("/%d-%02d-%02d-%02d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
						cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
						cal.get(Calendar.SECOND)) + ".png";

		// The dialog opens with the timestamped default name, and its listener is given this
		// activity.
		SaveFileDialog saveFileDialog = SaveFileDialog.newInstance(new SaveDialogListener(this));
		saveFileDialog.setFileName(defName);
		saveFileDialog.show(getSupportFragmentManager(), "file_name_dialog");
	}

	final void showImportExportDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Export sits on the positive button and Import on the negative one.
		builder.setTitle(getString(R.string.import_export)).setPositiveButton("Export", new ExportListener(this))
				.setNegativeButton("Import", new ImportListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * An 8x8 or 16x16 image is used as it is. Any other image is scaled so its longer side is 16,
	 * keeping the aspect ratio, and centred on a transparent 16x16 canvas. A null decode result
	 * throws at the first size check and shows the import-failed toast.
	 */
	private void importBitmap(String path) {
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			Bitmap bitmap2;
			if ((bitmap.getWidth() == 8 && bitmap.getHeight() == 8) || (bitmap.getWidth() == 16 && bitmap.getHeight() == 16)) {
				bitmap2 = bitmap;
			}
			else {
				int maxSize = 16;
				int width, height;
				if (bitmap.getWidth() > bitmap.getHeight()) {
					// Example: a 32 x 24 image gives scale 2, so it becomes 16 x 12 and is drawn
					// at y offset (16 - 12) / 2 = 2.
					float scale = (float)bitmap.getWidth() / maxSize;
					width = maxSize;
					height = (int)(bitmap.getHeight() / scale);
				}
				else {
					float scale = (float)bitmap.getHeight() / maxSize;
					width = (int)(bitmap.getWidth() / scale);
					height = maxSize;
				}
				bitmap2 = Bitmap.createScaledBitmap(bitmap, width, height, true);
				bitmap = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawBitmap(bitmap2,
						(maxSize - bitmap2.getWidth()) / 2,
						(maxSize - bitmap2.getHeight()) / 2, new Paint());
				bitmap2.recycle();
			}

			// Copied in [x][y] order to match the grid view's indexing.
			int[][] pixels = new int[bitmap.getWidth()][bitmap.getHeight()];
			for (int y = 0; y < bitmap.getHeight(); y++) {
				for (int x = 0; x < bitmap.getWidth(); x++) {
					pixels[x][y] = bitmap.getPixel(x, y);
				}
			}
			gridView.setBitmapPixels(pixels);
		} catch (Exception ex) {
			Toast.makeText(this, getString(R.string.import_failed), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_IMAGE:
			if (resultCode == RESULT_OK) {
				// The chosen content URI is resolved to a file path through the MediaStore DATA
				// column of the first row, and importBitmap then decodes that file.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String filePath = cursor.getString(columnIndex);
				cursor.close();
				importBitmap(filePath);
			}
		}

	}

	/**
	 * Each listener gets this activity, and the zoom listeners also get the ZoomControls; the
	 * palette button is given no image resources here. loadSavedImage runs last because it needs
	 * gridView from the layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		gridView = (EditorGridView) findViewById(R.id.gridView);
		editButton = (ToggleImageButton) findViewById(R.id.btnEdit);
		editButton.setDownImageResource(R.drawable.ic_edit_down);
		editButton.setNormalImageResource(R.drawable.ic_edit);
		editButton.setOnClickListener(new EditModeClickListener(this));
		moveButton = (ToggleImageButton) findViewById(R.id.btnMove);
		moveButton.setNormalImageResource(R.drawable.ic_move);
		moveButton.setDownImageResource(R.drawable.ic_move_down);
		moveButton.setOnClickListener(new MoveModeClickListener(this));
		paletteButton = (ToggleImageButton) findViewById(R.id.btnPalette);
		paletteButton.setOnClickListener(new ColorPickerClickListener(this));
		eraserButton = (ToggleImageButton) findViewById(R.id.btnEraser);
		eraserButton.setNormalImageResource(R.drawable.ic_eraser);
		eraserButton.setDownImageResource(R.drawable.ic_eraser_down);
		eraserButton.setOnClickListener(new EraserModeClickListener(this));
		ZoomControls zoomButtons = (ZoomControls) findViewById(R.id.zoomControls);
		zoomButtons.setOnZoomInClickListener(new ZoomInClickListener(this, zoomButtons));
		zoomButtons.setOnZoomOutClickListener(new ZoomOutClickListener(this, zoomButtons));

		ImageButton newButton = (ImageButton) findViewById(R.id.btnNew);
		newButton.setOnClickListener(new NewImageClickListener(this));
		ImageButton exportButton = (ImageButton) findViewById(R.id.btnExport);
		exportButton.setOnClickListener(new ImportExportClickListener(this));
		loadSavedImage();

	}

	private void loadSavedImage() {
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			// decodeStream returns null for data it cannot decode, so the explicit throw sends
			// that case down the same fallback path as a missing file.
			fis = this.openFileInput(getString(R.string.VOXEL_BMP_NAME));
			bitmap = BitmapFactory.decodeStream(fis);
			if (bitmap == null) {
				throw new IOException("undecodable saved image");
			}
		} catch (Exception ex) {
			// no saved image yet, or an undecodable one: fall back to the bundled default and store it
			try {
				// The bundled image is also written out as the saved file, so the next start reads
				// it from storage.
				bitmap = loadRawBitmap(R.raw.android16);
				FileOutputStream fos = this.openFileOutput(getString(R.string.VOXEL_BMP_NAME), MODE_PRIVATE);
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.close();
			} catch (Exception ignore) {
			}
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception ignore) {
			}
		}
		// The grid side follows the bitmap width, since setBitmapPixels takes cellCount from this
		// first dimension.
		int[][] pixels = new int[bitmap.getWidth()][bitmap.getHeight()];
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				pixels[x][y] = bitmap.getPixel(x, y);
			}
		}
		gridView.setBitmapPixels(pixels);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Back asks whether to apply the image; returning true keeps the default handling from
		// finishing the activity while the dialog is open.
		if (e.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			AlertDialog dialog = builder.setTitle(getString(R.string.apply_image))
					.setMessage(getString(R.string.set_image_question))
					.setPositiveButton(getString(R.string.yes), new SaveAndExitListener(this))
					.setNegativeButton(getString(R.string.no), new ExitListener(this)).create();
			dialog.show();
			return true; // skip event bubbling
		}
		return super.onKeyDown(keyCode, e);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Rebuilds the grid from the columns stored by onSaveInstanceState, with each stored array
		// replacing the freshly allocated one.
		int size = savedInstanceState.getInt("bitmap_size");
		int[][] pixels = new int[size][size];
		for (int i = 0; i < size; i++) {
			pixels[i] = savedInstanceState.getIntArray("bm" + Integer.toString(i));
		}
		gridView.setBitmapPixels(pixels);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Each column pixels[i] goes under the key "bm" plus i, so a 16-cell grid writes bm0 to
		// bm15 beside its size.
		outState.putInt("bitmap_size", gridView.getCellCount());
		int[][] pixels = gridView.getPixels();
		for (int i = 0; i < pixels.length; i++) {
			outState.putIntArray("bm" + Integer.toString(i), pixels[i]);
		}
	}
}
