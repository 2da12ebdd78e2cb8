package com.belriza.craft;

import android.content.DialogInterface;

class SaveOkClickListener implements DialogInterface.OnClickListener
{
	final SaveFileDialog dialog;
	SaveOkClickListener(SaveFileDialog listener)
	{
		dialog = listener;
	}
	
	@Override
	public void onClick( DialogInterface dialogInterface, int whichButton)
	{
		// With no listener, tapping OK only closes the dialog.
		if( dialog.listener != null )
			dialog.listener.onSaveConfirmed(dialog);
	}
}
