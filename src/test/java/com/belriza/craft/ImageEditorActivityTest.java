/*
 * Robolectric tests that drive ImageEditorActivity through its real buttons and dialogs. They read
 * results back from the EditorGridView's pixel array, the saved wallpaper image and the latest
 * toast. Helpers build the activity, idle the main looper so posted dialog work runs, turn cell
 * coordinates into touch points, and search view trees for widgets. Picking an image goes through
 * the Gallery provider registered under the MediaStore authority, and the stored image is set up
 * and read through helpers of VoxelRendererTest. Pixel arrays are indexed [x][y] throughout.
 */
package com.belriza.craft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.ZoomControls;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorActivityTest {
	/** The gallery: every image URI answers the DATA column with the path set here. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the provider instance Robolectric creates reads the value the test set just
		 * before the result is delivered.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Always one row with only the DATA column, whatever URI or projection was asked for,
			// so any picked URI resolves to path.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private ActivityController<ImageEditorActivity> controller;
	private ImageEditorActivity activity;

	private void open() {
		// setup drives the activity through creation to visible, which is why the grid already has
		// a nonzero size afterwards.
		controller = Robolectric.buildActivity(ImageEditorActivity.class).setup();
		activity = controller.get();
	}

	private static void idle() {
		// Runs everything posted to the main looper, such as fragment transactions and dialog
		// callbacks, which would otherwise stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int[][] pixelsOf(Bitmap b) {
		// Column first, as [x][y], to match the layout of getPixels so the two can be compared
		// with assertArrayEquals.
		int[][] p = new int[b.getWidth()][b.getHeight()];
		for (int x = 0; x < b.getWidth(); x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				p[x][y] = b.getPixel(x, y);
			}
		}
		return p;
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and event time are 0 and there is no meta state; x and y are in the view's own
		// coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Touches the middle of cell (x, y) of a grid that is neither zoomed nor scrolled. */
	private static void tapCell(EditorGridView grid, int x, int y) {
		int size = Math.min(grid.getWidth(), grid.getHeight());
		// Mirrors the grid's rounding of its shorter side down to a multiple of the cell count.
		// For a 300x200 view with 16 cells: 200 - 200 % 16 = 192 and 192 / 16 = 12, so cell (2, 3)
		// is touched at (30, 42).
		float cell = (size - size % grid.getCellCount()) / grid.getCellCount();
		touch(grid, MotionEvent.ACTION_DOWN, (x + 0.5f) * cell, (y + 0.5f) * cell);
	}

	private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
		// Pre-order, depth first, so widgets come back in child-index order; the palette test
		// takes the first three SeekBars as red, green and blue.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			find(((ViewGroup) root).getChildAt(i), type, found);
		}
		return found;
	}

	private int shownImage(int id) {
		// The button's pushed state is read from which drawable resource it now shows.
		return shadowOf(((ToggleImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String writeFile(String name, Bitmap bitmap) throws Exception {
		File file = new File(activity.getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless whatever the quality, so decoding the file gives back the exact
			// pixels.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	private static Bitmap solid(int width, int height, int color) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/** Native graphics, since the default mode makes a bitmap of any file. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void opensWithTheStockImageAndSavesItOrWithTheSavedImage() throws Exception {
		// With no usable saved image, the editor loads this raw resource and also writes it out as
		// the saved image.
		Bitmap android16 = VoxelRendererTest.raw(R.raw.android16);
		for (boolean undecodable : new boolean[] { false, true }) {
			// The second pass stores a file that cannot be decoded, which must lead to the same
			// result as having no image.
			if (undecodable) {
				VoxelRendererTest.saveUndecodableImage();
			}
			open();
			assertArrayEquals(pixelsOf(android16), activity.gridView.getPixels());
			assertTrue(VoxelRendererTest.savedImage().sameAs(android16));
		}

		// A decodable saved image is loaded in place of the stock one.
		VoxelRendererTest.saveImage(VoxelRendererTest.smallImage());
		open();
		assertArrayEquals(pixelsOf(VoxelRendererTest.smallImage()), activity.gridView.getPixels());
	}

	@Test
	public void eachModeButtonAloneIsPushedAndTouchesDrawEraseOrScroll() {
		open();
		EditorGridView grid = activity.gridView;
		assertTrue(grid.getWidth() > 0);

		activity.findViewById(R.id.btnEdit).performClick();
		assertEquals(R.drawable.ic_edit_down, shownImage(R.id.btnEdit));
		// mode is private, so it is read by reflection.
		assertEquals(EditorGridView.MODE_DRAW, (int) ReflectionHelpers.getField(grid, "mode"));
		tapCell(grid, 2, 3);
		// Green is the starting draw colour, which the palette test also sees in the picker's
		// initial red and green bars.
		assertEquals(Color.GREEN, grid.getPixels()[2][3]);

		activity.findViewById(R.id.btnEraser).performClick();
		assertEquals(R.drawable.ic_eraser_down, shownImage(R.id.btnEraser));
		// The edit button is back to its up image, so pressing another mode released it.
		assertEquals(R.drawable.ic_edit, shownImage(R.id.btnEdit));
		assertEquals(EditorGridView.MODE_ERASE, (int) ReflectionHelpers.getField(grid, "mode"));
		tapCell(grid, 2, 3);
		// Erasing writes TRANSPARENT, which is the all-zero pixel.
		assertEquals(Color.TRANSPARENT, grid.getPixels()[2][3]);

		activity.findViewById(R.id.btnMove).performClick();
		assertEquals(R.drawable.ic_move_down, shownImage(R.id.btnMove));
		assertEquals(R.drawable.ic_eraser, shownImage(R.id.btnEraser));
		assertEquals(R.drawable.ic_edit, shownImage(R.id.btnEdit));
		assertEquals(EditorGridView.MODE_SCROLL, (int) ReflectionHelpers.getField(grid, "mode"));
		// At scale 2 the grid is larger than the view, so a drag can scroll it.
		grid.setScale(2f);
		// Each column is cloned, so the snapshot keeps its values whatever the grid does
		// afterwards.
		int[][] before = java.util.Arrays.stream(grid.getPixels()).map(int[]::clone).toArray(int[][]::new);
		touch(grid, MotionEvent.ACTION_DOWN, 100, 100);
		// A drag far past the end clamps at the limit: grid size minus view size, plus an eighth
		// of the grid as overscroll.
		touch(grid, MotionEvent.ACTION_MOVE, -5000, -5000);
		int size = ReflectionHelpers.getField(grid, "size");
		assertEquals(size - grid.getWidth() + size / 8, grid.getScrollX());
		assertEquals(size - grid.getHeight() + size / 8, grid.getScrollY());
		// Dragging far the other way clamps both offsets at zero.
		touch(grid, MotionEvent.ACTION_MOVE, 5000, 5000);
		assertEquals(0, grid.getScrollX());
		assertEquals(0, grid.getScrollY());
		// Scrolling changes only the view offset, never a pixel.
		assertArrayEquals(before, grid.getPixels());
	}

	@Test
	public void thePaletteSetsTheDrawingColour() {
		open();
		activity.findViewById(R.id.btnPalette).performClick();
		// The picker's first two bars start at the red and green of Color.GREEN, 0 and 255.
		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		List<SeekBar> channels = find(picker.getWindow().getDecorView(), SeekBar.class, new ArrayList<SeekBar>());
		assertEquals(Color.red(Color.GREEN), channels.get(0).getProgress());
		assertEquals(Color.green(Color.GREEN), channels.get(1).getProgress());
		// Red 0x12, green 0x34 and blue 0x56 with opaque alpha give the 0xFF123456 checked at the
		// end.
		channels.get(0).setProgress(0x12);
		channels.get(1).setProgress(0x34);
		channels.get(2).setProgress(0x56);
		// The first Button in the picker's tree confirms the colour and closes the dialog.
		find(picker.getWindow().getDecorView(), Button.class, new ArrayList<Button>()).get(0).performClick();
		assertFalse(picker.isShowing());

		activity.findViewById(R.id.btnEdit).performClick();
		tapCell(activity.gridView, 0, 0);
		assertEquals(0xFF123456, activity.gridView.getPixels()[0][0]);
	}

	@Test
	public void zoomStaysBetweenOneAndTwoAndDisablesItsControlAtTheEnds() {
		open();
		ZoomControls zoom = (ZoomControls) activity.findViewById(R.id.zoomControls);
		// ZoomControls holds zoom-out as its first child and zoom-in as its second.
		View zoomOut = zoom.getChildAt(0);
		View zoomIn = zoom.getChildAt(1);
		// One click in gives 1.1, and the eighth click stops at exactly 2. The numbers fit a
		// factor of 1.1 per click: 1.1^7 ≈ 1.95, and 1.1^8 ≈ 2.14 is cut to 2.
		zoomIn.performClick();
		assertEquals(1.1f, activity.gridView.getZoom(), 1e-6f);
		for (int i = 0; i < 7; i++) {
			assertTrue(zoomIn.isEnabled());
			zoomIn.performClick();
		}
		// A tolerance of 0 means the upper end must be exactly 2, and zoom-in turns off there.
		assertEquals(2f, activity.gridView.getZoom(), 0f);
		assertFalse(zoomIn.isEnabled());

		zoomOut.performClick();
		// From 2, one click out gives 1.8, and six more end at exactly 1. This is consistent with
		// a factor of 0.9: 1.8 × 0.9^5 ≈ 1.06, and the next step, about 0.96, is cut to 1.
		assertEquals(1.8f, activity.gridView.getZoom(), 1e-6f);
		assertTrue(zoomIn.isEnabled());
		for (int i = 0; i < 6; i++) {
			assertTrue(zoomOut.isEnabled());
			zoomOut.performClick();
		}
		assertEquals(1f, activity.gridView.getZoom(), 0f);
		assertFalse(zoomOut.isEnabled());
	}

	@Test
	public void newClearsTheGridToTheChosenSize() {
		open();
		activity.findViewById(R.id.btnNew).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The first size offered is 8x8; the second item, used below, gives 16x16.
		assertEquals("8x8", dialog.getListView().getAdapter().getItem(0).toString());
		shadowOf(dialog).clickOnItem(0);
		// The new grid is all zero, meaning transparent, at the chosen size.
		assertArrayEquals(new int[8][8], activity.gridView.getPixels());

		activity.findViewById(R.id.btnNew).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertArrayEquals(new int[16][16], activity.gridView.getPixels());
	}

	/** Opens Export and returns the name field of the save dialog. */
	private SaveFileDialog openExport() {
		activity.findViewById(R.id.btnExport).performClick();
		// The positive button of the import/export choice leads to the save dialog; the negative
		// one leads to import, as importFile uses.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The save dialog is a fragment, which is found only after the looper has run its
		// transaction.
		idle();
		return (SaveFileDialog) activity.getSupportFragmentManager().findFragmentByTag("file_name_dialog");
	}

	private static EditText nameField(SaveFileDialog dialog) {
		return (EditText) dialog.getDialog().findViewById(R.id.edFileName);
	}

	private static void press(SaveFileDialog dialog, int button) {
		((AlertDialog) dialog.getDialog()).getButton(button).performClick();
		idle();
	}

	@Test
	public void exportWritesTheGridAtTheTypedPathOrSaysItFailed() throws Exception {
		open();
		SaveFileDialog dialog = openExport();
		// The suggested name is a PNG file under the VoxelCraft folder of the public DCIM
		// directory.
		String defaultName = nameField(dialog).getText().toString();
		assertTrue(defaultName.startsWith(android.os.Environment.getExternalStoragePublicDirectory(
				android.os.Environment.DIRECTORY_DCIM) + "/VoxelCraft/"));
		assertTrue(defaultName.endsWith(".png"));
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		// Cancelling writes nothing at the suggested path.
		assertFalse(new File(defaultName).exists());

		// The out folder does not exist beforehand, yet the save below must still write the file.
		File target = new File(activity.getCacheDir(), "out/picture.png");
		dialog = openExport();
		nameField(dialog).setText(target.getPath());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
		Bitmap written = android.graphics.BitmapFactory.decodeFile(target.getPath());
		// The decoded file equals the grid, pixel for pixel.
		assertArrayEquals(activity.gridView.getPixels(), pixelsOf(written));

		dialog = openExport();
		// A bare relative name does not get written, and the failure is reported by a toast rather
		// than thrown.
		nameField(dialog).setText("picture.png");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.export_failed), ShadowToast.getTextOfLatestToast());
	}

	private void importFile(String path) {
		activity.findViewById(R.id.btnExport).performClick();
		// The negative button of the same choice starts the image picker instead.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		Gallery.path = path;
		// The result URI appends an id to the images collection. Gallery answers any id with the
		// path set just above.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "7")));
	}

	/** Native graphics, since the default mode makes a bitmap of any file. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void importLoadsSmallImagesAsTheyAreAndFitsOthersIntoSixteen() throws Exception {
		// Registers Gallery under the MediaStore authority so the activity's lookup of the picked
		// URI reaches it.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		open();
		importFile(writeFile("small.png", VoxelRendererTest.smallImage()));
		// An image of at most 16 pixels a side loads pixel for pixel.
		assertArrayEquals(pixelsOf(VoxelRendererTest.smallImage()), activity.gridView.getPixels());

		importFile(writeFile("wide.png", solid(64, 32, Color.RED)));
		int[][] grid = activity.gridView.getPixels();
		// The longer side, 64, maps to 16, a factor of 1/4. The leftover 16 - 8 = 8 rows split
		// evenly, 4 above and 4 below.
		assertEquals(16, grid.length);
		// 64x32 becomes 16x8, drawn at (0, 4).
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				assertEquals(y >= 4 && y < 12 ? Color.RED : Color.TRANSPARENT, grid[x][y]);
			}
		}

		File notImage = new File(activity.getFilesDir(), "note.txt");
		// An empty file cannot be decoded as an image.
		new FileOutputStream(notImage).close();
		importFile(notImage.getPath());
		assertEquals(activity.getString(R.string.import_failed), ShadowToast.getTextOfLatestToast());
		// A failed import leaves the previous grid as it was.
		assertArrayEquals(grid, activity.gridView.getPixels());
	}

	private AlertDialog pressBack() {
		// onKeyDown returning true means Back is consumed and the question is asked instead of
		// finishing at once.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.set_image_question), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void backAsksToApplyAndYesSavesAndSignals() throws Exception {
		open();
		activity.resetGrid(0);
		// Answering No still finishes the activity.
		pressBack().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertEquals(16, VoxelRendererTest.savedImage().getWidth());

		open();
		activity.resetGrid(0);
		activity.gridView.getPixels()[1][2] = Color.BLUE;
		pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// Yes writes the grid out as the saved image.
		assertArrayEquals(activity.gridView.getPixels(), pixelsOf(VoxelRendererTest.savedImage()));
		// The read defaults to true, so this passes only if the activity stored false under SET in
		// the signalling preferences.
		assertFalse(activity.getSharedPreferences(activity.getString(R.string.SIGNALING_PREFS_NAME), 0).getBoolean("SET", true));
	}

	@Test
	public void theGridSurvivesRecreation() {
		open();
		activity.resetGrid(0);
		activity.gridView.getPixels()[7][0] = Color.BLUE;
		int[][] pixels = activity.gridView.getPixels();
		// recreate destroys and rebuilds the activity, so the pixels must come back through the
		// saved state.
		controller.recreate();
		// A new instance, so the match below does not compare the same object with itself.
		assertNotEquals(activity, controller.get());
		assertArrayEquals(pixels, controller.get().gridView.getPixels());
	}

	@Test
	public void theGridFitsItsViewAndTouchesOutsideItPaintNothing() {
		EditorGridView grid = new EditorGridView(RuntimeEnvironment.getApplication());
		grid.setBitmapPixels(new int[16][16]);
		grid.layout(0, 0, 300, 200);
		// The shorter side, 200, rounded down to 192: cells of 12.
		assertEquals(192, (int) ReflectionHelpers.getField(grid, "size"));
		grid.setCurrentMode(EditorGridView.MODE_DRAW);
		// (191, 191) is the last pixel inside 192, and 191 / 12 = 15 on both axes gives the corner
		// cell.
		touch(grid, MotionEvent.ACTION_DOWN, 191, 191);
		assertEquals(Color.GREEN, grid.getPixels()[15][15]);
		// Each of these touches lies one pixel outside the grid on one side; 192 is the first
		// pixel past the end.
		touch(grid, MotionEvent.ACTION_DOWN, -1, 5);
		touch(grid, MotionEvent.ACTION_DOWN, 5, -1);
		touch(grid, MotionEvent.ACTION_DOWN, 192, 5);
		touch(grid, MotionEvent.ACTION_DOWN, 5, 192);
		// Only the cell from the first touch is counted as painted.
		int painted = 0;
		for (int[] column : grid.getPixels()) {
			for (int p : column) {
				painted += (p != 0) ? 1 : 0;
			}
		}
		assertEquals(1, painted);
	}

	@Test
	public void zoomingKeepsTheScrollInsideTheGrid() {
		EditorGridView grid = new EditorGridView(RuntimeEnvironment.getApplication());
		grid.setBitmapPixels(new int[16][16]);
		grid.layout(0, 0, 300, 200);
		// Unzoomed, the 192 px grid fits, so a drag cannot scroll it.
		touch(grid, MotionEvent.ACTION_DOWN, 250, 150);
		touch(grid, MotionEvent.ACTION_MOVE, -1000, -1000);
		assertEquals(0, grid.getScrollX());
		assertEquals(0, grid.getScrollY());

		// At 2x the grid is 384 px and may be dragged 384 / 8 past its far edge.
		grid.setScale(2f);
		touch(grid, MotionEvent.ACTION_DOWN, 250, 150);
		touch(grid, MotionEvent.ACTION_MOVE, -1000, -1000);
		// Limits are 384 - 300 + 48 = 132 across and 384 - 200 + 48 = 232 down.
		assertEquals(384 - 300 + 48, grid.getScrollX());
		assertEquals(384 - 200 + 48, grid.getScrollY());

		// setScale clamps without the overscroll margin a drag gets. At 1.5 the grid is 288,
		// narrower than 300, so X goes to 0, and Y goes to 288 - 200 = 88 rather than 88 + 36.
		grid.setScale(1.5f);
		assertEquals(0, grid.getScrollX());
		assertEquals(288 - 200, grid.getScrollY());
		// Back at scale 1, the 192 px grid fits both sides, so both offsets return to 0.
		grid.setScale(1f);
		assertEquals(0, grid.getScrollX());
		assertEquals(0, grid.getScrollY());
	}
}
