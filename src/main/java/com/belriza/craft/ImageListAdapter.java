/*
 * Builds list rows for ImageItem entries, each showing the item's name and a 100 by 100 thumbnail
 * decoded from its resource. Every row carries its item as a tag and shares one click listener,
 * which reports the resource id to the OnImageSelectedListener given at construction.
 */
package com.belriza.craft;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ImageListAdapter extends ArrayAdapter
{
	private Context context;
	
	OnImageSelectedListener listener;
	
	private View.OnClickListener itemClickListener = new ImageItemClickListener(this);
	
	public ImageListAdapter(Context context, List items, OnImageSelectedListener listener)
	{
		super(context, android.R.layout.simple_list_item_1, items);
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		
		// A recycled row is reused as is; only a new row is inflated, which is why text, image,
		// tag and listener are all set again below on every call.
		if( v == null )
		{
			LayoutInflater lInf = LayoutInflater.from(context);
			v = lInf.inflate(R.layout.imge_list_item, parent, false);
		}
		
		ImageItem item = (ImageItem)getItem(position);
		
		TextView textView = (TextView)v.findViewById(R.id.tvImageName);
		textView.setText(item.name);
		
		ImageView imgView = (ImageView)v.findViewById(R.id.imgIcon);
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), item.imageResId);
		Bitmap scaled = Bitmap.createScaledBitmap(bmp,100,100,false);
		imgView.setImageBitmap(scaled);
		bmp.recycle();
		
		// ImageItemClickListener reads this tag to find out which item was tapped.
		v.setTag(item);
		v.setOnClickListener(itemClickListener);
		
		return v;
	}
}
