package com.game.warriorprince;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Each enemy kind met in its level: it hurts the hero, and the hero's attacks kill it. */
@RunWith(GameRunner.class)
public class EnemiesTest
{
	final Play play = new Play().newGame();
	final MyCanvas canvas = play.canvas;

	/** The enemy from the letter at column col, the hero placed standing at column from. */
	Enemy meet(char letter, int col, int from)
	{
		play.heroAt(from, 13);
		Enemy e = play.enemy(letter);
		assertNotNull(letter + " spawned", e);
		assertEquals('.', canvas.levelTileMap[e.tileY][col]);
		return e;
	}

	/** Whether an element of the type hurts the hero within n ticks, his life kept up. */
	boolean shotBy(int type, int n)
	{
		for (int i = 0; i < n; i++)
		{
			canvas.life = 100;
			boolean wasHit = canvas.hero.isHit;
			Elements[] live = canvas.elementArr.toArray(new Elements[0]);
			play.ticks(1);
			for (Elements e : live)
			{
				if (!wasHit && canvas.hero.isHit && e.type == type && (e.hidden || e.collided))
				{
					play.ticks(1);
					return canvas.life < 100;
				}
			}
		}
		return false;
	}

	void killed(Enemy e, int score)
	{
		play.fight(e, 60);
		assertTrue(e.isDead);
		assertEquals(score + 100, canvas.score);
		play.ticks(40);
		assertTrue(e.hidden);
		assertEquals('.', canvas.levelTileMap[e.tileY][e.tileX]);
	}

	@Test
	public void theStudentHitsAndDies()
	{
		Enemy b = meet('B', 58, 55);
		play.walkTo(b.xPosition, 10);
		assertTrue(play.hurt(40));
		killed(b, 0);
	}

	@Test
	public void archersOfLevelOneShootArrowsAndDie()
	{
		Enemy u = meet('U', 66, 61);
		assertTrue(shotBy(1, 60));
		killed(u, 0);
		Enemy w = meet('W', 103, 98);
		assertTrue(shotBy(3, 60));
		killed(w, 100);
		Enemy v = meet('V', 112, 110);
		assertEquals(-1, v.dir);
		assertTrue(shotBy(1, 60));
		killed(v, 200);
	}

	@Test
	public void theChainIsGrabbedPumpedAndJumpedOff()
	{
		play.heroAt(71, 13);
		play.down(KEYCODE_DPAD_RIGHT);
		play.press(KEYCODE_DPAD_UP);
		for (int i = 0; i < 10 && !MyCanvas.isOnChain; i++)
		{
			play.ticks(1);
		}
		play.up(KEYCODE_DPAD_RIGHT);
		assertTrue(MyCanvas.isOnChain);
		assertEquals(Hero.CHAIN_SWING, canvas.hero.action);
		Enemy chain = play.enemy('A');
		play.down(KEYCODE_DPAD_RIGHT);
		play.ticks(20);
		play.up(KEYCODE_DPAD_RIGHT);
		assertTrue(chain.waitCtr > 15);
		play.press(KEYCODE_3);
		assertFalse(MyCanvas.isOnChain);
		assertEquals(Hero.JUMP, canvas.hero.action);
		assertEquals(1, canvas.hero.dir);
	}

	@Test
	public void theRollerMovesToAndFroHurtsAndTakesNoKnife()
	{
		Enemy h = meet('H', 84, 80);
		int x0 = h.xPosition;
		boolean left = false, right = false;
		for (int i = 0; i < 30; i++)
		{
			play.ticks(1);
			left |= h.xPosition < x0;
			right |= h.xPosition > x0;
		}
		assertTrue(left && right);
		play.press(KEYCODE_POUND);
		play.ticks(10);
		assertFalse(h.isDead);
		play.walkTo(h.xPosition, 10);
		assertTrue(play.hurt(40));
	}

	@Test
	public void theFourOfLevelTwoFightAndTheShurikenFliesBack()
	{
		canvas.startLevel(2);
		Enemy c = meet('C', 20, 16);
		play.walkTo(c.xPosition, 10);
		assertTrue(play.hurt(40));
		killed(c, 0);
		Enemy e = meet('E', 40, 36);
		play.walkTo(e.xPosition, 10);
		assertTrue(play.hurt(40));
		killed(e, 100);
		Enemy f = meet('F', 54, 50);
		play.walkTo(f.xPosition, 10);
		assertTrue(play.hurt(40));
		killed(f, 200);
		Enemy d = meet('D', 30, 25);
		assertTrue(shotBy(13, 60));
		// struck back, a shuriken hurts the one who threw it
		for (int i = 0; i < 80 && d.hits == 0; i++)
		{
			canvas.life = 100;
			for (Elements s : canvas.elementArr)
			{
				// a kick strikes on its third tick, a shuriken flies 8 a tick
				int gap = s.xPosition - (canvas.hero.xPosition + canvas.hero.width);
				if (s.type == 13 && !s.isEnd && gap >= 24 && gap < 40 && canvas.hero.action == Hero.STAND)
				{
					play.down(KEYCODE_9);
				}
			}
			play.ticks(1);
			play.up(KEYCODE_9);
		}
		assertEquals(2, d.hits);
		killed(d, 300);
	}

	@Test
	public void theCrowOfLevelThreeDivesAtTheHero()
	{
		canvas.startLevel(3);
		Enemy r = meet('R', 18, 12);
		int x0 = r.xPosition;
		assertTrue(play.hurt(60));
		assertTrue(r.xPosition != x0);
		killed(r, 0);
	}

	@Test
	public void theSnakeOfLevelFourThrows()
	{
		canvas.startLevel(4);
		Enemy g = meet('G', 18, 13);
		assertEquals(6, g.type);
		assertTrue(shotBy(17, 80));
		killed(g, 0);
	}
}
