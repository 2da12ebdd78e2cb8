package com.belriza.craft;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * Image button that flips between a normal and a pushed image each time a press on it is released.
 */
public class ToggleImageButton extends ImageButton
{
	private int normalImageResource;
	private int downImageResource;
	
	private boolean pushed = false;
	
	public ToggleImageButton(Context context)
	{
		super(context);
	}
	public ToggleImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public ToggleImageButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP && isPressed())
		{
			// Toggles on an ACTION_UP that clicks, not one released off the button, which has
			// cleared the pressed state. The event still goes to ImageButton for click handling.
			pushed = !pushed;
			
			// Id 0 means unset. Pushed with no down image falls back to the normal image, and with
			// neither set the image stays as it is.
			if( pushed && downImageResource != 0 )
			{
				setImageResource(downImageResource);
			}
			else if( normalImageResource != 0 )
			{
				setImageResource(normalImageResource);
			}
		}
		
		return super.onTouchEvent(event);
	}
	
	public void setDownImageResource(int downImageResource)
	{
		this.downImageResource = downImageResource;
	}
	public void setNormalImageResource(int normalImageResource)
	{
		this.normalImageResource = normalImageResource;
	}	
	/**
	 * Sets the state without a touch, for example when another mode button is selected.
	 */
	public void setPushed(boolean p)
	{
		pushed = p;
		
		if( pushed && downImageResource != 0 )
		{
			setImageResource(downImageResource);
		}
		else if( normalImageResource != 0 )
		{
			setImageResource(normalImageResource);
		}		
	}
	
}
