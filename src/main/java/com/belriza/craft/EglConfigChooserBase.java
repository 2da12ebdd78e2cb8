/*
 * Picks an EGL config in two passes: count the configs that match configSpec, then fetch exactly
 * that many and let the subclass's selectConfig choose one. Both an empty match and a null choice
 * end in IllegalArgumentException instead of a null config.
 */
package com.belriza.craft;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

abstract class EglConfigChooserBase implements EglConfigChooser2
{
	protected int[] configSpec;
	
	public EglConfigChooserBase(int[] configSpec)
	{
		this.configSpec = configSpec;
	}
	
	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
	{
		int[] num = new int[1];
		// This first call passes a null array and size 0 only to learn how many configs match; the
		// count comes back in num[0].
		egl.eglChooseConfig(display, configSpec, null, 0, num);
		
		int numConfigs = num[0];
		if( numConfigs <= 0 )
			throw new IllegalArgumentException("No configs match configSpec");
		
		EGLConfig[] configs = new EGLConfig[numConfigs];
		egl.eglChooseConfig(display, configSpec, configs, numConfigs, num);
		
		EGLConfig config = selectConfig(egl,display,configs);
		if( config == null )
			throw new IllegalArgumentException("No config chosen");
		
		return config;
	}
	
	abstract EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);
}
