package com.belriza.craft;

import android.view.View;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

class ColorPickerClickListener implements View.OnClickListener
{
	final ImageEditorActivity activity;
	ColorPickerClickListener(ImageEditorActivity activityPar)
	{
		activity = activityPar;
	}
	
	@Override
	public void onClick(View target)
	{
		// The picker opens on the editor's current color. The new color goes to the activity's
		// colorChangeListener.
		ColorPickerDialog colorPicker = new ColorPickerDialog(activity, activity.gridView.getSelectedColor());
		colorPicker.setOnColorChangedListener(activity.colorChangeListener);
		colorPicker.show();
	}
}
