/*
 * Forwards each GLSurfaceView renderer callback on the GL thread to the GameView: surface creation
 * to initOpenGL, size changes to resizeGame, and every frame to renderGame.
 */
package com.welberex.sunshineacres;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {
	
	private GameView mGameView = null;

	public GameRenderer(GameView v)
	{
		mGameView = v;
	}
	
	public void onDrawFrame(GL10 gl)
	{
		mGameView.renderGame();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		mGameView.resizeGame(width, height);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		mGameView.initOpenGL(config);
	}

}
