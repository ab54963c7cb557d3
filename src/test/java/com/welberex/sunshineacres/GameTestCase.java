package com.welberex.sunshineacres;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

/**
 * Starts the game as Android and its GL thread would, and reads the lines that the stand-ins write
 * on System.err.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase
{
	private PrintStream mErr = null;
	private ByteArrayOutputStream mOutput = new ByteArrayOutputStream();
	
	protected ActivityController<GameActivity> mGame = null;
	protected GameView mView = null;
	protected GameRenderer mRenderer = null;
	
	@Before
	public void captureOutput()
	{
		mErr = System.err;
		// Autoflush puts each line in the buffer at once; restoreOutput brings back the real
		// stream after every test.
		System.setErr(new PrintStream(mOutput, true));
	}
	
	@After
	public void restoreOutput()
	{
		System.setErr(mErr);
	}
	
	/** The lines that the stand-ins wrote since the last call, without other warnings. */
	protected String output()
	{
		StringBuilder lines = new StringBuilder();
		for (String line : mOutput.toString().split("\n"))
		{
			// Keeps only lines that start with one of these names followed by a space or dot.
			if (line.matches("(engine|AudioSystem|FlurryAgent|NewsletterServer)[ .].*")) lines.append(line).append('\n');
		}
		// The reset makes each call return only newer lines, so calling output() discards what
		// came before.
		mOutput.reset();
		return lines.toString();
	}
	
	protected GameActivity startGame()
	{
		mGame = Robolectric.buildActivity(GameActivity.class).setup();
		mView = (GameView)mGame.get().findViewById(777);
		mRenderer = new GameRenderer(mView);
		// The surface is created but not sized; tests call onSurfaceChanged when they need a size.
		mRenderer.onSurfaceCreated(null, null);
		return mGame.get();
	}
	
	protected void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/** Waits for background work, such as a subscription, to post its result. */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// At most 500 tries 10 ms apart, about 5 seconds, before the assertion fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
