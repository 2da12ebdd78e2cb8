/*
 * Square pixel-grid editor: pixels holds one ARGB colour per cell, indexed [x][y], and onDraw
 * paints a background bitmap stretched to size, then every cell, then the grid lines.
 * onSizeChanged, setBitmapPixels and setScale each trim size to a multiple of cellCount and derive
 * cellSize from it, so the cells divide the square exactly. Depending on mode, a touch either
 * scrolls the view, clamped to the grid plus scrollSlack, or maps to a cell and writes
 * selectedColor or transparent into pixels.
 */
package com.belriza.craft;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EditorGridView extends View {
	public static final int MODE_DRAW = 0;
	public static final int MODE_SCROLL = 1;
	public static final int MODE_ERASE = 2;
	private Paint linePaint;
	private Paint borderPaint;
	private Paint cellPaint;
	private Paint bitmapPaint;
	private PointF lastTouch;
	private int cellCount = 16;
	/**
	 * size is the drawn grid's side in pixels and is kept a multiple of cellCount; baseSize keeps
	 * its value at zoom 1 so setScale can multiply it.
	 */
	private int size;
	private int cellSize;
	private int[][] pixels;
	private int selectedColor, baseSize, offsetX, offsetY,mode;
	private Bitmap background;
	private Rect dstRect, srcRect;
	/**
	 * Extra pixels the view may scroll past the grid's right and bottom edges; setScale sets it to
	 * size / 8 above zoom 1 and to 0 otherwise.
	 */
	private int scrollSlack = 0;
	private float zoom;

	public EditorGridView(Context context) {
		super(context);
		init();
	}

	public EditorGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditorGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void drawCells(Canvas canvas) {
		for (int x = 0; x < cellCount; x++) {
			int left = offsetX + (cellSize * x);
			for (int y = 0; y < cellCount; y++) {
				int top = offsetY + (cellSize * y);
				// A cell whose alpha byte is zero is painted fully transparent whatever its RGB
				// bits hold, so the background bitmap shows through.
				if ((pixels[x][y] & 0xFF000000) == 0) {
					cellPaint.setColor(Color.TRANSPARENT);
				} else {
					cellPaint.setColor(pixels[x][y]);
				}
				canvas.drawRect(left, top, left + cellSize, top + cellSize,
						cellPaint);
			}
		}
	}

	private void drawGrid(Canvas canvas) {
		for (int x = 0; x < size; x += cellSize) {
			int left = offsetX + x;
			canvas.drawLine(left, offsetY, left, offsetY + size, linePaint);
		}
		for (int y = 0; y < size; y += cellSize) {
			int top = offsetY + y;
			canvas.drawLine(offsetX, top, offsetX + size, top, linePaint);
		}
	}

	private void init() {
		linePaint = new Paint();
		linePaint.setColor(0xFF7090F0);

		borderPaint = new Paint();
		borderPaint.setColor(0xFF505050);
		cellPaint = new Paint();
		pixels = new int[cellCount][cellCount];
		selectedColor = Color.GREEN;

		setHorizontalScrollBarEnabled(true);
		setVerticalScrollBarEnabled(true);
		lastTouch = new PointF();
		mode = MODE_SCROLL;
		background = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.editor_bg);
		dstRect = new Rect();
		srcRect = new Rect();
		srcRect.left = 0;
		srcRect.top = 0;
		srcRect.right = background.getWidth();
		srcRect.bottom = background.getHeight();
		bitmapPaint = new Paint();
	}

	public float getZoom() {
		return zoom;
	}
	
	public int getSelectedColor() {
		return selectedColor;
	}

	/**
	 * Returns the live array rather than a copy, so writes by the caller show on the next redraw.
	 */
	public int[][] getPixels() {
		return pixels;
	}

	public int getCellCount() {
		return cellCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.BLACK);

		dstRect.left = 0;
		dstRect.top = 0;
		dstRect.right = size;
		dstRect.bottom = size;
		canvas.drawBitmap(background, srcRect, dstRect, bitmapPaint);

		drawCells(canvas);

		drawGrid(canvas);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Worked example: a 1080 x 1500 view gives size 1080, trimmed to 1072 for 16 cells because
		// 1080 % 16 = 8, so cellSize is 67.
		size = h > w ? w : h;
		size = size - (size % cellCount);
		baseSize = size;
		zoom = 1f;
		offsetX = 0;
		offsetY = 0;
		cellSize = size / cellCount;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == MODE_SCROLL) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				lastTouch.set(event.getX(), event.getY());
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				int dx = (int) (lastTouch.x - event.getX());
				int dy = (int) (lastTouch.y - event.getY());
				// Scrolling is clamped to 0 .. size - width + scrollSlack; with size 1600, width
				// 1080 and slack 200, scrollX stops at 720.
				if (getScrollX() + dx > size - this.getWidth() + scrollSlack) {
					dx = size - this.getWidth() + scrollSlack - this.getScrollX();
				}
				if (getScrollY() + dy > size - this.getHeight() + scrollSlack) {
					dy = size - this.getHeight() + scrollSlack - this.getScrollY();
				}
				if (getScrollX() + dx < 0) {
					dx = -getScrollX();
				}
				if (getScrollY() + dy < 0) {
					dy = -getScrollY();
				}

				// lastTouch is updated on every move, so each event scrolls only by the distance
				// since the previous one.
				lastTouch.set(event.getX(), event.getY());
				scrollBy(dx, dy);
				invalidate();
				return true;
			}
		}
		// Each event in these modes, whether down, move or up, paints the cell under it, so
		// dragging colours a trail of cells.
		if (mode == MODE_DRAW || mode == MODE_ERASE) {
			int x = (int) event.getX() - offsetX;
			int y = (int) event.getY() - offsetY;

			if (x < 0 || y < 0) {
				return true;
			}
			// The scroll offset is added after the negative check; x 95 plus scrollX 40 with
			// cellSize 30 gives cell 4.
			x += getScrollX();
			y += getScrollY();

			x /= cellSize;
			y /= cellSize;

			if (x >= cellCount || y >= cellCount) {
				return true;
			}

			if (mode == MODE_ERASE) {
				pixels[x][y] = Color.TRANSPARENT;
			} else {
				pixels[x][y] = selectedColor;
			}
			invalidate();
		}
		return true;
	}

	/**
	 * Keeps the given array itself and takes cellCount from its first dimension, so the array must
	 * be square. Size comes from the current view dimensions; before layout these are 0, and
	 * onSizeChanged later recomputes with the new cellCount.
	 */
	public void setBitmapPixels(int[][] pixels) {
		cellCount = pixels.length;
		this.pixels = pixels;
		size = getHeight() > getWidth() ? getWidth() : getHeight();
		size = size - (size % cellCount);
		baseSize = size;
		zoom = 1f;
		offsetX = 0;
		offsetY = 0;
		cellSize = size / cellCount;
		setScale(1f);
		invalidate();
	}

	public void setCurrentMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Rescales from baseSize and trims again: baseSize 1072 at zoom 1.5 gives 1608, trimmed to
	 * 1600, so cellSize is 100. The current scroll is pulled back inside the new grid without
	 * slack before scrollSlack is updated.
	 */
	public void setScale(float zoom) {
		this.zoom = zoom;
		size = (int) (baseSize * zoom);
		size = size - (size % cellCount);
		this.offsetX = 0;
		this.offsetY = 0;
		cellSize = size / cellCount;

		int dx = getScrollX();
		int dy = getScrollY();
		if (this.getScrollX() > size - getWidth())
			dx = size - getWidth();
		if (this.getScrollY() > size - getHeight())
			dy = size - getHeight();
		if (dx < 0)
			dx = 0;
		if (dy < 0)
			dy = 0;

		if (this.zoom > 1f) {
			scrollSlack = size / 8;
		} else {
			scrollSlack = 0;
		}

		scrollTo(dx, dy);
		invalidate();
	}

	public void setSelectedColor(int color) {
		this.selectedColor = color;
	}
}
