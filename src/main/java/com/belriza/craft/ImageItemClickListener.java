/*
 * Reads the ImageItem stored as the clicked view's tag and passes its resource id to the adapter's
 * listener, when one is set.
 */
package com.belriza.craft;

import android.view.View;

class ImageItemClickListener implements View.OnClickListener
{
	final ImageListAdapter adapter;
	ImageItemClickListener(ImageListAdapter adapterPar)
	{
		adapter = adapterPar;
	}
	
	@Override
	public void onClick(View target)
	{
		ImageItem item = (ImageItem)target.getTag();
		if( adapter.listener != null )
		{
			adapter.listener.onImageSelected(item.imageResId);
		}
	}
}
