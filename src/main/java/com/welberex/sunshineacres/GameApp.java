/*
 * Loads the native library "game" when the class is initialized and owns one process-wide
 * AudioSystem, which onCreate creates and onTerminate shuts down; getAudioSystem returns null
 * until onCreate has run.
 */
package com.welberex.sunshineacres;

import android.app.Application;
import android.content.res.Configuration;

import com.azakh.zge.AudioSystem;

public class GameApp extends Application
{	
	private static AudioSystem mAudioSystem = null;
	
	static {
		System.loadLibrary("game");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Overwrites the reported configuration, so everything after this sees landscape with the
		// keyboard hidden.
		newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
		newConfig.keyboardHidden = Configuration.KEYBOARDHIDDEN_YES;
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		if(mAudioSystem == null)
		{
			mAudioSystem = new AudioSystem(this);
		}	
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		getAudioSystem().shutdown();		
	}
	
	public static AudioSystem getAudioSystem()
	{		
		return mAudioSystem;
	}
}
