package com.belriza.craft;

class ImageSelectListener implements OnImageSelectedListener
{
	final SelectImageDlg dialog;
	ImageSelectListener(SelectImageDlg dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onImageSelected(int imageResId)
	{
		// With no callback the tap is ignored. Otherwise the dialog is dismissed before the id is
		// passed on.
		if( dialog.listener != null )
		{
			dialog.dismiss();
			dialog.listener.onImageChosen(imageResId);
		}
	}
}
