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

	/** The live enemy spawned from the letter, or null. */
	Enemy enemy(char letter)
	{
		for (Enemy e : canvas.enemyArr)
		{
			if (e != null && e.tileType == letter)
			{
				return e;
			}
		}
		return null;
	}

	/** Steps toward x until the hero is within reach of it, at most n ticks. */
	void walkTo(int x, int n)
	{
		for (int i = 0; i < n && Math.abs(x - canvas.hero.xPosition) > 40; i++)
		{
			int key = x > canvas.hero.xPosition ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
			down(key);
			ticks(1);
			up(key);
		}
	}

	/** Ticks, the hero's life kept up, until he is hit; whether he was within n ticks. */
	boolean hurt(int n)
	{
		for (int i = 0; i < n; i++)
		{
			canvas.life = 100;
			ticks(1);
			if (canvas.life < 100)
			{
				return true;
			}
		}
		return false;
	}

	/** Walks up to the enemy and strikes it with sword 3, each swing to its end, until it dies, life kept up. */
	void fight(Enemy e, int n)
	{
		for (int i = 0; i < n && !e.isDead; i++)
		{
			walkTo(e.xPosition, 1);
			press(KeyEvent.KEYCODE_7);
			for (int k = 0; k < 9 && canvas.hero.action == Hero.SWORD_3; k++)
			{
				canvas.life = 100;
				ticks(1);
			}
			canvas.life = 100;
		}
	}
	/** Whether an element of the type hurts the hero within n ticks, his life kept up. */
	boolean shotBy(int type, int n)
	{
		for (int i = 0; i < n; i++)
		{
			canvas.life = 100;
			boolean wasHit = canvas.hero.isHit;
			Elements[] live = canvas.elementArr.toArray(new Elements[0]);
			ticks(1);
			for (Elements e : live)
			{
				if (!wasHit && canvas.hero.isHit && e.type == type && (e.hidden || e.collided))
				{
					ticks(1);
					return canvas.life < 100;
				}
			}
		}
		return false;
	}

	/** Kicks as an element of the type comes 24 to 40 pixels before the hero (a kick strikes on its third tick);
	 * the element once struck back without hurting him, within n ticks. */
	Elements strikeBack(int type, int n)
	{
		for (int i = 0; i < n; i++)
		{
			canvas.life = 100;
			Elements[] live = canvas.elementArr.toArray(new Elements[0]);
			for (Elements s : live)
			{
				int gap = s.xPosition - (canvas.hero.xPosition + canvas.hero.width);
				if (s.type == type && gap >= 24 && gap < 40 && canvas.hero.action == Hero.STAND)
				{
					down(KeyEvent.KEYCODE_9);
				}
			}
			ticks(1);
			up(KeyEvent.KEYCODE_9);
			for (Elements s : live)
			{
				if (s.type == type && (s.isEnd || s.collided) && !canvas.hero.isHit)
				{
					return s;
				}
			}
		}
		return null;
	}
}
