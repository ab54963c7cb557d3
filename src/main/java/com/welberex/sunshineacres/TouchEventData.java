/*
 * Carries one touch event's action and coordinates through GameView's queue; the no-argument
 * constructor leaves ACTION_MOVE at (-1000, -1000).
 */
package com.welberex.sunshineacres;

import android.view.MotionEvent;

public class TouchEventData {
	
	public int ActionCode = MotionEvent.ACTION_MOVE;
	public float X = -1000.0f;
	public float Y = -1000.0f;
	
	public TouchEventData()
	{	
	}
	
	public TouchEventData(int action, float x, float y)
	{
		ActionCode = action;
		X = x;
		Y = y;
	}
}
