package com.game.warriorprince;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: shows the game screen and runs its loop while in front.
 */
public class GameActivity extends Activity
{
	MyCanvas canvas;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		canvas = new MyCanvas(this);
		setContentView(canvas);
		canvas.requestFocus();
	}

	protected void onResume()
	{
		super.onResume();
		canvas.start();
	}

	protected void onPause()
	{
		canvas.stop();
		super.onPause();
	}
}
