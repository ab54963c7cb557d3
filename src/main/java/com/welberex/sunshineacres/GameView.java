/*
 * Drives a native game engine from an OpenGL surface view. Input arrives on the main thread and is
 * queued, and renderGame, called on the GL thread for every frame, drains the queues into native
 * calls and then runs nativeUpdate. mRendererLock keeps the native work of init, render, resize,
 * pause and resume from overlapping. mIsActive holds rendering off until initOpenGL has finished.
 */
package com.welberex.sunshineacres;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.azakh.zge.AssetsFileDescriptorData;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;

public class GameView extends GLSurfaceView
{
	private GameActivity mActivity = null;
	/**
	 * False until initOpenGL completes; while it is false, renderGame does nothing, including its
	 * termination check.
	 */
	private AtomicBoolean mIsActive = new AtomicBoolean(false);
	private LinkedBlockingQueue<KeyEventData> mKeyEvents = new LinkedBlockingQueue<KeyEventData>();
	private LinkedBlockingQueue<TouchEventData> mMotionEvents = new LinkedBlockingQueue<TouchEventData>();
	private ReentrantLock mRendererLock = new ReentrantLock();
	
	/**
	 * Guarded by mEditLock; only the newest string since the last frame is delivered, because
	 * earlier ones are overwritten.
	 */
	private String mEditString = null;
	private ReentrantLock mEditLock = new ReentrantLock();
	
	private Object mTouchSynchronizer = new Object();
	private AtomicBoolean mRequiresTermination = new AtomicBoolean(false);
	
	private Handler mUpdateHandler = new Handler();
	
	/**
	 * Once posted, requests a render and reposts itself 2 ms later, repeating until it is removed
	 * from the handler.
	 */
	private Runnable mUpdateTimeTask = new Runnable()
	{
	    public void run()
	    {
	    	GameView.this.requestRender();
	        mUpdateHandler.postDelayed(this, 2);
	    }
	};

	public GameView(GameActivity context)
	{
		super(context);
		mActivity = context;
		
		// Passing false asks for a config without a depth buffer; continuous mode makes the GL
		// thread call onDrawFrame again and again rather than on request.
		setEGLConfigChooser(false);
		GameRenderer renderer = new GameRenderer(this);
		setRenderer(renderer);
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}
	
	public void setActive(boolean flag)
	{
		mIsActive.set(flag);
	}
	
	public void onPause()
	{
		// Holding mRendererLock keeps the pause from interleaving with a frame or an init running
		// on the GL thread.
		mRendererLock.lock();
		super.onPause();
		nativePaused();
		mRendererLock.unlock();
	}
		
	public void onResume()
	{
		mRendererLock.lock();
		super.onResume();
		nativeResumed();
		mRendererLock.unlock();
	}	
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean returnValue = true;
		
		// Once termination is requested, every key is swallowed: returnValue stays true and
		// nothing is queued.
		if(!mRequiresTermination.get())
		{
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_HOME:
			    {
			    	terminateGame();
			    }	
			    break;
				default:
				{
				    // Only Back is queued for the game; other keys go to default handling, which
				    // decides the return value.
				    if(keyCode == KeyEvent.KEYCODE_BACK)
				    {
				    	try
						{
							mKeyEvents.put(new KeyEventData(event.getAction(), event.getKeyCode(), event.getUnicodeChar()));
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
				    }
				    else
				    {
					    returnValue = super.onKeyDown(keyCode, event);
				    }
				}
				break;
			}
		}
		
		return returnValue;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean returnValue = true;
		
		if(!mRequiresTermination.get())
		{
		    // Same filtering as onKeyDown, except that Home is not handled here.
		    if(keyCode == KeyEvent.KEYCODE_BACK)
		    {
		    	try
				{
					mKeyEvents.put(new KeyEventData(event.getAction(), event.getKeyCode(), event.getUnicodeChar()));
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
		    }
		    else
		    {
			    returnValue = super.onKeyUp(keyCode, event);
		    }	
		}
		return returnValue;
	}
	
	public boolean onTouchEvent(MotionEvent event)
	{
		if(!mRequiresTermination.get())
		{
			try
			{
				mMotionEvents.put(new TouchEventData(event.getAction(), event.getX(), event.getY()));
			} catch (InterruptedException e1)
			{
				e1.printStackTrace();
			}

			// Throttle input until the render thread has processed a frame
			synchronized (mTouchSynchronizer)
			{
				try {
					// Waits at most one second, so a touch is never held longer than that even if
					// no frame is drawn.
					mTouchSynchronizer.wait(1000);
				} catch (InterruptedException e) {					
				}
			}
		}
	    
	    // Touches are always reported as consumed, even when they are ignored after termination
	    // was requested.
	    return true;
	}
	
	public void initOpenGL(EGLConfig config)
	{
		mRendererLock.lock();		
		
		String dataDir = mActivity.getFilesDir().getPath();
		String userDataDir = dataDir + "/user";
		
		new File(userDataDir).mkdirs();
		new File(dataDir).mkdirs();
		
		int assets_id = R.raw.assets480x320;
		
		int w = getWidth();
		int h = getHeight();
		// Either dimension reaching its threshold picks the larger pack: an 800x480 screen gets
		// assets854x480, while a 480x320 screen keeps assets480x320.
		if(w >= 800 || h >= 480)
			assets_id = R.raw.assets854x480;
		
		AssetsFileDescriptorData afdd = new AssetsFileDescriptorData();
		AssetFileDescriptor afd=mActivity.getResources().openRawResourceFd(assets_id);
		// If no descriptor comes back, afdd keeps its constructor values.
		if(afd != null)
		{
			afdd.FD = afd.getFileDescriptor();
			afdd.Offset = afd.getStartOffset();
			afdd.Length = afd.getLength();
		}
		
		String systemLanguage = Locale.getDefault().getLanguage().toLowerCase();
		
		AssetsFileDescriptorData loc_afdd = new AssetsFileDescriptorData();
		
		HashMap<String,Integer> resourcesHash = GameResourcesHasher.GetResourcesWithPrefix("assets_");
		// For language "de" this finds "assets_de"; a language with no such resource leaves
		// loc_afdd with its constructor values, as does a NotFoundException while opening it.
		Integer loc_resid = resourcesHash.get("assets_" + systemLanguage);
		
		if(loc_resid != null)
		{
			try
			{
				AssetFileDescriptor loc_afd = mActivity.getResources().openRawResourceFd(loc_resid);
				loc_afdd.FD = loc_afd.getFileDescriptor();
				loc_afdd.Offset = loc_afd.getStartOffset();
				loc_afdd.Length = loc_afd.getLength();					
			} catch (Resources.NotFoundException e)
			{				
			}			
		}
				
		nativeInit(systemLanguage, dataDir, userDataDir, afdd, loc_afdd);
		// Set only after nativeInit, so renderGame never reaches the engine before it is
		// initialized.
		mIsActive.set(true);
		
		mRendererLock.unlock();
	}
	
	public void renderGame()
	{
		if(mIsActive.get())
		{
			mRendererLock.lock();
			
			// Each frame delivers the pending text edit, then all queued key events, then all
			// queued touch events, and only then calls nativeUpdate.
			mEditLock.lock();
			if(mEditString != null)
			{
				nativeOnTextEdited(mEditString);
				mEditString = null;
			}
			mEditLock.unlock();
			
			// renderGame is the only consumer of both queues, so once isEmpty reports an element,
			// take returns at once instead of blocking.
			while(!mKeyEvents.isEmpty())
			{
				try
				{
					KeyEventData key = mKeyEvents.take();
					nativeOnKeyEvent(key.ActionCode, key.KeyCode, key.UniChar);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			
			while(!mMotionEvents.isEmpty())
			{
				try
				{
					TouchEventData touch = mMotionEvents.take();
					nativeOnTouchEvent(touch.ActionCode, touch.X, touch.Y);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		
			nativeUpdate();
			
			mRendererLock.unlock();
			
			synchronized (mTouchSynchronizer)
			{
				mTouchSynchronizer.notify();	
			}
			
			Thread.yield();
			
			if(mRequiresTermination.get())
			{
				terminateGame();
			}
		}
	}
	
	public void resizeGame(int w, int h)
	{
		mRendererLock.lock();
		nativeResize(w, h);
		mRendererLock.unlock();
	}
	
	private void markForTermination()
	{
		mIsActive.set(false);
		mRequiresTermination.set(true);
	}
	
	/**
	 * Clears mIsActive first, so no further frame reaches native code while the activity finishes.
	 */
	private void terminateGame()
	{
		mIsActive.set(false);
		mActivity.terminateGame();
	}
	
	/**
	 * These forwarders pass game requests to GameActivity, which posts them to its main-thread
	 * handler.
	 */
	public void showURL(String s)
	{
		mActivity.showURL(s);
	}
	
	public void showEditText(String s, int x, int y)
	{
		mActivity.showEditText(s, x, y);
	}
	
	public void hideEditText()
	{
		mActivity.hideEditText();
	}
	
	public void OnEditTextChanged(String s)
	{
		mEditLock.lock();
		mEditString = s;
		mEditLock.unlock();
	}
	
	public void showSplash()
	{
		mActivity.showSplash();
	}
	
	public void hideSplash()
	{
		mActivity.hideSplash();
	}
	
	public void showNewsSubscriber()
	{
		mActivity.showNewsSubscriber();
	}
	
    /**
     * Implemented in the native library loaded by GameApp; each one called in this class runs
     * while mRendererLock is held.
     */
    private native void nativeInit(String systemLanguage, String applicationDataDir, String userDataDir, AssetsFileDescriptorData afdd, AssetsFileDescriptorData locAfdd);
    private native void nativeShutdown();
    private native void nativePaused();    
    private native void nativeOnKeyEvent(int actionCode, int keyCode, int unicodeChar);
    private native void nativeOnTextEdited(String text);
    private native void nativeOnTouchEvent(int actionCode, float x, float y);
    private native void nativeUpdate();
    private native void nativeResize(int w, int h);
    private native void nativeResumed();
}
