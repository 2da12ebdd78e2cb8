/*
 * Forwards each colour picked in the colour picker dialog to the editor activity's grid view as
 * its selected colour.
 */
package com.belriza.craft;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

class ColorChangeListener implements ColorPickerDialog.OnColorChangedListener {
	final ImageEditorActivity activity;

	ColorChangeListener(ImageEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onColorChanged(int color) {
		activity.gridView.setSelectedColor(color);
	}
}
