/*
 * Collects an email address and a name, sends them to a Submitter on a background AsyncTask, and
 * reports the outcome through activity-managed dialogs. onCreate builds the Submitter from the
 * intent's game name and wires the buttons and the Enter key of the email field to subscribe.
 * subscribe validates the email, shows the progress dialog and starts SubscribeTask. The task's
 * result comes back on the UI thread to onSubscriptionCompleted, while cancelling the progress
 * dialog goes to onSubscriptionCancelled. mSubscribeTask is the shared state linking these steps.
 */
package com.welberex.WelberexSubscriber;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welberex.sunshineacres.R;

public class WelberexSubscriberActivity extends Activity implements View.OnClickListener 
{
	/**
	 * Intent extra key for the game name handed to Submitter; when it is absent, onCreate falls
	 * back to "Unknown" and logs a warning.
	 */
	public static final String EXTRA_GAMENAME_INFO = "GameName";
	
	private EditText mNameEditText = null;
	private EditText mEmailEditText = null;
	private Submitter mSubmitter = null;
	
	/**
	 * Set by subscribe and cleared by both cancellation and completion, so it is non-null only
	 * while a request is pending.
	 */
	private SubscribeTask mSubscribeTask = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        String gameName = getIntent().getStringExtra(EXTRA_GAMENAME_INFO);
        if (gameName == null) 
        {
        	gameName = "Unknown";
        	Log.w("WelberexSubscriberActivity", "EXTRA_GAMENAME_INFO is not specified.");
        }
        mSubmitter = new Submitter(gameName); 
        
        setContentView(R.layout.welberex_subscriber_layout);
        
        TextView privacyText = (TextView)findViewById(R.id.welberex_subscriber_PrivacyTextView);
        if (privacyText != null) 
        {
        	privacyText.setText(Html.fromHtml(getString(R.string.welberex_subscriber_privacy)));
        	privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        Button button = (Button)findViewById(R.id.welberex_subscriber_SubscribeButton); 
        if (button != null) button.setOnClickListener(this);
        button = (Button)findViewById(R.id.welberex_subscriber_BackButton);
        if (button != null) button.setOnClickListener(this);

        mNameEditText = (EditText)findViewById(R.id.welberex_subscriber_NameEditText);
        mEmailEditText = (EditText)findViewById(R.id.welberex_subscriber_EmailEditText);
        // Only key events whose key code is Enter trigger a subscribe, so IME actions that arrive
        // with a null event are ignored. Returning false leaves the event to the default handling.
        if (mEmailEditText != null) mEmailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() 
        {
        	@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) 
        	{
        		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) 
        		{
        			InputMethodManager in = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        			in.hideSoftInputFromWindow(mEmailEditText.getApplicationWindowToken(),
        					InputMethodManager.HIDE_NOT_ALWAYS);
        			
        			subscribe();
        		}
				return false;
			}
		});
    }
    
    @Override
    public void onClick(View view)
    {
    	switch (view.getId())
    	{
	    	case R.id.welberex_subscriber_SubscribeButton :
	    		subscribe();
	    		break;
	    		
	    	case R.id.welberex_subscriber_BackButton :
	    		finish();
	    		break;
    	}
    }

	/**
	 * Ids passed to showDialog and dismissDialog; onCreateDialog builds the dialog for each id the
	 * first time it is shown.
	 */
	private final static int DIALOG_INVALID_EMAIL = 1;
	private final static int DIALOG_REQUEST_PROGRESS = 2;
	private final static int DIALOG_REQUEST_FAILED = 3;
    
    private boolean checkCredentials()
    {
    	// Only emptiness is checked, so any non-empty text passes, and a missing email field also
    	// counts as invalid.
    	if (mEmailEditText == null || mEmailEditText.getText().length() == 0) 
    	{
    		showDialog(DIALOG_INVALID_EMAIL);
    		return false;
    	}
    	return true;
    }
    
    private void subscribe() 
    {
    	if (checkCredentials())
		{
    		showDialog(DIALOG_REQUEST_PROGRESS);
    		
    		mSubscribeTask = new SubscribeTask();
    		// The argument order matters: doInBackground reads params[0] as the email and
    		// params[1] as the name.
    		mSubscribeTask.execute(mEmailEditText.getText().toString(), mNameEditText.getText().toString());
		} 
    }
    
    @Override
    protected Dialog onCreateDialog(int id) 
    {
    	Dialog dialog = null;
    	switch (id)
    	{
    		case DIALOG_INVALID_EMAIL :
    		{
    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    			builder.setTitle(R.string.welberex_subscriber_error_title);
    			builder.setMessage(R.string.welberex_subscriber_invalid_email_text);
    			builder.setPositiveButton(R.string.welberex_subscriber_ok,
    				new DialogInterface.OnClickListener() 
    				{
    					public void onClick(DialogInterface dialog, int whichButton) 
    					{
    						
    					}
    				});
    			dialog = builder.create();
    			break;
    		}
    		
    		case DIALOG_REQUEST_PROGRESS :
    		{
    			ProgressDialog progress = new ProgressDialog(this);
    			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    			progress.setMessage(getString(R.string.welberex_subscriber_wait));
    			
    			progress.setIndeterminate(true);
    			// Cancelling, for example with the back key, routes through
    			// onSubscriptionCancelled so the running task is stopped too.
    			progress.setCancelable(true);
    			progress.setOnCancelListener(new DialogInterface.OnCancelListener() 
    			{
					@Override
					public void onCancel(DialogInterface dialog) 
					{
						onSubscriptionCancelled();
					}
    			});
    			
    			dialog = progress;
    			break;
    		}
    		
    		case DIALOG_REQUEST_FAILED :
    		{
    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    			builder.setTitle(R.string.welberex_subscriber_error_title);
    			builder.setMessage(R.string.welberex_subscriber_request_failed);
    			builder.setPositiveButton(R.string.welberex_subscriber_ok,
    				new DialogInterface.OnClickListener() 
    				{
    					public void onClick(DialogInterface dialog, int whichButton) 
    					{
    						
    					}
    				});
    			dialog = builder.create();
    			break;
    		}
    	}
    	return dialog;
    }
    
    private class SubscribeTask extends AsyncTask<String, Integer, Boolean>
    {
    	@Override
    	protected void onPreExecute() 
    	{
    	}
    	
    	@Override
		protected Boolean doInBackground(final String... params) 
    	{
    		// Runs off the UI thread; when there is no Submitter, the result is false, which leads
    		// to the failure dialog.
    		return mSubmitter != null ? mSubmitter.subscribe(params[0], params[1]) : Boolean.valueOf(false);
		}
    	
    	@Override
    	protected void onPostExecute(final Boolean result)
    	{
    		onSubscriptionCompleted(result);
    	}
    }
    
    public void onSubscriptionCancelled() 
    {
		// The null check makes cancellation a no-op once the request has completed or was already
		// cancelled, so the progress dialog is dismissed at most once per request.
		if (mSubscribeTask != null)
		{
			mSubscribeTask.cancel(true);
			mSubscribeTask = null;
			
			dismissDialog(DIALOG_REQUEST_PROGRESS);
		}
	}
    
	public void onSubscriptionCompleted(final Boolean result) 
	{
		// A completion that arrives after a cancel finds the field null and is ignored, so no
		// failure dialog appears for a request the user abandoned.
		if (mSubscribeTask != null)
		{
			mSubscribeTask = null;
			dismissDialog(DIALOG_REQUEST_PROGRESS);

			// Success closes the activity; failure keeps it open behind the error dialog so the
			// user can try again.
			if (result.booleanValue()) finish();
			else showDialog(DIALOG_REQUEST_FAILED);
		}
	}
    
}
