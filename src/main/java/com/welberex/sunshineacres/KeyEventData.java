/*
 * Carries one key event's action, key code and Unicode character through GameView's queue to the
 * GL thread.
 */
package com.welberex.sunshineacres;

public class KeyEventData {
	
	public int ActionCode = 0;
	public int KeyCode = 0;
	public int UniChar = 0;
	
	public KeyEventData()
	{	
	}
	
	public KeyEventData(int action, int key, int ch)
	{
		ActionCode = action;
		KeyCode = key;
		UniChar = ch;
	}
}
