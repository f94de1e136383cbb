package com.game.warriorprince;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The bosses, the level flow they end, the level-2 cutscene and the progress kept. */
@RunWith(GameRunner.class)
public class BossesTest
{
	Play play = new Play().newGame();
	MyCanvas canvas = play.canvas;

	Boss meetBoss(int level, int from, int type)
	{
		if (level > 1)
		{
			canvas.startLevel(level);
		}
		play.heroAt(from, 13);
		assertNotNull(canvas.boss);
		assertEquals(type, canvas.boss.type);
		return canvas.boss;
	}

	/** Strikes the boss with sword 3 until the level is complete, life kept up. */
	void beat(int n)
	{
		for (int i = 0; i < n && MyCanvas.currPage == MyCanvas.GAME; i++)
		{
			play.walkTo(canvas.boss.xPosition, 1);
			play.press(KEYCODE_7);
			canvas.life = 100;
		}
		assertEquals(10, MyCanvas.currPage);
		assertNull(canvas.boss);
	}

	/** How far the level-2 boss's melee knocks the hero back, over at most n of them, the boss moved away as each starts. */
	int meleeKnock(Boss boss, int away, int n)
	{
		int knock = 0;
		for (int i = 0; i < n && knock == 0; i++)
		{
			play.walkTo(boss.xPosition, 20);
			for (int j = 0; j < 300 && boss.action != 1; j++)
			{
				canvas.life = 100;
				play.ticks(1);
			}
			boss.xPosition += away;
			int x = canvas.hero.xPosition;
			play.ticks(4);
			knock = canvas.hero.xPosition - x;
			boss.xPosition -= away;
		}
		return knock;
	}

	@Test
	public void theFirstBossWalksStrikesAndIsBeatenAndTheNextLevelContinuesLater()
	{
		Boss boss = meetBoss(1, 112, 0);
		int x = boss.xPosition;
		play.ticks(10);
		assertTrue(boss.xPosition != x);
		play.walkTo(boss.xPosition, 20);
		assertTrue(play.hurt(60));
		beat(300);
		assertEquals(2, canvas.savedLevel());
		play.press(KEYCODE_DPAD_CENTER);
		assertEquals(MyCanvas.GAME, MyCanvas.currPage);
		assertEquals(2, MyCanvas.gameLevel);
		// started anew, the menu offers to continue at level 2
		play.controller.pause().stop().destroy();
		play = new Play();
		play.ticks(2);
		play.press(KEYCODE_DPAD_DOWN);
		play.press(KEYCODE_DPAD_CENTER);
		assertEquals(MyCanvas.GAME, MyCanvas.currPage);
		assertEquals(2, MyCanvas.gameLevel);
	}

	@Test
	public void afterTheLastLevelFireReturnsToTheMenu()
	{
		Boss boss = meetBoss(4, 68, 0);
		boss.hitCounter = 1;
		beat(300);
		play.press(KEYCODE_DPAD_CENTER);
		assertEquals(MyCanvas.MENU, MyCanvas.currPage);
	}

	@Test
	public void theLevelTwoDaggerBlindsTheHeroAndOnlyThenIsTheBossBeaten()
	{
		Boss boss = meetBoss(2, 60, 1);
		play.walkTo(boss.xPosition, 20);
		for (int i = 0; i < 10; i++)
		{
			play.press(KEYCODE_7);
		}
		assertEquals(8, boss.hitCounter);
		for (int i = 0; i < 100 && MyCanvas.currPage != 20; i++)
		{
			play.ticks(1);
		}
		assertEquals(Hero.GO_BLIND, canvas.hero.action);
		assertEquals(20, MyCanvas.currPage);
		assertNotNull(MyCanvas.talkingFace[0]);
		play.ticks(12);
		assertEquals(48, canvas.cutShutter);
		for (int i = 0; i < 40 && MyCanvas.currPage == 20; i++)
		{
			play.ticks(1);
		}
		assertTrue(MyCanvas.isBlind);
		assertEquals(MyCanvas.GAME, MyCanvas.currPage);
		assertEquals(2, MyCanvas.gameLevel);
		boss = meetBoss(1, 64, 1);
		// now the dagger flies straight and can be struck back
		Elements dagger = play.strikeBack(14, 200);
		assertEquals(0, dagger.yVel);
		// the melee knocks back a hero within its reach, and only him
		assertTrue(meleeKnock(boss, 0, 20) != 0);
		assertEquals(0, meleeKnock(boss, 100, 1));
		beat(300);
	}

	@Test
	public void dyingBeforeTheBlindingOnLevelTwoOpensTheCutscene()
	{
		meetBoss(2, 60, 1);
		canvas.life = 0;
		for (int i = 0; i < 20 && MyCanvas.currPage != 20; i++)
		{
			play.ticks(1);
		}
		assertEquals(20, MyCanvas.currPage);
		assertNull(canvas.boss);
		assertEquals(100, canvas.life);
	}

	@Test
	public void theThirdBossShootsBeamsThatHurtTeleportsAndIsBeaten()
	{
		Boss boss = meetBoss(3, 62, 2);
		play.fight(play.enemy('F'), 60);
		boolean beam = false;
		int x = boss.xPosition, y = boss.yPosition;
		for (int i = 0; i < 60 && !beam; i++)
		{
			play.ticks(1);
			for (Elements e : canvas.elementArr)
			{
				beam |= e.type == 16;
			}
		}
		assertTrue(beam);
		assertTrue(play.shotBy(16, 100));
		// as it starts a shot, the boss is put on the ground before the hero: the beam is kicked back
		for (int i = 0; i < 200 && boss.action != 3; i++)
		{
			play.ticks(1);
		}
		boss.xPosition = canvas.hero.xPosition + 130;
		boss.yPosition = 144;
		assertNotNull(play.strikeBack(16, 40));
		play.ticks(40);
		assertTrue(boss.xPosition != x || boss.yPosition != y);
		beat(3000);
	}
}
