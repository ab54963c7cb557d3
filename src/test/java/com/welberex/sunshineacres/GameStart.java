package com.welberex.sunshineacres;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import newsletter.NewsletterServer;

/**
 * Starts the game under Robolectric with the stand-ins, as Android would: the app and launcher
 * activity from the manifest, then the GL thread's renderer callbacks, which Robolectric does not
 * run itself. Run by the README's start command, not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart
{
	@Test
	public void start() throws Exception
	{
		// Also points Submitter at this server, so the newsletter panel has somewhere to post.
		NewsletterServer.start();
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		GameView view = (GameView)game.get().findViewById(777);
		
		// The order is created, then sized to the laid-out view, then three frames, as the GL
		// thread would call them.
		GameRenderer renderer = new GameRenderer(view);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
		for (int i = 0; i < 3; i++) renderer.onDrawFrame(null);
		
		game.pause().stop();
	}
}
