/*
 * Image view that posts an ImageCycleTask to a Handler when it is created. When touched, it opens
 * the link stored at currentIndex in a browser. The task can reach the image list, the links,
 * displayDelay and currentIndex through package-visible fields.
 */
package com.belriza.craft;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class ZrAdBanner extends ImageView
{
	private Context context;
	ArrayList imageResIds;
	ArrayList linkUrls;
	
	Handler handler;
	Runnable rotateTask = new ImageCycleTask(this);
	
	int displayDelay;
	int currentIndex;
	
	public ZrAdBanner(Context context ) 
	{
		super(context);
		this.context = context;
		init();
	}	
	public ZrAdBanner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init()
	{
		setScaleType(ScaleType.FIT_XY);
		
		imageResIds = new ArrayList();
		linkUrls = new ArrayList();		
		
		handler = new Handler();
		displayDelay = 4000;
		// The task is posted once here; anything after its first run is up to ImageCycleTask.
		handler.post(rotateTask);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only open a link when there is one for the current image
		if( event.getAction() == MotionEvent.ACTION_DOWN && currentIndex < linkUrls.size() )
		{
			// The size check in the condition above lets an image without a matching link fall
			// through to normal touch handling; only an ACTION_DOWN that has a link is consumed.
			Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((String)linkUrls.get( currentIndex )));
			context.startActivity(browseIntent);
			
			return true;
		}
		else
		{
			return super.onTouchEvent(event);
		}
	}
	
	public void setDisplayDelay(int delay)
	{
		displayDelay = delay;
	}
}
