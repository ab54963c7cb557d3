/*
 * Builds a newsletter form inside a ViewGroup that the game supplies, and keeps it hidden until
 * showView. The Subscribe button, or Enter in the email field, checks that the email is not empty,
 * opens a cancellable wait dialog and runs Submitter.subscribe on an AsyncTask. A success swaps
 * the form for the thank-you part, and a failure shows an error dialog. The Back and Thank buttons
 * hide the whole panel, and showView and hideView report each change to the optional listener.
 */
package com.welberex.WelberexSubscriber;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welberex.sunshineacres.R;

/**
 * The newsletter panel inside a game's own layout: the form and checks of
 * WelberexSubscriberActivity, with a thank-you part and listener calls in place of closing a
 * screen.
 */
public class Subscriber implements View.OnClickListener, TextView.OnEditorActionListener
{
	/**
	 * Lets the owner react when the panel appears through showView or disappears through the Back
	 * or Thank button; both calls are skipped while no listener is set.
	 */
	public interface SubscriberListener
	{
		public void OnSubscriberHide();
		public void OnSubscriberShow();
	}
	
	private Activity mActivity = null;
	private ViewGroup mLayout = null;
	private View mSubscribeLayout = null;
	private View mThankLayout = null;
	private EditText mNameEditText = null;
	private EditText mEmailEditText = null;
	private Submitter mSubmitter = null;
	private SubscriberListener mListener = null;
	/**
	 * The wait dialog of the latest submission: subscribe replaces it each time and that task's
	 * onPostExecute dismisses it.
	 */
	private ProgressDialog mProgressDialog = null;
	
	/**
	 * The Submitter is built once here with the game name, so every submission from this panel
	 * carries the same game.
	 */
	public Subscriber(String gameName, Activity activity, ViewGroup layout)
	{
		mActivity = activity;
		mLayout = layout;
		mSubmitter = new Submitter(gameName);
		
		// Inflation must come before the findViewById calls below, which search only inside this
		// layout.
		activity.getLayoutInflater().inflate(R.layout.welberex_subscriber_layout, layout);
		// The panel stays hidden until showView.
		layout.setVisibility(View.GONE);
		
		mSubscribeLayout = layout.findViewById(R.id.welberex_subscriber_SubscribeLayout);
		mThankLayout = layout.findViewById(R.id.welberex_subscriber_ThankLayout);
		mNameEditText = (EditText)layout.findViewById(R.id.welberex_subscriber_NameEditText);
		mEmailEditText = (EditText)layout.findViewById(R.id.welberex_subscriber_EmailEditText);
		// Only the email field gets the editor listener, so Enter in the name field never submits.
		mEmailEditText.setOnEditorActionListener(this);
		
		TextView privacyText = (TextView)layout.findViewById(R.id.welberex_subscriber_PrivacyTextView);
		// The privacy string is HTML, and LinkMovementMethod makes its links respond to taps.
		privacyText.setText(Html.fromHtml(activity.getString(R.string.welberex_subscriber_privacy)));
		privacyText.setMovementMethod(LinkMovementMethod.getInstance());
		
		layout.findViewById(R.id.welberex_subscriber_SubscribeButton).setOnClickListener(this);
		layout.findViewById(R.id.welberex_subscriber_BackButton).setOnClickListener(this);
		layout.findViewById(R.id.welberex_subscriber_ThankButton).setOnClickListener(this);
	}
	
	public void setSubscriberListener(SubscriberListener listener)
	{
		mListener = listener;
	}
	
	/**
	 * Each show resets to the form part, so reopening after a success shows the form again; typed
	 * text is not cleared.
	 */
	public void showView()
	{
		mSubscribeLayout.setVisibility(View.VISIBLE);
		mThankLayout.setVisibility(View.GONE);
		mLayout.setVisibility(View.VISIBLE);
		if (mListener != null) mListener.OnSubscriberShow();
	}
	
	/**
	 * Only the outer layout is hidden; the inner parts are left as they are because showView sets
	 * both of them.
	 */
	private void hideView()
	{
		mLayout.setVisibility(View.GONE);
		if (mListener != null) mListener.OnSubscriberHide();
	}
	
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.welberex_subscriber_SubscribeButton :
				subscribe();
				break;
				
			case R.id.welberex_subscriber_BackButton :
			case R.id.welberex_subscriber_ThankButton :
				hideView();
				break;
		}
	}
	
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// As in the activity, only an Enter key event submits.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{
			InputMethodManager in = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(mEmailEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			subscribe();
		}
		// Returns false even after submitting, so the key event is not reported as handled.
		return false;
	}
	
	private void subscribe()
	{
		// As in the activity, only emptiness is checked; the server judges the address.
		if (mEmailEditText.getText().length() == 0)
		{
			showError(R.string.welberex_subscriber_invalid_email_text);
			return;
		}
		
		// A fresh task is needed for each submission because an AsyncTask can be executed only
		// once; it is final so the cancel listener can reach it.
		final SubscribeTask task = new SubscribeTask();
		// Cancelling the wait abandons the request, so its result never arrives.
		mProgressDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.welberex_subscriber_wait), true, true,
			new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialog)
				{
					task.cancel(true);
				}
			});
		// The email goes first and the name second, matching params[0] and params[1] in
		// doInBackground and the order of Submitter.subscribe.
		task.execute(mEmailEditText.getText().toString(), mNameEditText.getText().toString());
	}
	
	private void showError(int messageId)
	{
		new AlertDialog.Builder(mActivity)
			.setTitle(R.string.welberex_subscriber_error_title)
			.setMessage(messageId)
			.setPositiveButton(R.string.welberex_subscriber_ok, null)
			.show();
	}
	
	/**
	 * Runs the submission off the UI thread. A failure keeps what was typed so the user can retry.
	 */
	private class SubscribeTask extends AsyncTask<String, Integer, Boolean>
	{
		@Override
		protected Boolean doInBackground(final String... params)
		{
			// Runs on a worker thread. Submitter turns I/O errors and any non-200 answer into
			// false, so no exception reaches here.
			return mSubmitter.subscribe(params[0], params[1]);
		}
		
		@Override
		protected void onPostExecute(final Boolean result)
		{
			// Runs on the UI thread, which is why the dialog and views are changed here and not in
			// doInBackground.
			mProgressDialog.dismiss();
			if (result.booleanValue())
			{
				// The panel stays visible on the thank-you part until the Thank button hides it.
				mSubscribeLayout.setVisibility(View.GONE);
				mThankLayout.setVisibility(View.VISIBLE);
			}
			else showError(R.string.welberex_subscriber_request_failed);
		}
	}
}
