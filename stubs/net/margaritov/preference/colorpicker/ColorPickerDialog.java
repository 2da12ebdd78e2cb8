/*
 * Stand-in for the colour-picker dialog of net.margaritov.preference.colorpicker, which no package
 * registry serves: a small working picker written from the program's calls.
 */
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Red, green and blue sliders that start at the initial colour, a swatch showing the mix, and an
 * OK button that hands the opaque colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	private final SeekBar[] channels = new SeekBar[3];
	private final View swatch;
	private OnColorChangedListener listener;

	/** Told of the colour chosen in the dialog. */
	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// This stub has a single swatch showing the current mix, while the library's dialog shows
		// the old colour and the new one in two panels side by side.
		swatch = new View(context);
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 96);
		int[] start = { Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor) };
		for (int i = 0; i < 3; i++) {
			channels[i] = new SeekBar(context);
			channels[i].setMax(255);
			channels[i].setProgress(start[i]);
			channels[i].setOnSeekBarChangeListener(this);
			layout.addView(channels[i]);
		}
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(this);
		layout.addView(ok);
		setContentView(layout);
		swatch.setBackgroundColor(getColor());
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	private int getColor() {
		return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		swatch.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onColorChanged(getColor());
		}
		dismiss();
	}
}
