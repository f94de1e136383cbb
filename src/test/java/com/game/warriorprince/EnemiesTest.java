/*
 * Checks the enemies of levels one to four by driving the game through Play. Each test starts a
 * new game on level 1; some first switch level with startLevel. It then places the hero a few
 * columns before an enemy's map letter with meet. Next it checks the enemy hurts him, using hurt
 * or shotBy, which reset life to 100 each tick so he never dies. Finally killed makes him kill it.
 * Every kill adds 100 to the score, so killed takes the score expected just before that kill.
 */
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
	/**
	 * JUnit builds a new instance for each test method, so every test starts from its own new game
	 * on level 1.
	 */
	final Play play = new Play().newGame();
	final MyCanvas canvas = play.canvas;

	/** The enemy from the letter at column col, the hero placed standing at column from. */
	Enemy meet(char letter, int col, int from)
	{
		// Row 13 is the level-1 ground row, so the hero stands on the floor a few columns before
		// the spawn.
		play.heroAt(from, 13);
		Enemy e = play.enemy(letter);
		assertNotNull(letter + " spawned", e);
		// The spawn column must read '.' once the enemy exists, so the letter is gone from the map
		// while the enemy lives.
		assertEquals('.', canvas.levelTileMap[e.tileY][col]);
		return e;
	}

	/**
	 * Swings sword 3 for up to 60 rounds until the enemy dies, then expects exactly 100 more
	 * points. After 40 more ticks the enemy must be hidden and its own tile must read '.'.
	 */
	void killed(Enemy e, int score)
	{
		play.fight(e, 60);
		assertTrue(e.isDead);
		// For example, the third kill in a test passes 200 and expects a score of 300.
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
		// True means the hero's life fell below 100 within 40 ticks of standing within reach.
		assertTrue(play.hurt(40));
		killed(b, 0);
	}

	@Test
	public void archersOfLevelOneShootArrowsAndDie()
	{
		Enemy u = meet('U', 66, 61);
		// Element type 1 is the shot checked for U and V, and type 3 for W.
		assertTrue(play.shotBy(1, 60));
		killed(u, 0);
		Enemy w = meet('W', 103, 98);
		assertTrue(play.shotBy(3, 60));
		// The second kill of the test, so the score before it is 100.
		killed(w, 100);
		Enemy v = meet('V', 112, 110);
		// V spawns two columns right of the hero, and its dir of -1 faces it toward him.
		assertEquals(-1, v.dir);
		assertTrue(play.shotBy(1, 60));
		killed(v, 200);
	}

	@Test
	public void theChainIsGrabbedPumpedAndJumpedOff()
	{
		play.heroAt(71, 13);
		play.down(KEYCODE_DPAD_RIGHT);
		play.press(KEYCODE_DPAD_UP);
		// Holding right while pressing up from column 71 should reach the chain within 10 ticks;
		// the loop stops as soon as it does.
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
		// Pushing right for 20 ticks while swinging must raise the chain's waitCtr past 15.
		assertTrue(chain.waitCtr > 15);
		// Key 3 lets go of the chain and jumps forward, to the right.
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
		// Over 30 ticks the roller must pass to both sides of its starting x.
		for (int i = 0; i < 30; i++)
		{
			play.ticks(1);
			left |= h.xPosition < x0;
			right |= h.xPosition > x0;
		}
		assertTrue(left && right);
		// A thrown knife gets 10 ticks to reach the roller and must not kill it.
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
		// The shuriken thrower D is met last, after the three kills above, so its kill expects a
		// score of 300.
		Enemy d = meet('D', 30, 25);
		assertTrue(play.shotBy(13, 60));
		// struck back, a shuriken hurts the one who threw it
		assertNotNull(play.strikeBack(13, 80));
		play.ticks(10);
		// Only one shuriken was struck back, yet D's hits count must read 2 before the sword
		// fight.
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
		// The crow must have moved from its spawn x by the time it hurts him, which shows it left
		// its place to reach him.
		assertTrue(r.xPosition != x0);
		killed(r, 0);
	}

	@Test
	public void theSnakeOfLevelFourThrows()
	{
		canvas.startLevel(4);
		Enemy g = meet('G', 18, 13);
		// The G spawn carries the type field 6.
		assertEquals(6, g.type);
		assertTrue(play.shotBy(17, 80));
		killed(g, 0);
	}
}
