package com.belriza.craft;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

/**
 * Dialog asking for a file name. The OK or Cancel result goes to the listener passed to
 * newInstance.
 */
public class SaveFileDialog extends DialogFragment
{
	private String fileName;
	/**
	 * Set only by newInstance. A fragment built any other way, such as the framework's no-argument
	 * re-creation, has it null.
	 */
	SaveFileDialogListener listener;
	
	public static SaveFileDialog newInstance(SaveFileDialogListener resListener)
	{
		SaveFileDialog fragment = new SaveFileDialog();
		fragment.listener = resListener;
		
		return fragment;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
	    super.onAttach(activity);
	    // Without a listener there is nobody to report the result to, so close the dialog
	    if( listener == null )
	    	dismiss();
	}
	
	public void setFileName(String name)
	{
		fileName = name;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
	    // Use the Builder class for convenient dialog construction
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    
	    // Inflated with no parent because the AlertDialog lays the view out.
	    View view = getActivity().getLayoutInflater().inflate( R.layout.filename_dialog, null );
	    
	    EditText edFile = (EditText)view.findViewById(R.id.edFileName);
	    // Pre-fills the field with the name given through setFileName. A null name leaves it
	    // empty.
	    edFile.setText(fileName);
	    
	    builder.setView(view)
        	.setPositiveButton(android.R.string.ok, new SaveOkClickListener(this))
	    	.setNegativeButton(android.R.string.cancel, new SaveCancelClickListener(this));    
	    
	    // Create the AlertDialog object and return it
	    return builder.create();
	}

}
