package com.belriza.craft;

import android.content.DialogInterface;
import android.widget.EditText;

class SaveOkClickListener implements DialogInterface.OnClickListener
{
	final SaveFileDialog dialog;
	SaveOkClickListener(SaveFileDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick( DialogInterface dialogInterface, int whichButton)
	{
		// The name typed in the field replaces the one given through setFileName. With no
		// listener, tapping OK only closes the dialog.
		dialog.setFileName(((EditText)dialog.getDialog().findViewById(R.id.edFileName)).getText().toString());
		if( dialog.listener != null )
			dialog.listener.onSaveConfirmed(dialog);
	}
}
