/*
 * Tests GameActivity, GameView and GameRenderer through GameTestCase. startGame builds the
 * activity and calls the renderer's surface-created callback; each test then feeds input to the
 * view, draws frames by calling onDrawFrame by hand, and compares the lines logged by the engine,
 * AudioSystem and FlurryAgent. output() returns those lines and clears them, so a bare output()
 * call discards earlier lines and the next check sees only the step under test.
 */
package com.welberex.sunshineacres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;

import java.io.File;
import java.util.Locale;

public class GameActivityTest extends GameTestCase
{
	/**
	 * The engine's init line reports where the asset pack starts in its file, so comparing it with
	 * this raw resource's start offset shows which pack was handed over.
	 */
	private long offsetOf(int rawId)
	{
		return mGame.get().getResources().openRawResourceFd(rawId).getStartOffset();
	}
	
	private static KeyEvent key(int action, int keyCode)
	{
		return new KeyEvent(action, keyCode);
	}
	
	@Test
	public void startShowsTheGameAndJoinsAudioAnalyticsAndNewsletter()
	{
		GameActivity activity = startGame();
		assertSame(activity.findViewById(R.id.GameLayout), mView.getParent());
		assertEquals(View.GONE, activity.findViewById(R.id.EditText).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.SplashLayout).getVisibility());
		View newsletter = activity.findViewById(R.id.NewsletterLayout);
		assertEquals(View.GONE, newsletter.getVisibility());
		assertNotNull(newsletter.findViewById(R.id.welberex_subscriber_SubscribeButton));
		
		String started = output();
		// 41 equals the size of GetResourcesWithoutPrefix("assets") checked in
		// GameResourcesHasherTest.
		assertTrue(started, started.contains("AudioSystem.init 41 sounds {addmoney="));
		assertTrue(started, started.contains("FlurryAgent.onStartSession " + GameActivity.class.getName()));
		// The analytics session ends when the activity stops, after pausing.
		mGame.pause().stop();
		assertTrue(output().contains("FlurryAgent.onEndSession " + GameActivity.class.getName()));
		
		Configuration config = new Configuration();
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		config.keyboardHidden = Configuration.KEYBOARDHIDDEN_NO;
		// The application rewrites the given configuration in place, so a portrait, keyboard-shown
		// config comes back landscape with the keyboard hidden.
		activity.getApplication().onConfigurationChanged(config);
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, config.orientation);
		assertEquals(Configuration.KEYBOARDHIDDEN_YES, config.keyboardHidden);
	}
	
	@Test
	public void engineStartMakesTheFoldersAndHandsOverThePackThenResizes()
	{
		GameActivity activity = startGame();
		String files = activity.getFilesDir().getPath();
		assertTrue(new File(files, "user").isDirectory());
		String init = output();
		// The default test view is below both large-pack limits, so the 480x320 pack is the one
		// handed over at start.
		assertTrue(init, init.contains("engine nativeInit language=en data=" + files + " user=" + files + "/user assets: offset "
			+ offsetOf(R.raw.assets480x320) + " length "));
		
		// The surface size reaches the engine unchanged.
		mRenderer.onSurfaceChanged(null, 854, 480);
		assertEquals("engine nativeResize 854x480\n", output());
	}
	
	@Test
	public void largePackWhenTheViewIsAtLeast800WideOr480High()
	{
		startGame();
		// Each row is width, height and expected pack. 799x479 is below both limits and gets the
		// small pack, while reaching either 800 wide or 480 high alone gets the large one.
		int[][] sizes = { { 799, 479, R.raw.assets480x320 }, { 800, 100, R.raw.assets854x480 }, { 100, 480, R.raw.assets854x480 } };
		for (int[] size : sizes)
		{
			mView.layout(0, 0, size[0], size[1]);
			output();
			// Re-running the GL init with the new layout size logs the pack chosen for that size.
			mView.initOpenGL(null);
			assertTrue(output().contains(" assets: offset " + offsetOf(size[2]) + " "));
		}
	}
	
	@Test
	public void languagePackOfTheDefaultLocaleOrNone()
	{
		// The default locale is JVM-wide, so it is restored in finally to keep it from leaking
		// into later tests.
		Locale locale = Locale.getDefault();
		try
		{
			Locale.setDefault(Locale.GERMAN);
			startGame();
			// (?s) lets .* cross line ends. German gives language=de and the assets_de pack as the
			// language assets.
			assertTrue(output().matches("(?s).*language=de .* language assets: offset " + offsetOf(R.raw.assets_de) + " .*"));
			Locale.setDefault(Locale.JAPANESE);
			mView.initOpenGL(null);
			// Japanese has no language pack, so the engine is told it is absent.
			assertTrue(output().matches("(?s).*language=ja .* language assets: absent\n.*"));
		} finally
		{
			Locale.setDefault(locale);
		}
	}
	
	@Test
	public void frameDeliversTheLatestTextThenKeysThenTouches()
	{
		startGame();
		mView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		// In the logged line, action 0 is ACTION_DOWN and key 4 is KEYCODE_BACK.
		mView.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mView.OnEditTextChanged("a");
		mView.OnEditTextChanged("ab");
		output();
		mRenderer.onDrawFrame(null);
		// One frame delivers only the latest text ("ab", not "a"), then keys, then touches, then
		// the update, even though the touch arrived first.
		assertEquals("engine nativeOnTextEdited text=ab\nengine nativeOnKeyEvent action=0 key=4 char=0\n"
			+ "engine nativeOnTouchEvent action=0 x=10.0 y=20.0\nengine nativeUpdate\n", output());
		mRenderer.onDrawFrame(null);
		// Each queue is emptied once it is delivered, so the next frame only updates.
		assertEquals("engine nativeUpdate\n", output());
	}
	
	@Test
	public void inactiveFramesDeliverNothingAndKeepTheInput()
	{
		startGame();
		mView.setActive(false);
		mView.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mView.OnEditTextChanged("x");
		output();
		mRenderer.onDrawFrame(null);
		// An inactive frame logs nothing at all, not even nativeUpdate.
		assertEquals("", output());
		mView.setActive(true);
		mRenderer.onDrawFrame(null);
		// The queued input was kept and arrives in the usual text, keys, update order once the
		// view is active again.
		assertEquals("engine nativeOnTextEdited text=x\nengine nativeOnKeyEvent action=0 key=4 char=0\nengine nativeUpdate\n", output());
	}
	
	@Test
	public void backIsQueuedOtherKeysGetDefaultHandlingHomeEndsTheGame()
	{
		GameActivity activity = startGame();
		assertTrue(mView.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(mView.onKeyUp(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// Keys other than Back return false, leaving them to default handling, and they are not
		// queued: the frame below shows only the two Back events.
		assertFalse(mView.onKeyDown(KeyEvent.KEYCODE_A, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertFalse(mView.onKeyUp(KeyEvent.KEYCODE_A, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		output();
		mRenderer.onDrawFrame(null);
		assertEquals("engine nativeOnKeyEvent action=0 key=4 char=0\nengine nativeOnKeyEvent action=1 key=4 char=0\n"
			+ "engine nativeUpdate\n", output());
		
		mView.onKeyDown(KeyEvent.KEYCODE_HOME, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void pauseSendsAudioCommandFiveThenPausesTheEngineAndResumeResumesIt()
	{
		startGame();
		output();
		mGame.pause();
		// Audio command 5 with parameter -1 is posted before the engine is paused.
		assertEquals("AudioSystem.postCommandEvent 5 -1\nengine nativePaused\n", output());
		mGame.resume();
		assertEquals("engine nativeResumed\n", output());
	}
	
	@Test
	public void textFieldIsShownCentredOnYAndTypingReachesTheEngine()
	{
		GameActivity activity = startGame();
		EditText field = (EditText)activity.findViewById(R.id.EditText);
		activity.showEditText("name", 10, 100);
		// idle() runs whatever the show call posted to the main looper before the checks.
		idle();
		assertEquals(View.VISIBLE, field.getVisibility());
		assertEquals("name", field.getText().toString());
		// The field is 48 pixels high.
		assertEquals(76, ((FrameLayout.LayoutParams)field.getLayoutParams()).topMargin);
		output();
		mRenderer.onDrawFrame(null);
		// Filling the field through showEditText sends nothing to the engine; only the later edit
		// is reported.
		assertEquals("engine nativeUpdate\n", output());
		
		field.setText("names");
		mRenderer.onDrawFrame(null);
		assertEquals("engine nativeOnTextEdited text=names\nengine nativeUpdate\n", output());
		activity.hideEditText();
		idle();
		assertEquals(View.GONE, field.getVisibility());
	}
	
	@Test
	public void splashIsShownAndHiddenWithAudioCommandSix()
	{
		GameActivity activity = startGame();
		View splash = activity.findViewById(R.id.SplashLayout);
		activity.showSplash();
		idle();
		assertEquals(View.VISIBLE, splash.getVisibility());
		output();
		activity.hideSplash();
		idle();
		assertEquals(View.GONE, splash.getVisibility());
		// Hiding the splash posts audio command 6 with parameter -1.
		assertEquals("AudioSystem.postCommandEvent 6 -1\n", output());
	}
	
	@Test
	public void showURLOpensTheURLWithAViewIntent()
	{
		GameActivity activity = startGame();
		activity.showURL("http://localhost/news");
		idle();
		// Robolectric records started intents instead of opening them, so the next one can be
		// inspected.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://localhost/news"), intent.getData());
	}
	
	@Test
	public void terminateGameFinishesTheActivity()
	{
		GameActivity activity = startGame();
		activity.terminateGame();
		assertTrue(activity.isFinishing());
	}
}
