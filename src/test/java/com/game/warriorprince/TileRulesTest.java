/*
 * Puts small char maps in place of the level with map, then places the hero with at, which runs
 * computeFlags. The tests then read the static flags and the ledge offsets. resolveHero is called
 * after at to push him out of solid tiles. '#' is solid, '|' is a rope and '@' is a platform. map
 * resets mapOffX to 0, so the x given to at is a map x.
 */
package com.game.warriorprince;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The flags and pushes MyCanvas reads off the tiles around the hero, on small maps. */
@RunWith(GameRunner.class)
public class TileRulesTest
{
	final MyCanvas canvas = new Play().newGame().canvas;
	final Hero hero = canvas.hero;

	void map(String... rows)
	{
		canvas.levelTileMap = new char[rows.length][];
		for (int r = 0; r < rows.length; r++)
		{
			canvas.levelTileMap[r] = rows[r].toCharArray();
		}
		// With no scroll, the hero's screen x and his map x are the same.
		canvas.mapOffX = 0;
	}

	void at(int x, int y, int dir)
	{
		hero.xPosition = x;
		hero.yPosition = y;
		// Hero.dir is a byte.
		hero.dir = (byte) dir;
		canvas.computeFlags();
	}

	@Test
	public void groundIsASolidTileUnderAFoot()
	{
		map("........", "........", "........", "........", "##|....@");
		at(0, 4, 1);
		assertTrue(MyCanvas.isGroundTouched);
		// One pixel above the ground row clears isGroundTouched.
		at(0, 3, 1);
		assertFalse(MyCanvas.isGroundTouched);
		at(17, 4, 1);
		assertTrue(MyCanvas.isGroundTouched);
		// a rope is no ground, the platform '@' is
		at(28, 4, 1);
		assertFalse(MyCanvas.isGroundTouched);
		at(100, 4, 1);
		assertTrue(MyCanvas.isGroundTouched);
	}

	@Test
	public void ceilingsOverHisHeadAndOverACrouch()
	{
		map("..##....", "........", "........", "........", "........", "########");
		// With his top at 16 his head meets the bottom of the '#' tiles at columns 2 and 3 of row
		// 0. Four pixels lower, at 20, it no longer does.
		at(32, 16, 1);
		assertTrue(MyCanvas.isUpsideCollided);
		assertFalse(MyCanvas.isWallAbove);
		at(32, 20, 1);
		assertFalse(MyCanvas.isUpsideCollided);
		// Far up at y -10 the same '#' is above him and sets isWallAbove, but at x 70, past column
		// 3, it does not.
		at(32, -10, 1);
		assertTrue(MyCanvas.isWallAbove);
		at(70, -10, 1);
		assertFalse(MyCanvas.isWallAbove);
	}

	@Test
	public void onRopeWhileHisMiddleOverlapsOne()
	{
		map("........", "........", "...|....", "...|....", "...|....", "........");
		// The rope fills column 3 (x 48 to 63) on rows 2 to 4. Moving the hero from x 40 to 49
		// takes him off it, and so does placing him below its rows.
		at(40, 20, 1);
		assertTrue(MyCanvas.isOnRope);
		at(49, 20, 1);
		assertFalse(MyCanvas.isOnRope);
		at(40, 80, 1);
		assertFalse(MyCanvas.isOnRope);
	}

	@Test
	public void aLedgeIsInReachOfHisHandsOnlyWithRoomToStandOnIt()
	{
		map("..........", "..........", "..........", "..........", "..........", ".....#....", ".....#....");
		at(50, 70, 1);
		assertTrue(MyCanvas.isReadyToClimb);
		// edgeOffY 80 is the top of row 5, where the ledge column begins.
		assertEquals(50, canvas.edgeOffX);
		assertEquals(80, canvas.edgeOffY);
		// Column 6 starts at 96, so facing left with his left side there reaches the ledge from
		// its right.
		at(96, 70, -1);
		assertTrue(MyCanvas.isReadyToClimb);
		assertEquals(96, canvas.edgeOffX);
		at(50, 100, 1);
		assertFalse(MyCanvas.isReadyToClimb);
		at(50, 70, -1);
		// Facing away from the ledge, or 30 pixels lower, he cannot grab it.
		assertFalse(MyCanvas.isReadyToClimb);
		// A '#' two rows above the ledge takes away the room to stand on it, so it can no longer
		// be grabbed.
		canvas.levelTileMap[2][5] = '#';
		at(50, 70, 1);
		assertFalse(MyCanvas.isReadyToClimb);
	}

	@Test
	public void wallsPushHimOutAndHeLandsOnATilesTop()
	{
		map(".....#....", ".....#....", ".....#....", ".....#....", ".....#....", ".....#....", "##########");
		hero.action = Hero.RUN;
		at(60, 36, 1);
		canvas.resolveHero();
		// Running right into the wall in column 5 (x 80 to 95) pushes him back to x 50, and
		// running left into it from x 90 pushes him out to 96.
		assertEquals(50, hero.xPosition);
		at(90, 36, -1);
		canvas.resolveHero();
		assertEquals(96, hero.xPosition);
		hero.action = Hero.FALL;
		at(0, 42, 1);
		canvas.resolveHero();
		// Falling at y 42 into the floor row, he is lifted back to 36.
		assertEquals(36, hero.yPosition);
		map("#####", ".....", ".....", ".....", "#####");
		hero.action = Hero.JUMP;
		hero.JumpHtReached = false;
		at(0, 10, 1);
		canvas.resolveHero();
		// Jumping up into the top row puts his top at that row's bottom (16) and sets
		// JumpHtReached, which ends the rise.
		assertEquals(16, hero.yPosition);
		assertTrue(hero.JumpHtReached);
	}
}
