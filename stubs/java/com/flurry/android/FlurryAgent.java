package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics agent: no analytics, only one line on System.err for each
 * call, with its arguments.
 */
public final class FlurryAgent
{
	public static void onStartSession(Context context, String apiKey)
	{
		System.err.println("FlurryAgent.onStartSession " + context.getClass().getName() + " " + apiKey);
	}
	
	public static void onEndSession(Context context)
	{
		System.err.println("FlurryAgent.onEndSession " + context.getClass().getName());
	}
}
