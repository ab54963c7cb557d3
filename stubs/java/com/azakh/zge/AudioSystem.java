package com.azakh.zge;

import android.content.Context;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * Stand-in for the engine's audio system: no sound, only one line on System.err for each call,
 * with its arguments.
 */
public class AudioSystem
{
	public AudioSystem(Context context)
	{
		System.err.println("AudioSystem created for " + context.getClass().getName());
	}
	
	public void init(HashMap<String, Integer> resources)
	{
		System.err.println("AudioSystem.init " + resources.size() + " sounds " + new TreeMap<String, Integer>(resources));
	}
	
	public void shutdown()
	{
		System.err.println("AudioSystem.shutdown");
	}
	
	public static void postCommandEvent(int command, int parameter)
	{
		System.err.println("AudioSystem.postCommandEvent " + command + " " + parameter);
	}
}
