/*
 * Starts the launcher Activity and checks that it shows the menu after 3 ticks. Center then starts
 * level 1 with the hero standing on the ground at row 13 and full life. Pausing the Activity stops
 * the game loop: a right key held down while paused has no effect until resume, and two ticks
 * later he runs.
 */
package com.game.warriorprince;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameRunner.class)
public class StartTest
{
	@Test
	public void startsToTheMenuAndNewGameShowsLevelOneWithTheHeroOnTheGround()
	{
		Play play = new Play();
		play.ticks(3);
		assertEquals(MyCanvas.MENU, MyCanvas.currPage);
		play.press(KeyEvent.KEYCODE_DPAD_CENTER);
		play.ticks(5);
		MyCanvas canvas = play.canvas;
		assertEquals(MyCanvas.GAME, MyCanvas.currPage);
		assertEquals(1, MyCanvas.gameLevel);
		assertEquals(Hero.STAND, canvas.hero.action);
		assertTrue(MyCanvas.isGroundTouched);
		// Tile height times row 13 must equal his bottom edge, so he starts standing on top of row
		// 13.
		assertEquals(13 * MyCanvas.TILE_HEIGHT, canvas.hero.yPosition + canvas.hero.height);
		assertEquals(100, canvas.life);
		// the loop stops while the Activity is paused
		play.controller.pause();
		play.down(KeyEvent.KEYCODE_DPAD_RIGHT);
		play.ticks(5);
		// The right key pressed while paused still counts as held after resume, so he runs without
		// a new press.
		assertEquals(Hero.STAND, canvas.hero.action);
		play.controller.resume();
		play.ticks(2);
		assertEquals(Hero.RUN, canvas.hero.action);
	}
}
