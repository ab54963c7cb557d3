/*
 * Hosts the game screen: it puts a GameView into the main layout and owns a hidden text field, a
 * splash layer and a newsletter subscriber panel that the game can show or hide. The public show
 * and hide methods store their arguments in fields and post a message code, so the view change
 * runs later in mViewCommandHandler on the main thread. Text typed into the field goes back to
 * GameView. Subscriber show and hide callbacks turn the game view's active flag off and on.
 */
package com.welberex.sunshineacres;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welberex.WelberexSubscriber.Subscriber;
import com.azakh.zge.AudioSystem;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class GameActivity extends Activity implements TextWatcher, Subscriber.SubscriberListener
{
	private ViewGroup mGameLayout = null;
	private GameView mGameView = null;
	private EditText mTextEdit = null;
	private ViewGroup mSplashLayout = null;
	
	/**
	 * Read when URL_SHOW is handled, not when it is posted, so two showURL calls before the
	 * handler runs both open the second URL.
	 */
	private String mURLString = "";
	
	/**
	 * Message codes for mViewCommandHandler; each public show or hide method posts one of them.
	 */
	protected static final int EDIT_SHOW = 0;
	protected static final int EDIT_HIDE = 1;
	protected static final int SPLASH_SHOW = 2;
	protected static final int SPLASH_HIDE = 3;
	protected static final int URL_SHOW = 4;
	protected static final int SUBSCRIBER_SHOW = 5;
	
	private Subscriber mWelberexSubscriber = null;
	
	/**
	 * Written by showEditText and read later by the EDIT_SHOW case; -1 in mEditTextPosY means no
	 * position was ever given, and then EDIT_SHOW does nothing.
	 */
	private String mEditTextString = "";
	private int mEditTextPosX = -1;
	private int mEditTextPosY = -1;
	
    /**
     * Built with the no-argument constructor while the activity is being constructed, so it runs
     * on the main thread's looper; the public show and hide methods may be called from any thread,
     * and the view changes still happen on the main thread.
     */
    private Handler mViewCommandHandler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		switch(msg.what)
			{
    			case EDIT_SHOW:
    				if(mEditTextPosY != -1)
    				{
	    				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTextEdit.getLayoutParams();
	    				// Centers the field vertically on the requested y: for y = 200 and a
	    				// height of 40, the top margin becomes 180.
	    				params.topMargin = mEditTextPosY - params.height/2;
	    				mTextEdit.setLayoutParams(params);
	    				// When the field was hidden, setting the text before making it visible
	    				// means afterTextChanged ignores the change, so the preset string is not
	    				// sent back to the game as an edit.
	    				mTextEdit.setText(mEditTextString);
	    				mTextEdit.setVisibility(View.VISIBLE);
    				}
    				break;
    			case EDIT_HIDE:
    				mTextEdit.setVisibility(View.GONE);
    				break;
    			case SPLASH_SHOW:
    				mSplashLayout.setVisibility(View.VISIBLE);
    				break;
    			case SPLASH_HIDE:
    				mSplashLayout.setVisibility(View.GONE);
    				break;
    			case URL_SHOW:
    			{
    				Uri uri = Uri.parse(mURLString);
    				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    				startActivity(intent);
    				break;
    			}
    			case SUBSCRIBER_SHOW:
    				showSubscriberView();
    				break;
    			default:
    				break;
			}
        }		
    };
    
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Keeps each raw resource whose name does not start with "assets" ("click" stays,
		// "assets_de" and "assets480x320" are dropped) and hands that name-to-id map to the audio
		// system created in GameApp.onCreate.
		HashMap<String, Integer> rs = GameResourcesHasher.GetResourcesWithoutPrefix("assets");
		GameApp.getAudioSystem().init(rs);
		
		setContentView(R.layout.main);
		mGameLayout = (ViewGroup)findViewById(R.id.GameLayout);
		mTextEdit = (EditText) findViewById(R.id.EditText);
		mSplashLayout = (ViewGroup)findViewById(R.id.SplashLayout);
		
        mGameView = new GameView(this);
        mGameView.setId(777);
        mGameView.setFocusable(true);
        mGameView.setFocusableInTouchMode(true);
        mGameLayout.addView(mGameView);
        
        mTextEdit.setVisibility(View.GONE);
        mTextEdit.addTextChangedListener(this);
        
        mSplashLayout.setVisibility(View.GONE);
        
        ViewGroup subLayout = (ViewGroup)findViewById(R.id.NewsletterLayout);
        mWelberexSubscriber = new Subscriber("HotelMogul", this, subLayout);
        mWelberexSubscriber.setSubscriberListener(this);
	}
    
    @Override
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
    
    @Override
	protected void onResume()
	{
		super.onResume();
		mGameView.onResume();
	}
    
    @Override
	protected void onPause()
	{
		super.onPause();
		AudioSystem.postCommandEvent(5, -1);
        mGameView.onPause();
	}
    
    @Override
	protected void onStop()
	{
		super.onStop();
        FlurryAgent.onEndSession(this);
	}
    
    public void terminateGame()
    {
    	finish();
    }
    
    public void showURL(String url)
    {
    	mURLString = url;
    	mViewCommandHandler.sendEmptyMessage(URL_SHOW);
    }
    
    public void showEditText(String string, int x, int y)
    {
    	mEditTextString = string;
    	mEditTextPosX = x;
    	mEditTextPosY = y;
    	mViewCommandHandler.sendEmptyMessage(EDIT_SHOW);
    }
    
    public void hideEditText()
    {
    	mViewCommandHandler.sendEmptyMessage(EDIT_HIDE);
    }
    
    public void showSplash()
    {
		mViewCommandHandler.sendEmptyMessage(SPLASH_SHOW);
    }
   
    public void hideSplash()
    {
		AudioSystem.postCommandEvent(6, -1);
    	mViewCommandHandler.sendEmptyMessage(SPLASH_HIDE);
    }
    
    public void showNewsSubscriber()
    {
    	mViewCommandHandler.sendEmptyMessage(SUBSCRIBER_SHOW);
    }

	/**
	 * Only edits made while the field is shown reach the game view, which keeps the latest string
	 * for the render thread.
	 */
	public void afterTextChanged(Editable s)
	{
		if(mTextEdit.getVisibility() == View.VISIBLE)
		{
			mGameView.OnEditTextChanged(s.toString());
		}
	}


	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{	
	}


	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
	
	private void showSubscriberView()
	{
		mWelberexSubscriber.showView();
	}

	/**
	 * Showing the subscriber panel deactivates the game view so renderGame skips its work; hiding
	 * it makes the view visible and active again.
	 */
	public void OnSubscriberHide()
	{
		mGameView.setVisibility(View.VISIBLE);
		mGameView.setActive(true);
	}

	public void OnSubscriberShow()
	{
		mGameView.setActive(false);
		mGameView.requestFocus();
	}
}
