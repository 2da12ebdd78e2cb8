package com.belriza.craft;

class ColorChangeListener implements net.margaritov.preference.colorpicker.d {
	final ImageEditorActivity activity;

	ColorChangeListener(ImageEditorActivity imageeditoractivity) {
		activity = imageeditoractivity;
	}

	@Override
	public void a(int i) {
		// Passes the picked color int straight to the editor view.
		activity.gridView.setSelectedColor(i);
	}
}
