/*
 * Receives the outcome of a SaveFileDialog, either confirmed or cancelled.
 */
package com.belriza.craft;

public interface SaveFileDialogListener
{
	public void onSaveConfirmed(SaveFileDialog dialog);
	public void onSaveCancelled(SaveFileDialog dialog);
}
