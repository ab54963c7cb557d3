/*
 * Tests the newsletter panel inside GameActivity and the standalone WelberexSubscriberActivity by
 * typing into their fields and clicking their buttons. Before each test the in-process
 * NewsletterServer is started, which also points Submitter at its port; after each test it is
 * stopped. A submission runs on a background thread and posts its result to the main looper, so
 * the tests poll with waitFor and waitForError instead of checking right away. Outcomes are read
 * from the server's subscribed line through output(), from view visibility and from the latest
 * dialog.
 */
package com.welberex.WelberexSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welberex.sunshineacres.GameActivity;
import com.welberex.sunshineacres.GameTestCase;
import com.welberex.sunshineacres.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import newsletter.NewsletterServer;

/**
 * The newsletter panel in the game and the standalone screen, against the newsletter server
 * stand-in.
 */
public class SubscriberTest extends GameTestCase
{
	private HttpServer mServer = null;
	
	/**
	 * Starting the server again also resets the URL property, which
	 * cancellingTheWaitAbandonsTheRequest overwrites with its own port.
	 */
	@Before
	public void startServer() throws Exception
	{
		mServer = NewsletterServer.start();
	}
	
	@After
	public void stopServer()
	{
		mServer.stop(0);
	}
	
	/**
	 * Both UIs use the same view ids, so this one helper drives either the panel or the screen.
	 */
	private static void subscribe(Activity activity, String email, String name)
	{
		((TextView)activity.findViewById(R.id.welberex_subscriber_EmailEditText)).setText(email);
		((TextView)activity.findViewById(R.id.welberex_subscriber_NameEditText)).setText(name);
		activity.findViewById(R.id.welberex_subscriber_SubscribeButton).performClick();
	}
	
	/** Waits for the showing error dialog with this message, then closes it. */
	private void waitForError(Activity activity, int messageId) throws InterruptedException
	{
		String message = activity.getString(messageId);
		waitFor(() ->
		{
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The message is a CharSequence, so it is compared as text with the resolved string.
			return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
		});
		// Dismissing it matters because the check requires a showing dialog; without it, a second
		// wait for the same message would pass at once on this old dialog.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}
	
	private static WelberexSubscriberActivity openScreen(Intent intent)
	{
		// setup() takes the activity through create, start and resume, so its views exist before
		// the fields are filled.
		return Robolectric.buildActivity(WelberexSubscriberActivity.class, intent).setup().get();
	}
	
	@Test
	public void panelSubscribesShowsThanksAndHandsTheGameBack() throws Exception
	{
		GameActivity activity = startGame();
		View panel = activity.findViewById(R.id.NewsletterLayout);
		View thanks = activity.findViewById(R.id.welberex_subscriber_ThankLayout);
		activity.showNewsSubscriber();
		idle();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.welberex_subscriber_SubscribeLayout).getVisibility());
		assertEquals(View.GONE, thanks.getVisibility());
		// Discards the start-up lines, so the empty result below shows that a frame drawn while
		// the panel is up calls nothing in the engine.
		output();
		mRenderer.onDrawFrame(null);
		assertEquals("", output());
		
		subscribe(activity, "ann@example.com", "Ann");
		waitFor(() -> thanks.getVisibility() == View.VISIBLE);
		// The game name comes from GameActivity, so any word is accepted; the email and name must
		// come through unchanged.
		assertTrue(output().matches("NewsletterServer subscribed game=\\w+ email=ann@example.com name=Ann\n"));
		
		activity.findViewById(R.id.welberex_subscriber_ThankButton).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		mRenderer.onDrawFrame(null);
		// Once the panel is hidden, a frame updates the engine again.
		assertEquals("engine nativeUpdate\n", output());
	}
	
	@Test
	public void panelShowsDialogsForEmptyAndRefusedEmailAndBackHidesIt() throws Exception
	{
		GameActivity activity = startGame();
		activity.showNewsSubscriber();
		idle();
		subscribe(activity, "", "Ann");
		waitForError(activity, R.string.welberex_subscriber_invalid_email_text);
		
		// "ann" passes the local non-empty check but fails the server's email pattern, so the
		// answer is 400, Submitter returns false and the request-failed message appears.
		subscribe(activity, "ann", "Ann");
		waitForError(activity, R.string.welberex_subscriber_request_failed);
		// A failure leaves the typed email and the form part in place, so the user can retry.
		assertEquals("ann", ((TextView)activity.findViewById(R.id.welberex_subscriber_EmailEditText)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.welberex_subscriber_SubscribeLayout).getVisibility());
		
		activity.findViewById(R.id.welberex_subscriber_BackButton).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.NewsletterLayout).getVisibility());
		output();
		mRenderer.onDrawFrame(null);
		assertEquals("engine nativeUpdate\n", output());
	}
	
	@Test
	public void screenSubscribesWithTheGameNameAndCloses() throws Exception
	{
		WelberexSubscriberActivity screen = openScreen(new Intent().putExtra(WelberexSubscriberActivity.EXTRA_GAMENAME_INFO, "Farm"));
		subscribe(screen, "bob@example.com", "Bob");
		waitFor(screen::isFinishing);
		assertEquals("NewsletterServer subscribed game=Farm email=bob@example.com name=Bob\n", output());
	}
	
	@Test
	public void screenShowsDialogsForEmptyRefusedAndUnreachableKeepsTheEntriesAndBackCloses() throws Exception
	{
		WelberexSubscriberActivity screen = openScreen(new Intent());
		subscribe(screen, "", "Bob");
		waitForError(screen, R.string.welberex_subscriber_invalid_email_text);
		
		// "bob@example" has no dot after the @, so the server refuses it just as it refused "ann"
		// in the panel test.
		subscribe(screen, "bob@example", "Bob");
		waitForError(screen, R.string.welberex_subscriber_request_failed);
		
		// With the server stopped, the connection fails and the IOException becomes the same
		// request-failed message as a refusal.
		mServer.stop(0);
		subscribe(screen, "bob@example.com", "Bob");
		waitForError(screen, R.string.welberex_subscriber_request_failed);
		assertEquals("bob@example.com", ((TextView)screen.findViewById(R.id.welberex_subscriber_EmailEditText)).getText().toString());
		assertFalse(screen.isFinishing());
		
		screen.findViewById(R.id.welberex_subscriber_BackButton).performClick();
		assertTrue(screen.isFinishing());
	}
	
	@Test
	public void screenWithoutGameNameSubscribesAsUnknown() throws Exception
	{
		WelberexSubscriberActivity screen = openScreen(new Intent());
		subscribe(screen, "cy@example.com", "");
		waitFor(screen::isFinishing);
		// Without the extra the screen sends "Unknown"; an empty name is still sent and logged as
		// an empty value.
		assertEquals("NewsletterServer subscribed game=Unknown email=cy@example.com name=\n", output());
	}
	
	@Test
	public void cancellingTheWaitAbandonsTheRequest() throws Exception
	{
		// A server that takes the request and answers only when the test closes it.
		try (ServerSocket slowServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			// Port 0 picks a free port, and the property now points Submitter at this socket
			// instead of the NewsletterServer.
			System.setProperty(Submitter.SERVER_URL_PROPERTY, "http://localhost:" + slowServer.getLocalPort() + "/subscribe");
			WelberexSubscriberActivity screen = openScreen(new Intent());
			subscribe(screen, "dee@example.com", "Dee");
			// accept blocks until the request connects, so the task is certainly in flight when
			// the wait dialog is cancelled.
			Socket request = slowServer.accept();
			ShadowDialog.getLatestDialog().cancel();
			// Closing the socket without an answer makes the request fail, so an abandoned task
			// would have shown the request-failed dialog.
			request.close();
		}
		// Gives the worker time to finish; idle() then runs anything it posted to the main looper.
		Thread.sleep(500);
		idle();
		// The failure dialog would be the latest if the failed request had come back.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
