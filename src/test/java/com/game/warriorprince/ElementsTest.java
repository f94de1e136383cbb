/*
 * Tests of level-1 traps, pick-ups, spawns and knives: each test places the hero with Play, runs
 * game ticks, then checks the map tiles, element lists and hero values that MyCanvas keeps.
 */
package com.game.warriorprince;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Traps, pick-ups and projectiles on the level-1 map. */
@RunWith(GameRunner.class)
public class ElementsTest
{
	final Play play = new Play().newGame();
	final MyCanvas canvas = play.canvas;
	/**
	 * The same array the canvas rewrites in place as things spawn or are picked, so it holds only
	 * until another level is loaded.
	 */
	final char[][] map = canvas.levelTileMap;

	/**
	 * First element of the given type in the list, or null when none matches.
	 */
	Elements element(java.util.Vector<Elements> list, int type)
	{
		for (Elements e : list)
		{
			if (e.type == type)
			{
				return e;
			}
		}
		return null;
	}

	@Test
	public void aGemGivesLifeUpToAHundredOnce()
	{
		play.heroAt(42, 13);
		assertNotNull(element(canvas.elementArr, 2));
		assertEquals('g', map[12][47]);
		canvas.life = 90;
		// Hero x is on screen, so map column 47 becomes 47 * 16 minus the scroll offset.
		play.walkTo(47 * 16 - canvas.mapOffX, 10);
		play.ticks(1);
		assertEquals('p', map[12][47]);
		assertEquals(100, canvas.life);
		assertNotNull(element(canvas.topLayerArr, 15));
		play.heroAt(20, 13);
		play.heroAt(42, 13);
		assertNull(element(canvas.elementArr, 2));
	}

	@Test
	public void itemsShowTheirIconOverTheHeroAndGiveTheirEffect()
	{
		play.heroAt(48, 13);
		Elements icon = element(canvas.topLayerArr, 12);
		// pickItems passes the item letter as the icon's width, so the width tells which item was
		// touched.
		assertEquals('K', icon.width);
		// The new game's 5 knives plus the 5 from 'K'.
		assertEquals(10, canvas.knifeCount);
		canvas.life = 10;
		play.down(KEYCODE_DPAD_RIGHT);
		play.ticks(8);
		play.up(KEYCODE_DPAD_RIGHT);
		// Walking right picks the rest of the row, each cleared to '.': 'N' adds 10 knives, 'I'
		// 500 score and 'M' sets life to 100.
		assertEquals("..........", new String(map[12], 48, 10));
		assertEquals(20, canvas.knifeCount);
		assertEquals(500, canvas.score);
		assertEquals(100, canvas.life);
	}

	@Test
	public void spawnsComeBackWhenTheyLeaveTheViewAlive()
	{
		play.heroAt(52, 13);
		assertNotNull(play.enemy('B'));
		assertEquals('.', map[12][58]);
		play.heroAt(20, 13);
		assertEquals('B', map[12][58]);
		assertEquals('*', map[12][47]);
		play.heroAt(88, 13);
		assertEquals('y', map[12][90]);
		play.heroAt(60, 13);
		assertEquals('Y', map[12][90]);
	}

	@Test
	public void trapsHurtAndKill()
	{
		play.heroAt(89, 13);
		play.down(KEYCODE_DPAD_RIGHT);
		play.ticks(2);
		play.up(KEYCODE_DPAD_RIGHT);
		play.ticks(1);
		assertEquals(80, canvas.life);
		play.ticks(10);
		play.heroAt(94, 13);
		play.ticks(2);
		assertEquals(0, canvas.life);
		play.ticks(10);
		assertEquals(Hero.DIE, canvas.hero.action);
	}

	@Test
	public void lavaPoursHurtsAtItsLowerEdgeAndBlocks()
	{
		play.heroAt(96, 13);
		Elements lava = element(canvas.elementArr, 8);
		assertEquals('x', map[4][100]);
		play.ticks(16);
		assertEquals(64, lava.height);
		play.down(KEYCODE_DPAD_RIGHT);
		play.ticks(6);
		play.up(KEYCODE_DPAD_RIGHT);
		// His right side rests on the left edge of map column 100.
		assertEquals(100 * 16 - canvas.hero.width, canvas.hero.xPosition + canvas.mapOffX);
		canvas.hero.xPosition += 4;
		play.ticks(1);
		assertTrue(canvas.life < 100);
	}

	@Test
	public void aKillTurnsTheTildeTilesInViewIntoABridge()
	{
		play.heroAt(98, 13);
		play.fight(play.enemy('W'), 60);
		play.ticks(30);
		assertEquals("@@@@", new String(map[13], 106, 4));
		play.heroAt(107, 13);
		play.ticks(3);
		// 208 is 13 * 16, the top of row 13 where the bridge lies.
		assertEquals(208, canvas.hero.yPosition + canvas.hero.height);
		assertTrue(MyCanvas.isGroundTouched);
	}

	@Test
	public void aKnifeHurtsTheFirstEnemyItMeets()
	{
		play.heroAt(52, 13);
		Enemy b = play.enemy('B');
		play.press(KEYCODE_POUND);
		for (int i = 0; i < 20 && b.hits == 0; i++)
		{
			play.ticks(1);
		}
		// Kind 'B' starts with 3 hits, so one knife leaves 2.
		assertEquals(2, b.hits);
		assertNull(element(canvas.elementArr, 0));
	}
}
