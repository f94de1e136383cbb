/*
 * Drives the hero with key presses on the level-1 map and checks his action, position and the
 * canvas state after each move. until ticks at most n times, stopping as soon as the wanted action
 * is reached. feet gives the y of his bottom edge. hero.xPosition is measured on the screen, so a
 * map x is xPosition plus mapOffX. The tests count tiles as 16 pixels, so the ground row 13 puts
 * his feet at 208.
 */
package com.game.warriorprince;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The hero's moves on the level-1 map, from the keys. */
@RunWith(GameRunner.class)
public class HeroMovesTest
{
	final Play play = new Play().newGame();
	Hero hero = play.hero();

	/** Ticks until the hero's action is the one given, at most n ticks. */
	boolean until(int action, int n)
	{
		// The loop stops early once the action is reached. Some callers ignore the result and use
		// it only as a bounded wait.
		for (int i = 0; i < n && hero.action != action; i++)
		{
			play.ticks(1);
		}
		return hero.action == action;
	}

	int feet()
	{
		return hero.yPosition + hero.height;
	}

	@Test
	public void walkTurnsFirstIsStoppedByWallsAndScrollsWithinTheMap()
	{
		play.down(KEYCODE_DPAD_RIGHT);
		play.ticks(12);
		assertEquals(Hero.RUN, hero.action);
		// After 12 ticks of running the map has scrolled, and the hero stays fixed at
		// HeroXposOnScr on the screen.
		assertTrue(play.canvas.mapOffX > 0);
		assertEquals(play.canvas.HeroXposOnScr, hero.xPosition);
		play.ticks(10);
		play.up(KEYCODE_DPAD_RIGHT);
		play.ticks(2);
		// the tunnel's block at column 12 stops him standing
		assertEquals(12 * 16, hero.xPosition + play.canvas.mapOffX + hero.width);
		int x = hero.xPosition + play.canvas.mapOffX;
		// A left tap while he faces right only turns him: dir becomes -1, and he keeps standing at
		// the same map x.
		play.press(KEYCODE_DPAD_LEFT);
		assertEquals(-1, hero.dir);
		assertEquals(Hero.STAND, hero.action);
		assertEquals(x, hero.xPosition + play.canvas.mapOffX);
		// Holding key 4 for 30 ticks brings him to the map's start, where both mapOffX and his
		// screen x stop at 0.
		play.down(KEYCODE_4);
		play.ticks(30);
		assertEquals(0, play.canvas.mapOffX);
		assertEquals(0, hero.xPosition);
	}

	@Test
	public void jumpsRiseTwoTilesAndLandAndALongFallKills()
	{
		play.press(KEYCODE_DPAD_UP);
		assertEquals(Hero.JUMP, hero.action);
		play.ticks(3);
		// His standing top is 148, since his feet are at 208. Three ticks into the jump it is two
		// tiles (32 pixels) higher.
		assertEquals(148 - 32, hero.yPosition);
		assertTrue(until(Hero.STAND, 20));
		assertEquals(208, feet());
		// Key 1 jumps to the left. Key 3 then jumps to the right, into a fall that he survives at
		// full life.
		play.press(KEYCODE_1);
		assertEquals(Hero.JUMP, hero.action);
		assertEquals(-1, hero.dir);
		assertTrue(until(Hero.STAND, 20));
		play.press(KEYCODE_3);
		assertEquals(1, hero.dir);
		assertTrue(until(Hero.FALL, 10));
		assertTrue(until(Hero.STAND, 20));
		assertEquals(100, play.canvas.life);
		// With his feet on row 2 he falls far enough to the ground to die, and life ends at 0.
		play.heroAt(6, 2);
		assertTrue(until(Hero.DIE, 40));
		assertEquals(0, play.canvas.life);
	}

	@Test
	public void crouchRollsUnderALowCeilingWhereUpIsRefused()
	{
		play.heroAt(9, 13);
		play.press(KEYCODE_DPAD_DOWN);
		assertEquals(Hero.CROUCH, hero.action);
		play.press(KEYCODE_DPAD_RIGHT);
		assertEquals(Hero.CROUCH_ROLL, hero.action);
		assertTrue(until(Hero.CROUCH, 6));
		// The roll ends under a low ceiling, which sets isWallAbove, so up leaves him crouching.
		assertTrue(MyCanvas.isWallAbove);
		play.press(KEYCODE_DPAD_UP);
		assertEquals(Hero.CROUCH, hero.action);
		// Two more rolls bring him out from under the ceiling, after which up stands him.
		for (int i = 0; i < 2; i++)
		{
			play.press(KEYCODE_DPAD_RIGHT);
			until(Hero.CROUCH, 6);
		}
		assertFalse(MyCanvas.isWallAbove);
		play.press(KEYCODE_DPAD_UP);
		assertEquals(Hero.STAND, hero.action);
	}

	@Test
	public void ledgesAreGrabbedClimbedHungFromAndLeft()
	{
		play.heroAt(20, 13);
		play.down(KEYCODE_DPAD_RIGHT);
		play.press(KEYCODE_DPAD_UP);
		assertTrue(until(Hero.EDGE_HANG, 12));
		play.up(KEYCODE_DPAD_RIGHT);
		// While hanging his top is at 128, the same y his feet reach after he climbs onto the
		// ledge.
		assertEquals(128, hero.yPosition);
		// His right side lines up with the left edge of column 22.
		assertEquals(22 * 16 - hero.width, hero.xPosition + play.canvas.mapOffX);
		// down drops, and the ledge is grabbed again
		play.press(KEYCODE_DPAD_DOWN);
		assertEquals(Hero.FALL, hero.action);
		assertTrue(until(Hero.STAND, 20));
		play.down(KEYCODE_DPAD_RIGHT);
		play.press(KEYCODE_DPAD_UP);
		assertTrue(until(Hero.EDGE_HANG, 12));
		play.up(KEYCODE_DPAD_RIGHT);
		play.press(KEYCODE_DPAD_UP);
		assertEquals(Hero.TOP_EDGE_CLIMB, hero.action);
		assertTrue(until(Hero.STAND, 5));
		assertEquals(128, feet());
		// at the ledge's edge facing out, down hangs him from it
		play.press(KEYCODE_DPAD_LEFT);
		play.press(KEYCODE_DPAD_DOWN);
		assertEquals(Hero.TOP_EDGE_GETDOWN, hero.action);
		assertTrue(until(Hero.EDGE_HANG, 5));
		// After getting down from the ledge top he hangs facing right again, at the x of the first
		// grab.
		assertEquals(1, hero.dir);
		assertEquals(22 * 16 - hero.width, hero.xPosition + play.canvas.mapOffX);
		// away jumps off
		play.press(KEYCODE_DPAD_LEFT);
		assertEquals(Hero.JUMP, hero.action);
		assertTrue(until(Hero.STAND, 30));
		assertEquals(208, feet());
	}

	@Test
	public void ropesAreClimbedUpToTheCeilingAndDownAndJumpedOff()
	{
		play.heroAt(40, 13);
		play.down(KEYCODE_DPAD_UP);
		play.ticks(1);
		assertEquals(Hero.ROPE_CLIMB, hero.action);
		play.ticks(30);
		play.up(KEYCODE_DPAD_UP);
		// Thirty ticks of climbing take him to the ceiling, with his top at row 4's top (64).
		assertTrue(MyCanvas.isUpsideCollided);
		assertEquals(4 * 16, hero.yPosition);
		play.down(KEYCODE_DPAD_DOWN);
		play.ticks(5);
		play.up(KEYCODE_DPAD_DOWN);
		// Five ticks of down lower him by 20 pixels, 4 per tick.
		assertEquals(4 * 16 + 20, hero.yPosition);
		// Left while on the rope jumps off it to the left.
		play.press(KEYCODE_DPAD_LEFT);
		assertEquals(Hero.JUMP, hero.action);
		assertEquals(-1, hero.dir);
	}

	@Test
	public void slopesSlideHimDownAndJumpsLeaveTheSlide()
	{
		play.heroAt(28, 8);
		play.down(KEYCODE_DPAD_RIGHT);
		assertTrue(until(Hero.SLIDE, 10));
		play.up(KEYCODE_DPAD_RIGHT);
		assertTrue(until(Hero.STAND, 40));
		assertEquals(208, feet());
		// The slide from column 28 ends on the ground at column 34 or further right.
		assertTrue(play.heroCol() >= 34);
		play.heroAt(30, 8);
		// Placed at column 30 he starts sliding within 3 ticks, and up turns the slide into a
		// jump.
		assertTrue(until(Hero.SLIDE, 3));
		play.press(KEYCODE_DPAD_UP);
		assertEquals(Hero.JUMP, hero.action);
	}

	@Test
	public void attacksChainAndTheKnifeFliesOffTheScreen()
	{
		play.press(KEYCODE_7);
		assertEquals(Hero.SWORD_3, hero.action);
		assertTrue(until(Hero.STAND, 12));
		// a tap runs on; sword 3 from the run lasts its whole swing too
		play.down(KEYCODE_DPAD_RIGHT);
		play.up(KEYCODE_DPAD_RIGHT);
		play.ticks(2);
		assertEquals(Hero.RUN, hero.action);
		play.press(KEYCODE_7);
		assertEquals(Hero.SWORD_3, hero.action);
		assertTrue(until(Hero.STAND, 12));
		play.press(KEYCODE_9);
		assertEquals(Hero.KICK_FIGHT, hero.action);
		assertTrue(until(Hero.STAND, 8));
		// Each round presses key 5 twice. The first press must give SWORD_1 or KICK_FIGHT. The
		// loop retries for up to 30 rounds, since a check is made only between rounds.
		for (int i = 0; i < 30 && hero.action != Hero.SWORD_2; i++)
		{
			play.press(KEYCODE_5);
			assertTrue(hero.action == Hero.SWORD_1 || hero.action == Hero.KICK_FIGHT);
			play.press(KEYCODE_5);
			until(Hero.SWORD_2, 5);
			until(Hero.STAND, 8);
		}
		until(Hero.STAND, 8);
		play.press(KEYCODE_POUND);
		assertEquals(Hero.KNIFE_THROW, hero.action);
		// One throw leaves a knifeCount of 4.
		assertEquals(4, play.canvas.knifeCount);
		play.ticks(3);
		Elements knife = play.canvas.elementArr.elementAt(0);
		assertEquals(0, knife.type);
		int x = knife.xPosition;
		play.ticks(1);
		// The knife, element 0 of type 0, moves 8 pixels a tick, and 30 ticks later the element
		// list is empty.
		assertEquals(x + 8, knife.xPosition);
		play.ticks(30);
		assertTrue(play.canvas.elementArr.isEmpty());
	}

	@Test
	public void hitsHurtAndDeathLeadsToGameOverAndTheMenu()
	{
		// Setting isHit for one tick hurts him and takes life from 100 to 85.
		hero.isHit = true;
		play.ticks(1);
		assertEquals(Hero.HURT, hero.action);
		assertEquals(85, play.canvas.life);
		assertTrue(until(Hero.STAND, 5));
		// At life 0 he is marked dead and then dies. Eight ticks later the page is 9, and after 20
		// more the shutter has closed to shutterMaxY.
		play.canvas.life = 0;
		play.ticks(1);
		assertTrue(hero.isDead);
		assertTrue(until(Hero.DIE, 5));
		play.ticks(8);
		assertEquals(9, MyCanvas.currPage);
		play.ticks(20);
		assertEquals(play.canvas.shutterMaxY, play.canvas.shutterY);
		play.press(KEYCODE_DPAD_CENTER);
		assertEquals(MyCanvas.MENU, MyCanvas.currPage);
		// walking into a pit he falls off the bottom of the screen and dies
		hero = play.newGame().hero();
		play.heroAt(70, 13);
		play.down(KEYCODE_DPAD_RIGHT);
		assertTrue(until(Hero.DIE, 40));
		// He died because he fell past the bottom of the canvas, not because of any landing.
		assertTrue(hero.yPosition > MyCanvas.canvasHeight);
		play.ticks(8);
		assertEquals(9, MyCanvas.currPage);
	}
}
