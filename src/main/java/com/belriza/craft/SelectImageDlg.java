package com.belriza.craft;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing the stock images. Picking one reports its raw resource id to the
 * ImageChoiceCallback.
 */
public class SelectImageDlg extends DialogFragment
{		
	/**
	 * The context given to newInstance, not the attaching activity, is used to build the adapter.
	 */
	private Context context;
	ImageChoiceCallback listener;
	
	public static SelectImageDlg newInstance(ImageChoiceCallback listener, Context context)
	{
		SelectImageDlg fragment = new SelectImageDlg();
		fragment.listener = listener;
		fragment.context = context;
		
		fragment.setCancelable(true);
		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {       
		// attachToRoot is false because the fragment manager adds the returned view itself.
		View view = inflater.inflate(R.layout.select_image_dlg, container, false);
		ListView listView = (ListView)view.findViewById(R.id.lvImageList);
		
		// The list shows entries in this order. Each pairs a raw resource with its label.
		List<ImageItem> items = new ArrayList<ImageItem>();
		
		// Android
		items.add( new ImageItem(R.raw.android16,"Android") );
		// Axe
		items.add( new ImageItem(R.raw.axe,"Axe") );
		// Bow
		items.add( new ImageItem(R.raw.bow,"Bow") );
		// Bottle
		items.add( new ImageItem(R.raw.butelka1,"Bottle") );
		// Green apple
		items.add( new ImageItem(R.raw.green_apple,"Green apple") );
		// Red apple
		items.add( new ImageItem(R.raw.red_apple,"Red apple") );
		// Heart
		items.add( new ImageItem(R.raw.heart,"Heart") );
		// Present
		items.add( new ImageItem(R.raw.present,"Present") );
		// Sword
		items.add( new ImageItem(R.raw.sword,"Sword") );
		
		// Taps reach ImageSelectListener, which forwards the id only if a listener is set.
		listView.setAdapter( new ImageListAdapter(context, items, new ImageSelectListener(this)) );
		
    	return view;
    }
	
	@Override
	public void onAttach(Activity activity)
	{
	    super.onAttach(activity);
	    // Without a listener there is nobody to report the choice to, so close the dialog
	    if( listener == null )
	    	dismiss();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // A dialog without a title. setStyle only takes effect if it is called before the dialog
        // is created.
        setStyle(STYLE_NO_TITLE, 0);
    }
}
