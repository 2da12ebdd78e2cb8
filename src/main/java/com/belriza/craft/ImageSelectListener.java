package com.belriza.craft;

class ImageSelectListener implements OnImageSelectedListener
{
	final SelectImageDlg dialog;
	ImageSelectListener(SelectImageDlg listener)
	{
		dialog = listener;
	}
	
	@Override
	public void onImageSelected(int imageResId)
	{
		// With no callback the tap is ignored. Otherwise the dialog call runs before the id is
		// passed on.
		if( dialog.listener != null )
		{
			dialog.a();
			dialog.listener.onImageChosen(imageResId);
		}
	}
}
