/*
 * Handles the cancel button: cancels the underlying dialog first, then tells the SaveFileDialog's
 * listener, when one is set, that saving was cancelled.
 */
package com.belriza.craft;

import android.content.DialogInterface;

class SaveCancelClickListener implements DialogInterface.OnClickListener
{
	final SaveFileDialog dialog;
	SaveCancelClickListener(SaveFileDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick( DialogInterface dialogInterface, int whichButton)
	{
		dialog.getDialog().cancel();
		if( dialog.listener != null )
			dialog.listener.onSaveCancelled(dialog);
	}
}
