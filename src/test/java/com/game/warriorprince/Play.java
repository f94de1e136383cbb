package com.game.warriorprince;

import android.view.KeyEvent;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts the launcher Activity and drives it with key events and ticks of its loop. */
class Play
{
	final ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
	final MyCanvas canvas = controller.get().canvas;

	void ticks(int n)
	{
		ShadowLooper.idleMainLooper(n * MyCanvas.TICK, TimeUnit.MILLISECONDS);
	}

	void down(int keyCode)
	{
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	void up(int keyCode)
	{
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** A key pressed for one tick and released. */
	void press(int keyCode)
	{
		down(keyCode);
		ticks(1);
		up(keyCode);
		ticks(1);
	}

	/** From the menu, new game: level 1. */
	Play newGame()
	{
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		return this;
	}

	/** Puts the hero, standing, with his left side at map column col and his feet on the top of row feetRow. */
	Play heroAt(int col, int feetRow)
	{
		canvas.hero.xPosition = col * MyCanvas.TILE_WIDTH - canvas.mapOffX;
		canvas.hero.yPosition = feetRow * MyCanvas.TILE_HEIGHT - canvas.hero.height;
		ticks(2);
		return this;
	}

	Hero hero()
	{
		return canvas.hero;
	}

	/** The hero's left side in map columns. */
	int heroCol()
	{
		return (canvas.hero.xPosition + canvas.mapOffX) / MyCanvas.TILE_WIDTH;
	}
}
