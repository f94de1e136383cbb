/*
 * Runs the game's short-lived effects and projectiles, where each instance is one bullet, arrow,
 * spark, lava column, boss missile or enemy throw chosen by its type code. Each call to draw is
 * one step: it moves the object, advances its counters and paints it from clip tables held by
 * MyCanvas, Hero, Enemy or the boss. It then hides the object if it has left the view and runs
 * checkCollision. checkCollision tests the object against the hero, enemies or boss and writes the
 * result into shared state such as hero.isHit, enemy isHurt, canvas.life and levelTileMap, and it
 * may queue new spark elements. checkHeroAttack supplies the hero's sword or kick box, so some
 * projectiles can be parried.
 */
package com.game.warriorprince;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds one effect or projectile. type selects its behaviour in both switch statements, and stage,
 * frame, index, length and isEnd are reused with a different meaning by each type.
 */
public class Elements 
{

	/**
	 * Per-type counters that must persist between calls. length times the lava pause, the gem drop
	 * distance and the spark lifetime. index holds a clip-table offset or, for boss projectiles,
	 * the animation step.
	 */
	private int length,index;
	/**
	 * Animation frame within a type's clip sequence; several types hide once it passes 2.
	 */
	private byte  frame=0;
	private MyCanvas canvas;
	public int xPosition, yPosition,width,height;
	public byte xVel, yVel, stage, type, dir;
	public boolean hidden, collided, isEnd;
	/**
	 * Cell of canvas.levelTileMap tied to this element, indexed as [tileY][tileX]; used by the gem
	 * spread, the spark pickup and the off-view tile update.
	 */
	int tileX, tileY;

	/**
	 * vx, vy and type are narrowed to byte, so values outside -128..127 wrap. stage, frame,
	 * length, index and the flags all start at zero or false.
	 */
	public Elements(int x, int y,int w, int h, int vx, int vy, boolean isHidden, int type,int tx,int ty, MyCanvas canvas) 
	{
		this.canvas=canvas;
		this.xPosition = x;
		this.yPosition = y;
		this.width = w;
		this.height = h;
		this.xVel = (byte) vx;
		this.yVel = (byte) vy;
		this.hidden = isHidden;
		this.tileX = tx;
		this.tileY = ty;
		this.type = (byte) type;
	}

	public void draw(Graphics g) 
	{
		// Any exception while updating or drawing is printed and swallowed, so the off-view check
		// and the collision test below still run for that call.
		try 
		{
			switch (type) 
			{
				case 0: // bullet

					xPosition += xVel;
					yPosition += yVel;
					// The bullet is drawn unmirrored only when xVel is positive; at zero or below
					// it is mirrored.
					g.drawRegion(MyCanvas.effectsImg, (137 * Device.scaledTo), (76 * Device.scaledTo),(19*Device.scaledTo),(8*Device.scaledTo),(xVel>0?Sprite.TRANS_NONE:Sprite.TRANS_MIRROR), xPosition, yPosition, 0);
					break;

				// //////////////////
				case 1: // arrow trap
					xPosition += xVel;
					yPosition += yVel;
					
					g.setColor(0xB8A300);
					// The shaft runs back from the tip by twice the velocity, so a faster arrow
					// looks longer. The second line, in the other colour, is shifted one pixel
					// down and right.
					g.drawLine(xPosition, yPosition, xPosition - (xVel<<1), yPosition - (yVel<<1));
					g.setColor(0x4E1A00);
					g.drawLine(xPosition + 1, yPosition + 1, xPosition- (xVel<<1) + 1, yPosition- (yVel<<1) + 1);
					g.setColor(0xADADAD);
					// Head triangle: its point sits one pixel ahead of the position, and its base
					// lies width pixels behind it, against the direction of travel, spanning
					// height above and below.
					g.fillTriangle(xPosition + (xVel<0?-1:1), yPosition + 1, xPosition + (xVel<0?1:-1) * width, yPosition-height, xPosition + (xVel<0?1:-1) * width, yPosition+height);
					break;

				
				// //////////////////
				
				
				case 2:// gem spark

					index = 2;
					
					// stage counts 0..8 and then wraps. It only shifts which of the three columns
					// each row uses, through (stage + i) % 3.
					stage = (++stage >= 9 ? 0 :stage);
					for (int i =0; i < 3; i++)
					{
						// effectClip holds six values per entry: source x, y, width and height,
						// then two draw offsets. Entry 2 is cut as a 3-by-3 grid whose row is i
						// and whose column rotates; each piece is placed at a random point inside
						// one tile and is randomly mirrored.
						g.drawRegion(MyCanvas.effectsImg,
								canvas.effectClip[(index * 6) + 0]
										+ (canvas.effectClip[(index * 6) + 2] * ((stage + i) % 3)),
								canvas.effectClip[(index * 6) + 1]
										+ (canvas.effectClip[(index * 6) + 3] * i),
								canvas.effectClip[(index * 6) + 2],
								canvas.effectClip[(index * 6) + 3],
								(MyCanvas.random(0, 1) == 1 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE),
								xPosition + MyCanvas.random(0, MyCanvas.TILE_WIDTH), 
								yPosition + MyCanvas.random(0, MyCanvas.TILE_HEIGHT), 0);
					}
					break;

				// ///////////////////

				case 3: // turret arrow
					xPosition += xVel;
					yPosition += yVel;

					g.setColor(0xB8A300);
					g.drawLine(xPosition, yPosition, xPosition - (xVel<<1), yPosition - (yVel<<1));
					g.setColor(0x4E1A00);
					g.drawLine(xPosition + 1, yPosition + 1, xPosition - (xVel<<1) + 1, yPosition - (yVel<<1) + 1);
					g.setColor(0xADADAD);
					// Same arrow as type 1, but the base of the head sits twice width behind the
					// point.
					g.fillTriangle(xPosition + (xVel<0?-1:1), yPosition + 1, xPosition + (xVel<0?2:-2) * width, yPosition-height, xPosition + (xVel<0?2:-2) * width, yPosition+height);
					break;

				case 5: // pillar effect 

					// Uses effectClip entries 7, 8 and 9 as frame goes from 0 to 2, and the
					// element hides after the third draw.
					index = (frame + 7) * 6;
					// xVel picks the sides. 0 draws both halves, 1 draws only the left half ending
					// at xPosition, and -1 draws only the mirrored right half starting at
					// xPosition. Both halves are centred vertically on yPosition.
					if (xVel == 0 || xVel == 1) {
						g.drawRegion(MyCanvas.effectsImg,
								canvas.effectClip[index + 0] , canvas.effectClip[index + 1],
								canvas.effectClip[index + 2] , canvas.effectClip[index + 3] , Sprite.TRANS_NONE,
								xPosition - canvas.effectClip[index + 2] , yPosition - (canvas.effectClip[index + 3] >> 1), 0);
					}// left
					if (xVel == 0 || xVel == -1) {
						g.drawRegion(MyCanvas.effectsImg, canvas.effectClip[index + 0] , canvas.effectClip[index + 1],
								canvas.effectClip[index + 2] , canvas.effectClip[index + 3] , Sprite.TRANS_MIRROR,
								xPosition, yPosition-(canvas.effectClip[index + 3] >> 1), 0);
					}
					frame++;
					if (frame > 2)
						hidden = true;
					break;

				// ///////////////////

				case 7: // hit spark

					// Entries 10 to 12 play once, shifted by the entry's offset at position 4, and
					// then the element hides.
					index = (frame + 10) * 6;
					g.drawRegion(MyCanvas.effectsImg, canvas.effectClip[index + 0],
							canvas.effectClip[index + 1], canvas.effectClip[index + 2] , canvas.effectClip[index + 3], Sprite.TRANS_NONE,
							xPosition + canvas.effectClip[index + 4] , yPosition + canvas.effectClip[index + 4], 0);

					frame++;
					if (frame > 2)
						hidden = true;
					break;

				// ///////////////////

				case 8: // lava

					// While length is 0 the column moves by yVel each call. It grows to four tile
					// heights, pauses, shrinks to zero height, then pauses again before growing.
					// isEnd tells which way the next move goes.
					if (length == 0) 
					{
						if (isEnd) 
						{
							height -= yVel;
							if (height <= 0) 
							{
								isEnd = false;
								length++;
							}
						} 
						else 
						{
							height += yVel;
							if (height >= (MyCanvas.TILE_HEIGHT << 2)) 
							{
								isEnd = true;
								length++;
							}
						}

					} 
					else
					{
						// Pause counter: it climbs from 1 to 10, and the next call resets it to 0,
						// so each pause lasts ten calls.
						length = ((length < 10) ? ++length : 0);
					}

					// The body tile comes from tileClip, which holds four values per entry: entry
					// 0 on level 4 and entry 9 on other levels, offset by frame.
					index = (MyCanvas.gameLevel == 4 ? 0 : 9) + frame;
					index <<= 2;// (index*4)
					// The body is painted as strips yVel pixels tall down to height, so yVel must
					// be positive for the loop to advance. With height 0 no strip is drawn and
					// only the cap remains.
					for (int i = 0; i < height; i += yVel) 
					{
						g.drawRegion(MyCanvas.levelTileImg,
								canvas.tileClip[index + 0],
								canvas.tileClip[index + 1],
								canvas.tileClip[index + 2],
								yVel, Sprite.TRANS_NONE, xPosition,
								yPosition + i, 0);
					}

					// The cap tile is drawn at the lava's lower edge, which is also where the
					// damage box in checkCollision sits.
					index = (frame + 11) << 2;
					g.drawRegion(MyCanvas.levelTileImg,
							canvas.tileClip[index + 0],
							canvas.tileClip[index + 1],
							canvas.tileClip[index + 2],
							canvas.tileClip[index + 3], Sprite.TRANS_NONE,
							xPosition, (
									yPosition + height), 0);

					break; 

				// ///////////////////

				case 11: // for gem after enemy kill

					index = frame + 14;
					index = index << 2;

					// stage counts calls. At stage 5 the effect spreads to neighbouring '~' tiles.
					// From stage 8 the tile is marked '@' and a falling frame is drawn each call,
					// with the drop growing by yVel.
					stage++;
					if (stage >= 8)
					{
						if (canvas.levelTileMap[tileY][tileX] == '~')
							canvas.levelTileMap[tileY][tileX] = '@';

						g.drawRegion(MyCanvas.levelTileImg,
								canvas.tileClip[index + 0],
								canvas.tileClip[index + 1],
								canvas.tileClip[index + 2],
								canvas.tileClip[index + 3], Sprite.TRANS_NONE,
								xPosition, (yPosition + length), 0);
						length += yVel;
						frame++;
					}

					// Each neighbour is a new type 11 element that repeats this, so the effect
					// runs along a row of '~' tiles. When both are drawn once per call, this tile
					// has passed stage 8 and holds '@' by the neighbour's stage 5, so the spread
					// does not come back.
					if (stage == 5) 
					{
						if (canvas.levelTileMap[tileY][tileX + 1] == '~') 
						{
							canvas.addElementArr(new Elements(xPosition + MyCanvas.TILE_WIDTH, yPosition, MyCanvas.TILE_WIDTH, MyCanvas.TILE_HEIGHT, 0, (MyCanvas.TILE_HEIGHT >> 2), false, 11,
									tileX + 1, tileY, canvas));
						}

						if (canvas.levelTileMap[tileY][tileX - 1] == '~')
						{
							canvas.addElementArr(new Elements(xPosition - MyCanvas.TILE_WIDTH, yPosition, MyCanvas.TILE_WIDTH, MyCanvas.TILE_HEIGHT, 0, (MyCanvas.TILE_HEIGHT >> 2), false, 11,
									tileX - 1, tileY, canvas));
						}
					} 
					else
					{
						// frame reaches 3 on the third falling draw at stage 10, which hides the
						// element and resets stage.
						if (frame > 2)
						{
							stage = 0;
							hidden = true;
						}

					}
					break;

				// ///////////////////

				case 12:// spell super animation

					// Here width is not a size but selects a cell of the grid at effectClip entry
					// 3, and xVel and yVel are overwritten with its column and row. For example,
					// 78 gives column 1, row 1, and 73 gives column 2, row 0.
					xVel = (byte) ((width == 75 || width == 77) ? 0 : ((width == 76 || width == 78) ? 1 : 2));
					yVel = (byte) ((width == 75 || width == 76 || width == 73) ? 0 : 1);

					index = 18;
					// Drawn over the hero, one tile above his position, not at this element's own
					// position. The element hides after 11 calls.
					g.drawRegion(MyCanvas.effectsImg,
							canvas.effectClip[index + 0]  + ( canvas.effectClip[index + 2]  * xVel),
							canvas.effectClip[index + 1]  + ( canvas.effectClip[index + 3] * yVel),
							canvas.effectClip[index + 2], canvas.effectClip[index + 3], Sprite.TRANS_NONE, canvas.hero.xPosition, canvas.hero.yPosition - MyCanvas.TILE_HEIGHT, 0);

					stage++;
					if (stage > 10)
						hidden = true;
					break;
					
				case 13:// trap shuriken

					xPosition += xVel;
					// The rotation index steps 1, 2, 3, 0 and repeats, cycling through four
					// entries of canvas.rotationArr.
					g.drawRegion(MyCanvas.effectsImg, (152 * Device.scaledTo), 0,
							(21*Device.scaledTo), (18*Device.scaledTo), canvas.rotationArr[stage < 3
									? ++stage
									: (stage = 0)], xPosition, yPosition, 0);
					break;

				// ///////////////////

				case 14:// boss dagger

					// Boss projectiles take their image and clip table from the boss, so the
					// element hides at once when there is no boss.
					if(canvas.boss==null)
					{
						hidden=true;
						break;
					}
					
					if (collided)
					{
						// After impact, index is forced to 3 and then counts up, giving frames 16,
						// 17, 18. The dagger hides on the frame that draws 18.
						index = (index < 3 ? 3 : ++index);
						
						hidden = (index >= 5);
						
						frame = (byte) (13 + index);
						
						// Impact frames are drawn twice: once plain at the left x offset and once
						// mirrored at the right x offset. clipArr stores eight values per frame:
						// the rectangle, then left and right x/y offsets chosen by dir.
						g.drawRegion(canvas.boss.image,
								canvas.boss.clipArr[frame << 3],
								canvas.boss.clipArr[(frame << 3) + 1],
								canvas.boss.clipArr[(frame << 3) + 2],
								canvas.boss.clipArr[(frame << 3) + 3],
								Sprite.TRANS_NONE, xPosition
										+ canvas.boss.clipArr[(frame << 3) + 4],
								yPosition + canvas.boss.clipArr[(frame << 3)    + (dir < 0 ? 5 : 7)], 0);
						
						g.drawRegion(canvas.boss.image,
								canvas.boss.clipArr[frame << 3],
								canvas.boss.clipArr[(frame << 3) + 1],
								canvas.boss.clipArr[(frame << 3) + 2],
								canvas.boss.clipArr[(frame << 3) + 3],
								Sprite.TRANS_MIRROR, xPosition
										+ canvas.boss.clipArr[(frame << 3) + 6],
								yPosition + canvas.boss.clipArr[(frame << 3)    + (dir < 0 ? 5 : 7)], 0);

					} 
					else 
					{
						xPosition += xVel;
						// In blind mode the dagger keeps its height and moves only sideways.
						if (!MyCanvas.isBlind)
							yPosition += yVel;
						
						// In flight, index cycles 0, 1, 2, so frames 13..15 loop.
						index = (index < 2 ? ++index : 0);
						
						frame = (byte) (13 + index);
						
						// In flight the image is mirrored when the dagger moves right.
						g.drawRegion(canvas.boss.image,
								canvas.boss.clipArr[frame << 3],
								canvas.boss.clipArr[(frame << 3) + 1],
								canvas.boss.clipArr[(frame << 3) + 2],
								canvas.boss.clipArr[(frame << 3) + 3],
								(xVel > 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE), xPosition
										+ canvas.boss.clipArr[(frame << 3) + (dir < 0 ? 4 : 6)],
								yPosition + canvas.boss.clipArr[(frame << 3)    + (dir < 0 ? 5 : 7)], 0);
					}
					break;

				// ///////////////////

				case 15:// item collision spark

					// Each call draws width / 2 sparks at random points inside the box, using
					// random effectClip entries from 13 upward. The element hides after 17 calls,
					// once length passes 16.
					for (int i = 0; i < width/2; i++)
					{
						index = MyCanvas.random(0, 2) + 13;
						index = (index * 6);
						g.drawRegion(MyCanvas.effectsImg, canvas.effectClip[index + 0]
										, canvas.effectClip[index + 1],
								canvas.effectClip[index + 2] , canvas.effectClip[index + 3] , Sprite.TRANS_NONE,
								xPosition + canvas.effectClip[index + 4] + MyCanvas.random(0, width), yPosition + canvas.effectClip[index + 5] + MyCanvas.random(0, height), 0);
					}
					length++;
					if (length > 16)
						hidden = true;
					break;

				// ///////////////////

				case 16:// lightning beam

					if(canvas.boss==null)
					{
						hidden=true;
						break;
					}
					
					if (collided)
					{
						// After impact the beam shows frame 19 and then 20, and it hides on the
						// second draw.
						frame = (byte) (frame != 19 ? 19 : 20);
						
						g.drawRegion(canvas.boss.image,
								canvas.boss.clipArr[frame << 3],
								canvas.boss.clipArr[(frame << 3) + 1],
								canvas.boss.clipArr[(frame << 3) + 2],
								canvas.boss.clipArr[(frame << 3) + 3], Sprite.TRANS_NONE, xPosition
										+ canvas.boss.clipArr[(frame << 3) + 4],
								yPosition + canvas.boss.clipArr[(frame << 3)    + (dir < 0 ? 5 : 7)], 0);

						hidden = (frame == 20);
					}
					else 
					{
						xPosition += xVel;
						yPosition += yVel;

						// In flight index toggles, so frames alternate 18 and 17, starting with
						// 18. The rotation steps as it does for the shuriken.
						index = (index == 0 ? 1 : 0);
						
						frame = (byte) (17 + index);

						g.drawRegion(canvas.boss.image,
								canvas.boss.clipArr[frame << 3],
								canvas.boss.clipArr[(frame << 3) + 1],
								canvas.boss.clipArr[(frame << 3) + 2],
								canvas.boss.clipArr[(frame << 3) + 3],
								canvas.rotationArr[stage < 3
										? ++stage
										: (stage = 0)], xPosition, yPosition,
								0);

						
					}
					break;

				// ///////////////////

				case 17:// enemy throw

					if (collided) 
					{
						// Impact shows frame 15 and then 16, and the element hides on the draw of
						// 16.
						frame = (byte) (frame != 15 ? 15 : 16);
						
						hidden = (frame == 16);
					} 
					else 
					{
						// Flight frames are clamped to at least 11 and climb to 14, then stay
						// there; from 0 the sequence is 12, 13, 14, 14. Frame 14 spins through
						// rotationArr instead of facing the direction of travel.
						frame = (frame < 11 ? 11 : frame);
						frame = (frame < 14 ? ++frame : 14);

						xPosition += xVel;
						// Setting isEnd stops vertical movement.
						if (!isEnd)
							yPosition += yVel;
					}
					
					// Frames for enemy sheet 3 start at enemyFramePos[3]. enemyClipping holds four
					// values per frame and enemyPlacingLf holds two.
					index = MyCanvas.enemyFramePos[3] + frame;

					
					g.drawRegion(Enemy.image[3],
							MyCanvas.enemyClipping[index << 2],
							MyCanvas.enemyClipping[(index << 2) + 1],
							MyCanvas.enemyClipping[(index << 2) + 2],
							MyCanvas.enemyClipping[(index << 2) + 3],
							(frame == 14 ? canvas.rotationArr[stage < 3 ? ++stage
									: (stage = 0)] : (xVel < 0 ? Sprite.TRANS_NONE
									: Sprite.TRANS_MIRROR)), xPosition
									+ MyCanvas.enemyPlacingLf[(index << 1)], yPosition
									+ MyCanvas.enemyPlacingLf[(index << 1) + 1], 0);

					break;

				case 18: // missile

					// stage 0..5 gives frames 2, 3, 4, 2, 3, 4 from the hero's sheet, and the
					// element hides after six calls.
					frame = (byte) (2 + (stage % 3));

					index = Hero.framePos[16] + frame;

					g.drawRegion(Hero.image[11], Hero.heroClipping[(index * 4) + 0],
							Hero.heroClipping[(index * 4) + 1], Hero.heroClipping[(index * 4) + 2],
							Hero.heroClipping[(index * 4) + 3], Sprite.TRANS_NONE, xPosition + Hero.heroPlacingRt[(index * 2) + 0],
							yPosition + Hero.heroPlacingRt[(index * 2) + 1], 0);

					
					stage++;
					hidden = (stage > 5);
					break;

			}
			// //////////////////

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		// Elements out of view hide, except type 11, which can finish off-screen. For types 8 to
		// 10 the tied tile char is lowered by 32, which turns an ASCII lowercase letter into its
		// uppercase form.
		if (!canvas.isInView(xPosition, yPosition, width, height) && type != 11) 
		{
			hidden = true;
			if (type == 8 || type == 9 || type == 10)
				canvas.levelTileMap[tileY][tileX] -= 32;
		}

		// Collision runs after movement, so it tests the new position. It also runs for an element
		// that has just become hidden, which is why several branches check hidden first.
		checkCollision();
	}

	/**
	 * Applies the result of contact for the current type. While hero.isHit is set, no hero hit is
	 * applied, and types with no case here do nothing.
	 */
	private void checkCollision() 
	{

		try 
		{
			switch (type) 
			{
				case 0:

					// The first live enemy the bullet touches, skipping enemy types 0 and 8, is
					// hurt, and the bullet hides with a hit spark. The boss is tested only if no
					// enemy was hit, so one bullet hurts at most one target.
					for (int i = 0; i < canvas.enemyArr.length; i++) 
					{
						if (canvas.enemyArr[i] != null
								&& canvas.enemyArr[i].type != 0
								&& canvas.enemyArr[i].type != 8
								&& !canvas.enemyArr[i].isDead) 
						{
							if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.enemyArr[i].xPosition,
									canvas.enemyArr[i].yPosition, canvas.enemyArr[i].width, canvas.enemyArr[i].height)) 
							{
								canvas.enemyArr[i].isHurt = true;
								canvas.addTopLayerElement(new Elements(xPosition, yPosition, 0, 0, 0, 0, false, 7, 0, 0, canvas));
								hidden = true;
								break;
							}
						}
					}

					if (canvas.boss != null && !hidden) 
					{
						if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.boss.xPosition,
								canvas.boss.yPosition, canvas.boss.width, canvas.boss.height)) 
						{
							canvas.boss.isHurt = true;
							canvas.addTopLayerElement(new Elements(xPosition, yPosition, 0, 0, 0, 0, false, 7, 0, 0,
									canvas));
							hidden = true;
						}

					}

					break;

				// /////////////////////////////////////////

				case 1:

				case 3:

				case 6:

					// A sword or kick landing on the arrow destroys it with a spark before the
					// hero test runs.
					if (!hidden && checkHeroAttack()) // check collision with
												// hero
					{
						hidden = true;
						canvas.addTopLayerElement(new Elements(xPosition, yPosition, 0, 0, 0, 0, false, 7, 0, 0, canvas));
						break;
					} 

					if (!canvas.hero.isHit && !hidden && !collided) 
					{
						// During CROUCH and CROUCH_ROLL only the lower half of the hero can be hit.
						if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.hero.xPosition,
								canvas.hero.yPosition + ((canvas.hero.action == Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL)?canvas.hero.height/2:0), canvas.hero.width,
								canvas.hero.height/((canvas.hero.action == Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL)?2:1))) 
						{
							canvas.hero.isHit = true;
							hidden = true;
							canvas.addTopLayerElement(new Elements(xPosition, yPosition, 0, 0, 0, 0, false, 7, 0, 0,
									canvas));
						}
					}
					break;

				// /////////////////////////////////////////

				case 2: // item Spark

					if (!canvas.hero.isHit && !hidden && !collided) 
					{
						// Pickup uses a box two tiles wide and high rather than the element's
						// size. It marks the tile 'p', adds a type 15 burst and adds 25 life
						// capped at 100; for example, 90 becomes 100.
						if (MyCanvas.intersectsOfSprites(xPosition, yPosition, MyCanvas.TILE_WIDTH << 1, MyCanvas.TILE_HEIGHT << 1,
								canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height)) 
						{
							canvas.levelTileMap[tileY][tileX] = 'p';
							canvas.addTopLayerElement(new Elements(xPosition, yPosition, MyCanvas.TILE_WIDTH, MyCanvas.TILE_HEIGHT, 0, 0, false, 15, 0, 0, canvas));

							canvas.life += 25;
							if (canvas.life > 100) 
							{
								canvas.life = 100;
							}
							canvas.playSound(4);
							hidden = true;
						}
					}
					break;

				// /////////////////////////////////////////

				case 8: // lava

					if (!canvas.hero.isHit && !hidden && !collided) 
					{
						// The damage box is one tile tall at the lava's lower edge. The hero's box
						// is his upper half, or for CROUCH a quarter-height box starting halfway
						// down.
						if (MyCanvas.intersectsOfSprites(xPosition, (yPosition + height),
								width, MyCanvas.TILE_HEIGHT, canvas.hero.xPosition, canvas.hero.yPosition
									+ ((canvas.hero.action == Hero.CROUCH)?canvas.hero.height/2:0), canvas.hero.width, canvas.hero.height/((canvas.hero.action == Hero.CROUCH)?4:2))) 
						{
							canvas.hero.isHit = true;
							canvas.life -= 5;
						}
					}

					// Apart from damage, the whole column plus its cap blocks the hero: he is
					// pushed out to whichever side his x position is on, even while the lava is
					// hidden or he is already hit.
					if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width,
							canvas.hero.height, xPosition, yPosition, width, height + MyCanvas.TILE_HEIGHT)) 
					{
						if (canvas.hero.xPosition < xPosition)
							canvas.hero.xPosition = xPosition - canvas.hero.width;
						else
							canvas.hero.xPosition = xPosition + width;

					}

					break;

				// /////////////////////////////////////////

				case 9:

					// Type 9 hurts only while frame is 0, and its box starts half a tile below the
					// position.
					if (!canvas.hero.isHit && !hidden && frame == 0) 
					{
						if (MyCanvas.intersectsOfSprites(xPosition, yPosition + (MyCanvas.TILE_HEIGHT >> 1), width, height, canvas.hero.xPosition,
								canvas.hero.yPosition + ((canvas.hero.action == Hero.CROUCH)?canvas.hero.height/2:0), canvas.hero.width,
								canvas.hero.height/((canvas.hero.action != Hero.CROUCH)?1:2))) 
						{
							canvas.hero.isHit = true;
							canvas.life -= 5;
						}
					}
					break;

				// /////////////////////////////////////////

				case 10:

					if (!canvas.hero.isHit && !hidden) 
					{
						if (MyCanvas.intersectsOfSprites(xPosition, yPosition + (MyCanvas.TILE_HEIGHT >> 1), width, height, canvas.hero.xPosition,
								canvas.hero.yPosition + ((canvas.hero.action == Hero.CROUCH)?canvas.hero.height/2:0), canvas.hero.width,
								canvas.hero.height/((canvas.hero.action != Hero.CROUCH)?1:2))) 
						{
							// Touching type 10 sets life to 0 outright.
							canvas.life = 0;
						}
					}
					break;

				// ///////////////////////////////////////////

				case 13:// shuriken

					// A sword or kick deflects the shuriken once: xVel reverses and isEnd blocks a
					// second deflection. After that it hurts the first live enemy it meets, of any
					// type, and hides.
					if (!isEnd && !hidden && checkHeroAttack()) 
					{
						xVel *= -1;
						isEnd = true;
						break;
					} 
					else if (!canvas.hero.isHit && !hidden && !collided) 
					{
						if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.hero.xPosition,
								canvas.hero.yPosition + ((canvas.hero.action == Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL)?canvas.hero.height/2:0), canvas.hero.width,
								canvas.hero.height/((canvas.hero.action == Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL)?2:1))) 
						{
							canvas.hero.isHit = true;
							hidden = true;
						}

					}

					if (isEnd) 
					{
						for (int i = 0; i < canvas.enemyArr.length; i++) 
						{
							if (canvas.enemyArr[i] != null && !canvas.enemyArr[i].isDead) 
							{
								if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height,
										canvas.enemyArr[i].xPosition, canvas.enemyArr[i].yPosition, canvas.enemyArr[i].width, canvas.enemyArr[i].height)) 
								{
									canvas.enemyArr[i].isHurt = true;
									hidden = true;
									break;
								}
							}
						}
					}

					break;

				// //////////////////////////////////////

				case 16:// beam

					// Parrying the beam only marks it collided, which switches draw to its impact
					// frames.
					if (!collided && !hidden && (checkHeroAttack())) 
					{
						collided = true;
						break;
					} 
					else if (!canvas.hero.isHit && !hidden && !collided) 
					{
						if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.hero.xPosition,
								canvas.hero.yPosition +((canvas.hero.action == Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL)?canvas.hero.height/2 : 0), canvas.hero.width,
								canvas.hero.height/((canvas.hero.action == Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL)?2:1))) 
						{
							canvas.hero.isHit = true;
							canvas.life += 10;
							collided = true;
						}
					}

					break;

				// //////////////////////////////////////

				case 14:// dagger

					// The dagger can be parried only in blind mode.
					if (!collided && !hidden && MyCanvas.isBlind && (checkHeroAttack())) 
					{
						collided = true;
						break;
					} 
					else if (!canvas.hero.isHit && !hidden && !collided) 
					{
						if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.hero.xPosition,
								canvas.hero.yPosition +((canvas.hero.action == Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL)?canvas.hero.height/2 : 0), canvas.hero.width,
								canvas.hero.height/((canvas.hero.action == Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL)?2:1))) 
						{

							// Outside blind mode, a hit switches the hero to GO_BLIND from its
							// first frame and spawns the missile effect near him.
							if (!MyCanvas.isBlind) 
							{
								canvas.hero.action = Hero.GO_BLIND;
								canvas.hero.frame = 0;
								canvas.hero.frameCtr = 0;
								collided = true;

								canvas.addTopLayerElement(new Elements(canvas.hero.xPosition - 28, canvas.hero.yPosition - 36, 0, 0, 0, 0, false, 18, 0, 0, canvas));

							} 
							else 
							{
								canvas.hero.isHit = true;
								canvas.life += 10;
								collided = true;
							}
						}
					}

					break;

				// //////////////////////////////////////

				case 17:// enemy throw

					// The hero cannot be hit by throws during JUMP.
					if (!canvas.hero.isHit && !hidden && !collided && (canvas.hero.action != Hero.JUMP)) 
					{
						if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.hero.xPosition,
								canvas.hero.yPosition +((canvas.hero.action == Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL)?canvas.hero.height/2 : 0), canvas.hero.width,
								canvas.hero.height/((canvas.hero.action == Hero.CROUCH||canvas.hero.action==Hero.CROUCH_ROLL)?2:1))) 
						{
							canvas.hero.isHit = true;
							collided = true;
						}
					}

					break;

				// /////////////////////////////////////////

			}

		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the hero's attack box overlaps this element. Each attack counts only on
	 * its active frames: SWORD_1 on frame 2, SWORD_2 on frame 3, SWORD_3 from frame 3 on, and
	 * KICK_FIGHT on frame 2. Any other action returns false.
	 */
	private boolean checkHeroAttack() 
	{
		switch (canvas.hero.action) 
		{

			case Hero.SWORD_1:
				// The box is two hero widths wide, in front of the hero on the side given by dir,
				// and raised half a tile.
				if (canvas.hero.frame == 2 && MyCanvas.intersectsOfSprites(
						(canvas.hero.dir > 0 ? canvas.hero.xPosition + canvas.hero.width
								: canvas.hero.xPosition - (canvas.hero.width << 1)), 
						canvas.hero.yPosition - (MyCanvas.TILE_HEIGHT >> 1), 
						canvas.hero.width << 1, canvas.hero.height, 
						xPosition, yPosition, width, height))
					return true;
				break;

			case Hero.SWORD_2:
				if (canvas.hero.frame == 3 && MyCanvas.intersectsOfSprites(
						(canvas.hero.dir > 0 ? canvas.hero.xPosition + canvas.hero.width
								: canvas.hero.xPosition - (canvas.hero.width << 1)),
						canvas.hero.yPosition - (MyCanvas.TILE_HEIGHT >> 1),
						canvas.hero.width << 1, canvas.hero.height, 
						xPosition, yPosition, width, height)) 
					return true;

				break;

			case Hero.SWORD_3:
				// SWORD_3 reaches both sides: with width 30 the box starts at x - 20 and spans 70
				// pixels, reaching 20 past each edge.
				if (canvas.hero.frame >= 3 && MyCanvas.intersectsOfSprites(
						canvas.hero.xPosition - (canvas.hero.width << 1) / 3,
						canvas.hero.yPosition,
						canvas.hero.width + (canvas .hero.width << 2) / 3,
						canvas.hero.height, xPosition, yPosition, width, height)) 
				{
					return true;
				}
				break;

			case Hero.KICK_FIGHT:

				// Kick reach is one hero width in front of the hero.
				if (canvas.hero.frame == 2 && MyCanvas.intersectsOfSprites(
						(canvas.hero.dir > 0 ? canvas.hero.xPosition + canvas.hero.width
								: canvas.hero.xPosition - canvas.hero.width),
						canvas.hero.yPosition - (MyCanvas.TILE_HEIGHT >> 1), 
						canvas.hero.width, canvas.hero.height, 
						xPosition, yPosition, width, height)) 
						return true;

				break;

		}

		return false;
	}

}
