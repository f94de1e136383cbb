/*
 * Runs enemies of twelve behaviours, chosen by type, each advanced and drawn once per call to
 * draw. draw calls update, which moves the enemy, picks its frame, draws any chain links, parts or
 * wing halves itself through drawPart, and tests hits in both directions. update ends by setting
 * framePtr and imageRotation, and draw then blits that entry from the shared image array using the
 * MyCanvas clipping and placement tables. Enemies read and write the hero's fields directly, push
 * the hero out of their body with blockHero, and add effects and shots to the canvas.
 * initResources must fill the static image array for the current gameLevel before any enemy draws.
 */
package com.game.warriorprince;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Enemy {

	/**
	 * Shared by every enemy and indexed by imageNo; initResources rebuilds it, leaving null the
	 * slots not loaded for the current level.
	 */
	public static Image[] image;

	byte action;
	/**
	 * Selects the behaviour branch in update, from 0 to 11.
	 */
	byte type;
	private byte imageNo;

	/**
	 * Holds TRANS_MIRROR when dir is 1, else TRANS_NONE; it is set at the end of update, so parts
	 * drawn earlier in update use the value from the previous call.
	 */
	private byte imageRotation;
	/**
	 * Added to enemyFramePos[actionFrmPtr] to pick the drawn entry; each type uses its own frame
	 * ranges.
	 */
	public byte frame;
	/**
	 * Counts calls between frame steps; type 0 borrows it as the clipping entry for chain links.
	 */
	public byte frameCtr;
	public byte hits = 0;
	public byte maxHits = 1;
	/**
	 * Set by checkHeroAttack to 1 or 2 just before the caller adds it to hits.
	 */
	private byte damage;
	/**
	 * Extra vertical draw offset of -1, 0 or 1, changed only by type 6 to bob its body.
	 */
	private byte offY;
	/**
	 * Number of chain links that follow the swing angle in type 0; it is 10 while nobody holds the
	 * chain, so all links swing.
	 */
	private byte linkNo = 10;
	/**
	 * Swing offset for type 0, passed to sin and cos after adding 90; type 6 reuses it as a wing
	 * frame counter from 3 to 8.
	 */
	public short  angle;
	/**
	 * Counts calls spent on the last death frame; odd values skip drawing so the body blinks, and
	 * once it passes 10 the enemy hides.
	 */
	private byte deadCtr;

	public byte framePart;
	/**
	 * Cooldown or phase counter whose meaning depends on type; for type 0 it is the swing
	 * amplitude, capped at 45 while a swing key is held.
	 */
	public byte waitCtr;
	/**
	 * Index into enemyFramePos giving this enemy's first frame entry.
	 */
	public byte actionFrmPtr;
	public byte yVel;
	public byte xVel;
	/**
	 * Used by type 0 only: it is nonzero for one call after each swing reversal, which holds the
	 * chain still at the end of each arc.
	 */
	private byte counter;
	byte dir;
	/**
	 * Entry index: enemyClipping holds four values per entry, the drawRegion source rectangle, and
	 * enemyPlacingLf and enemyPlacingRt hold two draw offsets per entry.
	 */
	private byte framePtr;
	/**
	 * Set when the enemy leaves the view or its death animation ends; update never clears it.
	 */
	boolean hidden;
	boolean isHolding;
	/**
	 * Turn or phase flag reused per type: arc side for type 0, walking back for type 1, leg cycle
	 * direction for types 3 and 5, ready to strike for type 9.
	 */
	boolean isEnd;
	boolean isDead;
	boolean isHurt;

	/**
	 * Enemy centre minus hero centre on x, so a positive value means the hero is to the left, and
	 * most types then set dir to -1.
	 */
	int xDistance;
	/**
	 * Enemy top minus hero top; types 2, 4, 6 and 10 also subtract half the enemy height.
	 */
	int yDistance;

	private int pauseCtr;
	/**
	 * Distance xPosition has moved from where the enemy was built; it is changed in step with
	 * every patrol move.
	 */
	private int spawnOffX;
	/**
	 * Draw position of the current chain link in type 0; links at or past linkNo keep the last
	 * xEnd and move yEnd down 12 each.
	 */
	private int xEnd;
	private int yEnd;

	int xPosition;
	int yPosition;

	int width;
	int height;

	/**
	 * Level map cell and tile character tied to this enemy; update writes tileType back to the
	 * cell when the enemy leaves view, and type 10 reads the cell to its right.
	 */
	int tileX;
	int tileY;
	char tileType;
	private MyCanvas canvas;

	/**
	 * maxHits is the kill threshold. The hits field starts at 0 and collects damage.
	 */
	public Enemy(int xPosition, int yPosition, int width, int height,
			int direction, int maxHits, int type, int imageNo, int actionFrmPtr,
			MyCanvas game, int tileX, int tileY, char tileType) {
		// The canvas supplies the hero, the level map, the score and the effect and shot lists
		// used in update.
		this.canvas = game;
		this.xPosition = xPosition;
		this.yPosition = yPosition;
		this.width = width;
		this.height = height;
		// A dir of 1 selects TRANS_MIRROR and the Rt placement table; any other value selects the
		// Lf table.
		this.dir = (byte) direction;
		this.type = (byte) type;
		this.imageNo = (byte) imageNo;
		this.actionFrmPtr = (byte) actionFrmPtr;
		this.maxHits = (byte) maxHits;
		this.tileX = tileX;
		this.tileY = tileY;
		this.tileType = tileType;
	}

	/**
	 * Rebuilds the whole array, so it must run before any enemy of the current gameLevel draws.
	 */
	public static void initResources() {
		try {
			image = new Image[6];
			// Slot 0 is loaded for every level, and type 0 draws its links from it whatever its
			// imageNo is.
			image[0] = Image.createImage("/e_A_chainLink.png");
			// Level 1 gets slots 1 and 5, level 2 and up slot 2, level 3 and up slot 4, level 4
			// and up slot 3.
			if (MyCanvas.gameLevel == 1) {
				image[1] = Image.createImage("/e_B_student.png");
				image[5] = Image.createImage("/e_U_stuBow.png");
			}
			if (MyCanvas.gameLevel > 1) {
				image[2] = Image.createImage("/e_CDEF_four.png");
			}
			if (MyCanvas.gameLevel > 3) {
				image[3] = Image.createImage("/e_G_snake.png");
			}
			if (MyCanvas.gameLevel > 2) {
				image[4] = Image.createImage("/e_R_flyCrow.png");
			}
		} catch (Exception e) {
			// A failed load leaves that slot and every later slot in this call null; the error is
			// only printed.
			e.printStackTrace();
		}
	}

	/**
	 * Advances one step of this enemy and may draw straight to g; draw calls it before drawing the
	 * main frame from the framePtr and imageRotation set at the end.
	 */
	private void update(Graphics g) {
		try {
			// Most cases share one pattern: measure the distance to the hero, play death frames
			// and break if dead, act when the hero is in range, then take damage through
			// checkHeroAttack; types 0 and 8 cannot be damaged.
			switch (type) {
			case 0:
				// The hero grabs only a resting chain (angle 0, waitCtr 0) while no chain is held
				// and the hero is alive; the hero box is shifted a quarter width forward and
				// halved in height, and only the lower three quarters of the chain are tested.
				if (MyCanvas.isOnChain == false && angle == 0 && waitCtr == 0
						&& canvas.life > 0
						&& MyCanvas.intersectsOfSprites(canvas.hero.xPosition
								+ (canvas.hero.width >> 2) * canvas.hero.dir,
								canvas.hero.yPosition, canvas.hero.width,
								canvas.hero.height >> 1, xPosition, yPosition
										+ (height >> 2), width, height
										- (height >> 2))) {
					MyCanvas.isOnChain = true;
					canvas.hero.action = Hero.CHAIN_SWING;
					canvas.hero.actionFrmPtr = 7;
					canvas.hero.frame = 0;
					canvas.hero.framePtr = (byte) (Hero.framePos[canvas.hero.actionFrmPtr] + canvas.hero.frame);
					canvas.hero.imageNo = 5;
					// The hero is placed under the chain's end, half its own height above the
					// chain's bottom.
					canvas.hero.xPosition = xPosition;
					canvas.hero.yPosition = yPosition + height
							- (canvas.hero.height >> 1);
					isHolding = true;
					// A starting amplitude of 15 gives steps of 15 / 3 = 5, so the angle goes 5,
					// 10, 15 and then reverses.
					waitCtr = 15;
					// The chain first swings opposite to the way the hero faced.
					dir = (byte) -canvas.hero.dir;
					// Worked example: chain height 120 and hero height 40 put the hero 100 below
					// the top, so linkNo is 100 / 12 = 8.
					linkNo = (byte) ((canvas.hero.yPosition - yPosition) / 12);
				}

				// Moves waitCtr / 3 per call and reverses once the amplitude is reached; for an
				// amplitude below 3 the step is 0, so the chain stops moving.
				if (counter == 0) {
					angle += (waitCtr / 3) * dir;
					if (Math.abs(angle) >= waitCtr) {
						isEnd = !isEnd;
						dir *= -1;
						counter++;
					}
				} else {
					counter++;
					if (counter > 1) {
						counter = 0;
					}
				}
				frameCtr = 1;
				// Each of the 10 links sits 12 units further along the swing from the anchor,
				// scaled by Device.scaledTo; from linkNo on, links hang straight down 12 below the
				// previous one at the same x.
				for (int i = 0; i < 10; i++) {
					if (i < linkNo) {
						yEnd = yPosition
								+ Device.scaledTo * 12 * i
								* MyCanvas.sin(angle + 90) / 255;
					} else {
						yEnd += 12;
					}
					if (i < linkNo) {
						xEnd = xPosition
								+ (Device.scaledTo * 12 * i
										* MyCanvas.cos(angle + 90) / 255);
					}

					// frameCtr is 1 here, so every link uses clipping entry 1; it is reset to 0
					// after the loop so the chain's own frame stays entry 0.
					g.drawRegion(image[0],
							MyCanvas.enemyClipping[frameCtr * 4],
							MyCanvas.enemyClipping[frameCtr * 4 + 1],
							MyCanvas.enemyClipping[frameCtr * 4 + 2],
							MyCanvas.enemyClipping[frameCtr * 4 + 3], Sprite.TRANS_NONE, xEnd,
							yEnd, 0);

				}

				// Each call moves the held hero to link linkNo - 1 along the current angle so it
				// follows the swing; this offset is not scaled by Device.scaledTo.
				if (isHolding && canvas.life > 0) {
					canvas.hero.xPosition = xPosition
							+ (linkNo - 1)
							* 12
							* MyCanvas.cos(angle + 90) / 255;
					canvas.hero.yPosition = yPosition
							+ (linkNo - 1)
							* 12
							* MyCanvas.sin(angle + 90) / 255;
				}

				// key codes: 128 / 2 jump off, 4 / 64 swing, 16 kick off
				if (isHolding && (MyCanvas.haveKeyPressed(128)
						|| MyCanvas.haveKeyPressed(2))) {
					canvas.hero.action = Hero.JUMP;
					// The jump goes to -1 if key 128 is held at release, else to 1.
					canvas.hero.dir = (byte) (MyCanvas
							.haveKeyHold(128) ? -1 : 1);
					canvas.hero.frame = -1;
					canvas.hero.jumpLimit = 3;
					canvas.hero.jumpCtr = 0;
					canvas.hero.JumpHtReached = false;
					MyCanvas.isOnChain = false;
					isHolding = false;
					// Releasing restores linkNo to 10 so every link swings again.
					linkNo = 10;
				} else if (isHolding
						&& (MyCanvas.haveKeyHold(4) || MyCanvas
								.haveKeyHold(64))) {
					canvas.hero.frame = 1;
					// Holding a swing key grows the amplitude by 1 per call, up to 45.
					if (waitCtr < 45) {
						waitCtr++;
					}
				} else if (isHolding && MyCanvas.haveKeyPressed(16)) {
					canvas.hero.action = Hero.FALL;
					MyCanvas.isOnChain = false;
					isHolding = false;
					linkNo = 10;
				} else {
					if (isHolding && canvas.hero.isDead == false) {
						canvas.hero.frame = 0;
					}
					// Damping at each arc end: the amplitude loses a fifth while above 5, then 1
					// per arc, so 45 goes 36, 29, 24, 20, 16, 13, 11, 9, 8, 7, 6, 5, then 4 down
					// to 0. The angle is clamped to the new amplitude with its old sign, and at 0
					// the chain can be grabbed again.
					if (waitCtr > 5 && Math.abs(angle) >= waitCtr) {
						waitCtr -= waitCtr / 5;
						angle = (short) (((angle > 0) ? (1) : (-1)) * waitCtr);
						angle = (waitCtr == 0) ? 0 : angle;
					} else if (waitCtr > 0 && Math.abs(angle) >= waitCtr) {
						waitCtr--;
						angle = (short) (((angle > 0) ? (1) : (-1)) * waitCtr);
						angle = (waitCtr == 0) ? 0 : angle;
					}
				}
				frameCtr = 0;
				break;

			case 1:
				xDistance = xPosition + (width >> 1)
						- (canvas.hero.xPosition + (canvas.hero.width >> 1));
				yDistance = yPosition - canvas.hero.yPosition;
				xVel = 4;

				// Death shows frames 7 to 9, one step per 4 calls; on frame 9 deadCtr counts up,
				// and the blinking body hides once it passes 10.
				if (isDead) {
					if (deadCtr > 10) {
						hidden = true;
					} else if (frame == 9) {
						deadCtr++;
					}
					frame = (frame < 7) ? (7) : frame;
					frameCtr++;
					if (frameCtr > 3) {
						frameCtr = 0;
						frame += 1;
						if (frame >= 10) {
							frame = 9;
						}
					}

					break;
				}

				// Runs before this call's movement, so the hero is pushed out using the enemy's
				// starting position.
				blockHero();

				dir = (byte) ((xDistance > 0) ? (-1) : (1));

				// Engages when the hero is within half the enemy height vertically, within twice
				// both widths horizontally, and no cooldown is running.
				if (Math.abs(yDistance) < (height >> 1)
						&& Math.abs(xDistance) < ((canvas.hero.width << 1) + (width << 1))
						&& waitCtr == 0) {
					// Strike range: frames cycle 2, 3, 4, 5, 6, then 3 again; the hit test on
					// frame 5 uses the framePtr set at the end of the previous call.
					if (Math.abs(xDistance) < ((canvas.hero.width >> 1) + width)) {
						frame = (frame < 2) ? (2) : frame;
						frame = (frame >= 6) ? (3) : (byte) (frame + 1);

						if (frame == 5 && canvas.hero.isHit == false) {
							if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition,
									canvas.hero.yPosition, (canvas.hero.width << 1),
									(canvas.hero.height), xPosition
											+ ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2]
													: MyCanvas.enemyPlacingLf[framePtr * 2]),
											yPosition
													+ ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1]
															: MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
											MyCanvas.enemyClipping[framePtr * 4 + 2],
											MyCanvas.enemyClipping[framePtr * 4 + 3]))
								canvas.hero.isHit = true;
						}

						// If the hero is in its hit state on frame 6, waitCtr becomes 1; the else
						// branch below then counts it up to 15 and clears it, giving 15 calls
						// without attacks.
						waitCtr = (byte) ((canvas.hero.isHit && frame == 6) ? (1) : 0);
					} else {
						if (frameCtr < 2) {
							frameCtr++;
						} else {
							frameCtr = 0;
							frame = (byte) ((frame == 0) ? (2) : (0));
							// spawnOffX is the offset from the spawn point. Every 3 calls it walks 4
							// pixels out up to two tiles left, then walks back to 0.
							if (spawnOffX > (-MyCanvas.TILE_WIDTH << 1) && isEnd == false) {
								spawnOffX -= xVel;
								xPosition -= xVel;
							} else {
								isEnd = true;
								spawnOffX += xVel;
								xPosition += xVel;
								if (spawnOffX >= 0) {
									isEnd = false;
								}
							}
						}
					}
				} else {
					// Out of range, frames 0 and 1 swap every 4 calls.
					if (frameCtr < 3) {
						frameCtr++;
					} else {
						frameCtr = 0;
						frame = (byte) ((frame == 0) ? (1) : (0));
					}
					// An active cooldown counts up and is cleared at 15; a zero value stays 0.
					waitCtr = (waitCtr == 0 || waitCtr >= 15) ? 0 : ++waitCtr;
				}

				if (checkHeroAttack()) {

					// Damage adds up until it reaches maxHits. The hurt frame is then replaced
					// by 0, so the death branch starts its animation from the beginning.
					hits += damage;

					frame = 7;

					if (hits >= maxHits) {
						isDead = true;
						canvas.score += 100;
						frame = 0;
						frameCtr = 0;
					}

					// An isHurt hit puts the effect at the enemy centre and skips the second
					// effect; other hits put it just past the hero's front edge. The later cases
					// handle this the same way.
					if (isHurt) {
						isHurt = false;
						canvas.addTopLayerElement( new Elements(xPosition + (width >> 1),
								yPosition + (height >> 1), 0, 0, 0, 0, false,
								5, 0, 0 , canvas));
						break;
					}

					canvas.addTopLayerElement( new Elements(((canvas.hero.dir == 1) ? (canvas.hero.xPosition
							+ (canvas.hero.width << 1)) : (canvas.hero.xPosition - canvas.hero.width)),
							canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0,
							0, 0, false, 5, 0, 0, canvas));

				}
				break;

			case 2:
				xDistance = xPosition + (width >> 1)
						- (canvas.hero.xPosition + (canvas.hero.width >> 1));
				yDistance = yPosition - canvas.hero.yPosition
						- (height >> 1);
				xVel = 4;

				if (isDead) {
					// Death shows frames 15 and 16, one step per 5 calls, then the same deadCtr
					// blink as type 1.
					if (deadCtr > 10) {
						hidden = true;
					} else if (frame == 16) {
						deadCtr++;
					}
					frame = (frame < 15) ? (15) : frame;
					frameCtr++;
					if (frameCtr > 4) {
						frameCtr = 0;
						frame += 1;
						if (frame >= 17) {
							frame = 16;
						}
					}

					break;
				}

				blockHero();

				dir = (byte) ((xDistance > 0) ? (-1) : (1));

				// Part 0 is drawn every call before the main frame, using the previous call's
				// imageRotation.
				framePart = 0;

				drawPart(g);

				// Fires at a hero level with it and within six tiles: frame rises by one per call,
				// the shot spawns on frame 5, and frame 7 is clamped to 6 and starts the cooldown.
				// From rest that runs frames 1 to 6; after a cooldown the climb restarts from 3.
				if (Math.abs(yDistance) < (height >> 1)
						&& Math.abs(xDistance) < (MyCanvas.TILE_WIDTH * 6) && waitCtr == 0) {
					frame += 1;

					if (frame >= 7) {
						frame = 6;
						waitCtr++;
					} else if (frame == 5) {
						// The shot starts 16 left of xPosition when facing left, or 54 right of it
						// otherwise; its speeds come from cos(0) and sin(0) times TILE_WIDTH,
						// shifted by 9.
						canvas.addElementArr( new Elements(xPosition + ((dir < 0) ? (-16) : (54)),
								yPosition + 16, 5, 3, (MyCanvas.TILE_WIDTH * MyCanvas.cos(0)>>9) * dir,
								(MyCanvas.TILE_WIDTH * MyCanvas.sin(0)>>9) , false,
								1, 0, 0,canvas));
					}
				} else {
					frame = 3;
					// The cooldown shows frame 3 and counts waitCtr up to 20 before firing is
					// allowed again.
					waitCtr = (waitCtr == 0) ? 0 : ++waitCtr;
					waitCtr = (waitCtr >= 20) ? 0 : waitCtr;
				}

				if (checkHeroAttack()) {

					hits += damage;

					frame = 14;

					if (hits >= maxHits) {
						isDead = true;
						canvas.score += 100;
						frame = 0;
						frameCtr = 0;
					}

					if (isHurt) {
						isHurt = false;
						canvas.addTopLayerElement( new Elements(xPosition + (width >> 1),
								yPosition + (height >> 1), 0, 0, 0, 0, false,
								5, 0, 0,canvas));
						break;
					}

					canvas.addTopLayerElement( new Elements(((canvas.hero.dir == 1) ? (canvas.hero.xPosition
							+ (canvas.hero.width << 1)) : (canvas.hero.xPosition - canvas.hero.width)),
							canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0,
							0, 0, false, 5, 0, 0,canvas));

				}

				break;

			case 3:
				xDistance = xPosition + (width >> 1)
						- (canvas.hero.xPosition + (canvas.hero.width >> 1));
				yDistance = yPosition - canvas.hero.yPosition;

				if (isDead) {
					if (deadCtr > 10) {
						hidden = true;
					} else if (frame == 16) {
						deadCtr++;
					}
					frame = (frame < 15) ? (15) : frame;
					frameCtr++;
					if (frameCtr > 4) {
						frameCtr = 0;
						frame += 1;
						if (frame >= 17) {
							frame = 16;
						}
					}

					break;
				}

				blockHero();

				// Close range: the enemy turns to the hero and strikes through frames 7, 8, 9 and
				// 10; the call after frame 10 starts a wait that shows frame 7 for 11 calls.
				if (Math.abs(yDistance) < (height >> 1)
						&& Math.abs(xDistance) < ((canvas.hero.width >> 1) + width)) {
					dir = (byte) ((xDistance > 0) ? (-1) : (1));
					framePart = 0;
					drawPart(g);
					if (frame == 10 || waitCtr != 0) {
						waitCtr++;
						frame = 7;
						if (waitCtr > 10) {
							waitCtr = 0;
							frame = 7;
						}
					} else {
						frame = (frame < 7 || frame > 10) ? (7) : ((byte) (frame + 1));
					}

					// Crouching avoids this strike; framePtr here was just set by drawPart to the
					// part-0 entry, so that entry's box is tested.
					if (frame == 10 && canvas.hero.isHit == false
							&& canvas.hero.action != Hero.CROUCH) {
						if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition,
								canvas.hero.yPosition, (canvas.hero.width << 1),
								(canvas.hero.height), xPosition
										+ ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2]
												: MyCanvas.enemyPlacingLf[framePtr * 2]),
										yPosition
										+ ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1]
												: MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
												MyCanvas.enemyClipping[framePtr * 4 + 2],
												MyCanvas.enemyClipping[framePtr * 4 + 3])) {
							// A landed hit also starts the wait on this call.
							waitCtr++;
							canvas.hero.isHit = true;
						}
					}
				} else {
					// Patrol: steps an eighth of a tile per call while within two tiles of the
					// spawn point, and the leg part cycles 0, 1, 2, 1, 0 through framePart and
					// isEnd.
					if (Math.abs(spawnOffX) < (MyCanvas.TILE_WIDTH << 1) && pauseCtr == 0) {
						spawnOffX += (MyCanvas.TILE_WIDTH >> 3) * dir;
						xPosition += (MyCanvas.TILE_WIDTH >> 3) * dir;
						if (isEnd) {
							framePart = (byte) ((framePart > 0) ? (framePart - 1) : (0));
							if (framePart <= 0) {
								isEnd = false;
							}
						} else {
							framePart = (byte) ((framePart < 2) ? (framePart + 1) : (2));
							if (framePart >= 2) {
								isEnd = true;
							}
						}
						drawPart(g);
						frame = 7;
					} else {
						framePart = 0;
						drawPart(g);
						frame = 7;
						// pauseCtr counts a 7-call pause at the patrol limit. The enemy then turns
						// and steps back a quarter tile so the next call is inside the limit.
						pauseCtr = ((pauseCtr > 5) ? (0): ++pauseCtr);
						if (pauseCtr == 0) {
							dir *= -1;
							spawnOffX += (MyCanvas.TILE_WIDTH >> 2)* dir;
							xPosition += (MyCanvas.TILE_WIDTH >> 2) * dir;
						}
					}
				}

				if (checkHeroAttack()) {

					hits += damage;

					frame = 14;

					if (hits >= maxHits) {
						isDead = true;
						canvas.score += 100;
						frame = 0;
						frameCtr = 0;
					}

					if (isHurt) {
						isHurt = false;
						canvas.addTopLayerElement( new Elements(xPosition + (width >> 1),
								yPosition + (height >> 1), 0, 0, 0, 0, false,
								5, 0, 0,canvas));
						break;
					}

					canvas.addTopLayerElement( new Elements(((canvas.hero.dir == 1) ? (canvas.hero.xPosition
							+ (canvas.hero.width << 1)) : (canvas.hero.xPosition - canvas.hero.width)),
							canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0,
							0, 0, false, 5, 0, 0,canvas));

				}

				break;

			case 4:
				xDistance = xPosition + (width >> 1)
						- (canvas.hero.xPosition + (canvas.hero.width >> 1));
				yDistance = yPosition - canvas.hero.yPosition
						- (height >> 1);
				// xVel is set but not read by this case.
				xVel = 4;

				if (isDead) {
					if (deadCtr > 10) {
						hidden = true;
					} else if (frame == 16) {
						deadCtr++;
					}
					frame = (frame < 15) ? (15) : frame;
					frameCtr++;
					if (frameCtr > 4) {
						frameCtr = 0;
						frame += 1;
						if (frame >= 17) {
							frame = 16;
						}
					}

					break;
				}

				blockHero();

				dir = (byte) ((xDistance > 0) ? (-1) : (1));

				framePart = 0;

				drawPart(g);

				if (Math.abs(yDistance) < (height >> 1)
						&& Math.abs(xDistance) < (MyCanvas.TILE_WIDTH * 6) && waitCtr == 0) {
					// Frames go 7, 8, 9, then 10 is turned into 11, where the shot spawns; the
					// next call overshoots to 12, clamps back to 11 and starts the cooldown, so
					// there is one shot per cycle.
					frame = (frame < 7 || frame > 11) ? (7) : ((byte) (frame + 1));
					frame = (frame == 10) ? 11 : (frame);
					if (frame >= 12) {
						frame = 11;
						waitCtr++;
					} else if (frame == 11) {
						// yPosition - 25 + 30 places the shot 5 below the enemy's top, with an x
						// speed of half a tile signed by dir and no y speed.
						canvas.addElementArr( new Elements(xPosition + ((dir < 0) ? (-19) : (37)),
								yPosition - 25 + 30, 20, 20, (MyCanvas.TILE_WIDTH >>1) * dir, 0,
								false, 13, 0, 0 , canvas));
					}
				} else {
					// The cooldown shows frame 7 until waitCtr reaches 20.
					frame = 7;
					waitCtr = (waitCtr == 0) ? 0 : ++waitCtr;
					waitCtr = (waitCtr >= 20) ? 0 : waitCtr;
				}

				if (checkHeroAttack()) {

					hits += damage;

					frame = 14;

					if (hits >= maxHits) {
						isDead = true;
						canvas.score += 100;
						frame = 0;
						frameCtr = 0;
					}

					if (isHurt) {
						isHurt = false;
						canvas.addTopLayerElement( new Elements(xPosition + (width >> 1),
								yPosition + (height >> 1), 0, 0, 0, 0, false,
								5, 0, 0,canvas));
						break;
					}

					canvas.addTopLayerElement( new Elements(((canvas.hero.dir == 1) ? (canvas.hero.xPosition
							+ (canvas.hero.width << 1)) : (canvas.hero.xPosition - canvas.hero.width)),
							canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0,
							0, 0, false, 5, 0, 0,canvas));

				}

				break;

			case 5:

				xDistance = xPosition + (width >> 1)
						- (canvas.hero.xPosition + (canvas.hero.width >> 1));
				yDistance = yPosition - canvas.hero.yPosition;

				if (isDead) {
					if (deadCtr > 10) {
						hidden = true;
					} else if (frame == 16) {
						deadCtr++;
					}
					frame = (frame < 15) ? (15) : frame;
					frameCtr++;
					if (frameCtr > 4) {
						frameCtr = 0;
						frame += 1;
						if (frame >= 17) {
							frame = 16;
						}
					}
					break;
				}

				blockHero();

				if (Math.abs(yDistance) < (height >> 1)
						&& Math.abs(xDistance) < ((canvas.hero.width >> 1) + width)) {
					dir = (byte) ((xDistance > 0) ? (-1) : (1));
					framePart = 0;
					drawPart(g);

					// Strike: frame 12 steps to 13 and is tested once, then the next call returns
					// to 12 and holds it for 11 calls while waitCtr counts.
					if (frame == 13 || waitCtr != 0) {
						waitCtr++;
						frame = 12;
						if (waitCtr > 10) {
							waitCtr = 0;
						}
					} else {
						// Always yields 13 here, because the branch above already took frame 13.
						frame = (frame < 13 || frame > 13) ? (13) : ((byte) (frame + 1));
					}

					if (frame == 13) {
						// drawPart above left framePtr on the part entry, so it is recomputed here
						// to test frame 13's own box.
						framePtr = (byte) (MyCanvas.enemyFramePos[actionFrmPtr] + frame);
						if (canvas.hero.isHit == false && canvas.hero.action != Hero.CROUCH) {
							if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition,
									canvas.hero.yPosition, (canvas.hero.width),
									(canvas.hero.height), xPosition
											+ ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2]
													: MyCanvas.enemyPlacingLf[framePtr * 2]),
											yPosition
													+ ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1]
															: MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
															MyCanvas.enemyClipping[framePtr * 4 + 2],
															MyCanvas.enemyClipping[framePtr * 4 + 3])) {
								waitCtr++;
								canvas.hero.isHit = true;
							}
						}
					}
				} else {
					// Same patrol and pause as type 3, but showing frame 12.
					if (Math.abs(spawnOffX) < (MyCanvas.TILE_WIDTH << 1) && pauseCtr == 0) {
						spawnOffX += (MyCanvas.TILE_WIDTH >> 3) * dir;
						xPosition += (MyCanvas.TILE_WIDTH >> 3)* dir;
						if (isEnd) {
							framePart = (byte) ((framePart > 0) ? (framePart - 1) : (0));
							if (framePart <= 0) {
								isEnd = false;
							}
						} else {
							framePart = (byte) ((framePart < 2) ? (framePart + 1) : (2));
							if (framePart >= 2) {
								isEnd = true;
							}
						}
						drawPart(g);
						frame = 12;
					} else {
						framePart = 0;
						drawPart(g);
						frame = 12;
						pauseCtr = ((pauseCtr > 5) ? (0) : (++pauseCtr));
						if (pauseCtr == 0) {
							dir *= -1;
							spawnOffX += (MyCanvas.TILE_WIDTH >> 2) * dir;
							xPosition += (MyCanvas.TILE_WIDTH >> 2) * dir;
						}
					}
				}

				if (checkHeroAttack()) {

					hits += damage;

					frame = 14;

					if (hits >= maxHits) {
						isDead = true;
						canvas.score += 100;
						frame = 0;
						frameCtr = 0;
					}

					if (isHurt) {
						isHurt = false;
						canvas.addTopLayerElement( new Elements(xPosition + (width >> 1),
								yPosition + (height >> 1), 0, 0, 0, 0, false,
								5, 0, 0,canvas));
						break;
					}

					canvas.addTopLayerElement( new Elements(((canvas.hero.dir == 1) ? (canvas.hero.xPosition
							+ (canvas.hero.width << 1)) : (canvas.hero.xPosition - canvas.hero.width)),
							canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0,
							0, 0, false, 5, 0, 0,canvas));

				}

				break;

			case 6:
				xDistance = xPosition + (width >> 1)
						- (canvas.hero.xPosition + (canvas.hero.width >> 1));
				yDistance = yPosition - canvas.hero.yPosition
						- (height >> 1);

				if (isDead) {
					// Death shows frames 9 to 11, one step per 3 calls, then hides; this type has
					// no deadCtr blink.
					frame = (frame < 9) ? (9) : frame;
					frameCtr++;
					if (frameCtr > 2) {
						frameCtr = 0;
						frame += 1;
						if (frame >= 12) {
							hidden = true;
							frame = 11;
						}
					}
					break;
				}

				blockHero();

				dir = (byte) ((xDistance > 0) ? (-1) : (1));

				offY = 0;

				// Wings: angle cycles 3 to 8, one per call, as the frame offset; the same entry is
				// drawn plain at the Lf placement and mirrored at the Rt placement, giving two
				// halves.
				framePtr = (byte) (MyCanvas.enemyFramePos[actionFrmPtr]);

				angle = ((angle < 3) || (angle >= 8)) ? (3)
						: (++angle);

				framePtr += angle;

				g.drawRegion(image[imageNo],
						MyCanvas.enemyClipping[framePtr << 2],
						MyCanvas.enemyClipping[(framePtr << 2) + 1],
						MyCanvas.enemyClipping[(framePtr << 2) + 2],
						MyCanvas.enemyClipping[(framePtr << 2) + 3],
						Sprite.TRANS_NONE, xPosition
								+ MyCanvas.enemyPlacingLf[(framePtr << 1)],
								yPosition
								+ MyCanvas.enemyPlacingLf[(framePtr << 1) + 1],
								0);

				g.drawRegion(image[imageNo],
						MyCanvas.enemyClipping[framePtr << 2],
						MyCanvas.enemyClipping[(framePtr << 2) + 1],
						MyCanvas.enemyClipping[(framePtr << 2) + 2],
						MyCanvas.enemyClipping[(framePtr << 2) + 3],
						Sprite.TRANS_MIRROR, xPosition
								+ MyCanvas.enemyPlacingRt[(framePtr << 1)],
								yPosition
								+ MyCanvas.enemyPlacingRt[(framePtr << 1) + 1],
								0);

				// Drop range: level with the hero, within its width plus four enemy widths, while
				// waitCtr is at most 5.
				if (Math.abs(yDistance) < (height >> 1)
						&& Math.abs(xDistance) < (canvas.hero.width + (width << 2))
						&& waitCtr <= 5) {

					framePart = 2;

					drawPart(g);

					// waitCtr advances only when MyCanvas.random(0, 1) returns 0, except that 3
					// always advances, so one drop happens per pass through 3; after 6 the else
					// branch counts on to 25 and clears it.
					waitCtr = ((MyCanvas.random(0, 1) != 0) && waitCtr != 3) ? (waitCtr)
							: (++waitCtr);

							if (waitCtr == 3) {
								// The drop spawns 13 above the enemy's top with x and y speeds of
								// a quarter tile, x signed by dir.
								canvas.addElementArr( new Elements(xPosition + ((dir < 0) ? (-4) : (37)),
										yPosition - 13, (MyCanvas.TILE_WIDTH >>1),
										(MyCanvas.TILE_HEIGHT >>1), (MyCanvas.TILE_WIDTH >> 2)
										* dir, (MyCanvas.TILE_HEIGHT >> 2), false,
										17, 0, 0 , canvas));
							}

				}

				else {

					// The body bobs 1 up on wing steps 4 and 8, 1 down on step 6, and stays level
					// otherwise.
					offY = ((angle == 4) || (angle == 8)) ? (-1) : offY;

					offY = (angle == 6) ? (1) : offY;

					framePart = 1;

					drawPart(g);

					waitCtr = (waitCtr == 0) ? 0 : ++waitCtr;
					waitCtr = (waitCtr >= 25) ? 0 : waitCtr;
				}

				// Frame 0 makes draw finish with the base entry on top of the wings and body.
				frame = 0;

				if (checkHeroAttack()) {

					hits += damage;

					if (hits >= maxHits) {
						isDead = true;
						canvas.score += 100;
						frame = 0;
						frameCtr = 0;
					}

					if (isHurt) {
						isHurt = false;
						canvas.addTopLayerElement( new Elements(xPosition + (width >> 1),
								yPosition + (height >> 1), 0, 0, 0, 0, false,
								5, 0, 0,canvas));
						break;
					}

					canvas.addTopLayerElement( new Elements(xPosition + (width >> 1),
							yPosition + (height >> 1), 0, 0, 0, 0, false,
							5, 0, 0,canvas));
				}
				break;

			case 7:

				// Death shows frame 16 and then 17, one per call, and hides on the call after 17.
				if (isDead) {

					if (frame == 17) {
						hidden = true;
					}
					frame = (frame < 15) ? (15) : frame;
					frame += 1;
					if (frame >= 18) {
						frame = 17;
					}

					break;
				}

				xDistance = xPosition + (width >> 1)
						- (canvas.hero.xPosition + (canvas.hero.width >> 1));
				yDistance = yPosition - canvas.hero.yPosition;

				// Flies a quarter tile per call in dir while cycling frames 0 to 3.
				frame = (frame < 3) ? ((byte) (frame + 1)) : (0);

				xPosition += (MyCanvas.TILE_WIDTH >> 2) * dir;

				// Within two hero widths, xDistance * -dir > 0 means the hero lies ahead; only the
				// y part of the steering velocity is applied, and x movement stays fixed.
				if (Math.abs(xDistance) <= (canvas.hero.width * 2)) {
					if (xDistance * -dir > 0) {
						// Aims at the hero's centre, an eighth of its height below its top;
						// yPosition moves only while the target is more than one step away.
						if (!getDirectionAndVelocity(
								xPosition,
								yPosition,
								canvas.hero.xPosition
								+ (canvas.hero.width >> 1),
								canvas.hero.yPosition + (canvas.hero.height >> 3),
								12)) {
							yPosition += yVel;
						}

						// SWORD_1 and SWORD_2 are the attack actions checked in
						// checkHeroAttack, so the hero cannot be hit during them.
						if (canvas.hero.isHit == false
								&& canvas.hero.action != Hero.SWORD_1
								&& canvas.hero.action != Hero.SWORD_2
								&& canvas.hero.action != Hero.CROUCH) {
							if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition,
									canvas.hero.yPosition, (canvas.hero.width),
									(canvas.hero.height), xPosition
											+ ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2]
													: MyCanvas.enemyPlacingLf[framePtr * 2]),
											yPosition
													+ ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1]
															: MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
															MyCanvas.enemyClipping[framePtr * 4 + 2],
															MyCanvas.enemyClipping[framePtr * 4 + 3])) {
								// Frame 4 marks the contact for this call only, since the next
								// call resets the frame cycle.
								frame = 4;
								canvas.hero.isHit = true;
								waitCtr++;
							}
						}
					} else if (xDistance * -dir < (0) && yDistance < (height)) {
						if (!getDirectionAndVelocity(
								xPosition,
								yPosition,
								canvas.hero.xPosition + (canvas.hero.width >> 1),
								canvas.hero.yPosition - (2 * canvas.hero.height),
								12)) {
							yPosition += yVel;
						}
					}
				}

				if (checkHeroAttack()) {

					hits += damage;

					if (hits >= maxHits) {
						isDead = true;
						canvas.score += 100;
						frame = 0;
						frameCtr = 0;
					}

					if (isHurt) {
						isHurt = false;
						canvas.addTopLayerElement( new Elements(xPosition + (width >> 1),
								yPosition + (height >> 1), 0, 0, 0, 0, false,
								5, 0, 0,canvas));
						break;
					}

					canvas.addTopLayerElement( new Elements(xPosition + (width >> 1),
							yPosition + (height >> 1), 0, 0, 0, 0, false,
							5, 0, 0,canvas));
					break;
				}

				// Turns at the canvas edges; a hit on this call breaks out before this check.
				if ((xPosition < 0 && dir < 0)
						|| (xPosition + (width ) > MyCanvas.canvasWidth && dir > 0)) {
					dir *= -1;
				}

				break;

			case 8:
				// Moves an eighth of a tile per call and has no death or damage path.
				xPosition += (MyCanvas.TILE_WIDTH >> 3) * dir;
				spawnOffX += ((MyCanvas.TILE_WIDTH >> 3)) * dir;
				framePtr = (byte) (MyCanvas.enemyFramePos[actionFrmPtr]);
				// The three copies are drawn at xPosition - spawnOffX, so they stay around the spawn
				// point, while the hit box and the main frame move with xPosition.
				for (int i = -1; i < 2; i++) {
					g.drawRegion(image[imageNo],
							MyCanvas.enemyClipping[(framePtr) << 2],
							MyCanvas.enemyClipping[((framePtr) << 2) + 1],
							MyCanvas.enemyClipping[((framePtr) << 2) + 2],
							MyCanvas.enemyClipping[((framePtr) << 2) + 3],
							Sprite.TRANS_NONE,
							xPosition
							+ MyCanvas.enemyPlacingLf[(framePtr) << 1]
									+ (i) * MyCanvas.TILE_WIDTH - spawnOffX,
									yPosition
									+ MyCanvas.enemyPlacingLf[((framePtr) << 1) + 1],
									0);
				}
				
				// Reverses once spawnOffX reaches one tile left or its right edge reaches two tiles
				// right.
				if(spawnOffX <= -MyCanvas.TILE_WIDTH||spawnOffX+width>=MyCanvas.TILE_WIDTH<<1){
					dir *= -1;
				}
				frame = (frame == 1) ? ((byte) 2) : ((byte) 1);

				// The hit box uses the base entry set above, not the entry for the current frame.
				if (canvas.hero.isHit == false
						&& canvas.hero.action != Hero.CROUCH) {
					// for CROUCH and CROUCH_ROLL only the lower half of the hero is hit
					if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition,
							canvas.hero.yPosition
									+ ((canvas.hero.action == Hero.CROUCH || canvas.hero.action == Hero.CROUCH_ROLL) ? (canvas.hero.height / 2)
											: ((0))), (canvas.hero.width),
											(canvas.hero.height / ((canvas.hero.action == Hero.CROUCH || canvas.hero.action == Hero.CROUCH_ROLL) ? (2)
													: ((1)))), xPosition
													+ ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2]
															: MyCanvas.enemyPlacingLf[framePtr * 2]),
															yPosition
															+ ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1]
																	: MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
																	MyCanvas.enemyClipping[framePtr * 4 + 2],
																	MyCanvas.enemyClipping[framePtr * 4 + 3])) {
						canvas.hero.isHit = true;
					}
				}

				break;
			case 9:
				// Death shows frames 15 and 16, one per call, and hides on the call after 16.
				if (isDead) {

					if (frame == 16) {
						hidden = true;
					}
					frame = (frame < 14) ? (14) : frame;
					frame += 1;
					if (frame >= 17) {
						frame = 16;
					}

					break;
				}

				xDistance = xPosition + (width >> 1)
						- (canvas.hero.xPosition + (canvas.hero.width >> 1));
				yDistance = yPosition - canvas.hero.yPosition;

				dir = (byte) ((xDistance > 0) ? (-1) : (1));

				blockHero();

				// Acts only when level with the hero and no wait is running; otherwise the else
				// branch cycles waitCtr from 1 to 15 and back to 0, so engagement starts on a call
				// where it has wrapped to 0.
				if (Math.abs(yDistance) < (height >> 1) && waitCtr == 0) {
					// A strike needs isEnd, which is set by a finished walk cycle or any idle
					// call; frames step once per 5 calls, 12 then 13, and reaching 13 starts the
					// wait.
					if (Math.abs(xDistance) < ((canvas.hero.width >> 1) + width)
							&& isEnd && waitCtr == 0) {
						if (frameCtr == 0) {
							frame = (frame < 12) ? 12 : ((byte) (frame + 1));
							waitCtr = (byte) ((frame >= 13) ? (waitCtr + 1) : (waitCtr));
							frameCtr = 0;
						}

						frameCtr = (frameCtr > 3) ? 0 : ((byte) (frameCtr + 1));

						if (frame == 13 && canvas.hero.isHit == false) {
							if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition,
									canvas.hero.yPosition, (canvas.hero.width << 1),
									(canvas.hero.height), xPosition
											+ ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2]
													: MyCanvas.enemyPlacingLf[framePtr * 2]),
											yPosition
													+ ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1]
															: MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
															MyCanvas.enemyClipping[framePtr * 4 + 2],
															MyCanvas.enemyClipping[framePtr * 4 + 3])) {
								waitCtr++;
								canvas.hero.isHit = true;
							}
						}
					} else if (((Math.abs(spawnOffX) < (MyCanvas.TILE_WIDTH << 2)) || isEnd == false)
							&& waitCtr == 0) {
						// Walk: any frame up to 6 jumps to 7, then frames advance one per call to
						// 11, moving 4 pixels while within four tiles of the spawn point; frame 11
						// sets isEnd and starts the wait.
						frame = (frame < 6) ? 7 : ((byte) (frame + 1));
						waitCtr = (byte) ((frame >= 11) ? (waitCtr + 1) : (waitCtr));
						isEnd = (frame == 11);

						if ((Math.abs(spawnOffX) < (MyCanvas.TILE_WIDTH << 2))) {
							xPosition += dir * 4;
							spawnOffX += dir * 4;
						}
					}
				} else {
					// Idle frames 5 and 6 swap every 5 calls, and any other frame switches to 5 at
					// once.
					isEnd = true;
					frameCtr++;
					if (frameCtr > 4 || (frame != 5 && frame != 6)) {
						frame = ((frame == 5) ? ((byte) 6) : ((byte) 5));
						frameCtr = 0;
					}

					waitCtr = (waitCtr >= 15) ? 0 : ++waitCtr;
				}

				if (checkHeroAttack()) {

					hits += damage;

					if (hits >= maxHits) {
						isDead = true;
						canvas.score += 100;
						frame = 0;
						frameCtr = 0;
					}

					if (isHurt) {
						isHurt = false;
						canvas.addTopLayerElement( new Elements(xPosition + (width >> 1),
								yPosition + (height >> 1), 0, 0, 0, 0, false,
								5, 0, 0,canvas));
						break;
					}
					canvas.addTopLayerElement( new Elements(((canvas.hero.dir == 1) ? (canvas.hero.xPosition
							+ (canvas.hero.width << 1)) : (canvas.hero.xPosition - canvas.hero.width)), canvas.hero.yPosition + (canvas.hero.height >> 1),
							0, 0, 0, 0, false, 5, 0, 0,canvas));
					break;
				}

				break;

			case 10:
				xDistance = xPosition + (width >> 1)
						- (canvas.hero.xPosition + (canvas.hero.width >> 1));
				yDistance = yPosition - canvas.hero.yPosition
						- (height >> 1);
				xVel = 4;

				if (isDead) {
					if (deadCtr > 10) {
						hidden = true;
					} else if (frame == 4) {
						deadCtr++;
					}
					// Death shows frames 3 and 4, one step per 5 calls, with the deadCtr blink.
					frame = (frame < 3) ? (3) : frame;
					frameCtr++;
					if (frameCtr > 4) {
						frameCtr = 0;
						frame += 1;
						if (frame >= 5) {
							frame = 4;
						}
					}

					break;
				}

				// Faces left when the tile right of its stored cell is '{', else right; this uses
				// tileX, not xPosition.
				dir = (byte) ((canvas.levelTileMap[tileY][tileX+1] == '{') ? (-1) : (1));

				// does not fire while page 18 is shown
				if (Math.abs(yDistance) < (height >> 1)
						&& Math.abs(xDistance) < (MyCanvas.TILE_WIDTH << 3) && waitCtr == 0 && MyCanvas.currPage != 18) {

					// Frame goes 0, 1, 2; the third step clamps to 2, fires and starts a cooldown
					// that shows frame 0 until waitCtr reaches 20.
					frame += 1;

					if (frame >= 3) {
						frame = 2;
						waitCtr++;
						canvas.addElementArr( new Elements(xPosition + ((dir < 0) ? (-16) : (54)),
								yPosition + 16, 5, 3, (MyCanvas.TILE_WIDTH * MyCanvas.cos(0)>>9) * dir,
								(MyCanvas.TILE_WIDTH * MyCanvas.sin(0)>>9), false,
								1,0, 0,canvas));
					}

				} else {
					frame = 0;
					waitCtr = (waitCtr == 0) ? 0 : ++waitCtr;
					waitCtr = (waitCtr >= 20) ? 0 : waitCtr;
				}

				if (checkHeroAttack()) {

					hits += damage;

					frame = 3;

					if (hits >= maxHits) {
						isDead = true;
						canvas.score += 100;
						frame = 0;
						frameCtr = 0;
					}

					if (isHurt) {
						isHurt = false;
						canvas.addTopLayerElement( new Elements(xPosition + (width >> 1),
								yPosition + (height >> 1), 0, 0, 0, 0, false,
								5, 0, 0,canvas));
						break;
					}

					canvas.addTopLayerElement( new Elements(((canvas.hero.dir == 1) ? (canvas.hero.xPosition
							+ (canvas.hero.width << 1)) : (canvas.hero.xPosition - canvas.hero.width)),
							canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0,
							0, 0, false, 5, 0, 0,canvas));

				}

				break;

			case 11:
				if (isDead) {

					if (frame == 16) {
						hidden = true;
					}
					frame = (frame < 14) ? (14) : frame;
					frame += 1;
					if (frame >= 17) {
						frame = 16;
					}

					break;
				}

				xDistance = xPosition + (width >> 1)
						- (canvas.hero.xPosition + (canvas.hero.width >> 1));
				yDistance = yPosition - canvas.hero.yPosition;

				dir = (byte) ((xDistance > 0) ? (-1) : (1));

				blockHero();

				// With the hero level and within eight tiles, waitCtr 1 and 2 show frame 12 and 3
				// to 8 show frame 14, with the shot at 3; from 8 the else branch counts to 15 and
				// wraps, giving one shot per 16 calls.
				if (Math.abs(yDistance) < (height >> 1)
						&& Math.abs(xDistance) < (MyCanvas.TILE_WIDTH << 3) && waitCtr <= 7) {
					waitCtr++;
					frame = (waitCtr < 3) ? ((byte) 12) : ((byte) 14);

					if (frame == 14 && waitCtr == 3) {
						// Unlike types 2 and 10, the x speed shifts by 8 instead of 9, and the y
						// speed uses sin(10).
						canvas.addElementArr( new Elements(xPosition + ((dir < 0) ? (-16) : (54)),
								yPosition + 16, 5, 3, (MyCanvas.TILE_WIDTH * MyCanvas.cos(0)>>8) * dir,
								(MyCanvas.TILE_WIDTH * MyCanvas.sin(10))>>9, false, 3,
								0, 0,canvas));
					}

				} else {
					isEnd = true;
					frameCtr++;
					if (frameCtr > 4 || (frame != 5 && frame != 6)) {
						frame = ((frame == 5) ? ((byte) 6) : ((byte) 5));
						frameCtr = 0;
					}
					waitCtr = (waitCtr >= 15) ? 0 : ++waitCtr;
				}

				if (checkHeroAttack()) {

					hits += damage;

					if (hits >= maxHits) {
						isDead = true;
						canvas.score += 100;
						frame = 0;
						frameCtr = 0;
					}

					if (isHurt) {
						isHurt = false;
						canvas.addTopLayerElement( new Elements(xPosition + (width >> 1),
								yPosition + (height >> 1), 0, 0, 0, 0, false,
								5, 0, 0,canvas));
						break;
					}
					canvas.addTopLayerElement( new Elements(((canvas.hero.dir == 1) ? (canvas.hero.xPosition
							+ (canvas.hero.width << 1)) : (canvas.hero.xPosition - canvas.hero.width)), canvas.hero.yPosition + (canvas.hero.height >> 1),
							0, 0, 0, 0, false, 5, 0, 0,canvas));
					break;
				}

				break;

			}

			imageRotation = (byte) ((dir == 1) ? (Sprite.TRANS_MIRROR) : (Sprite.TRANS_NONE));
			// Cases that break early still reach here, so framePtr matches frame for draw and for
			// the next call's hit tests.
			framePtr = (byte) (MyCanvas.enemyFramePos[actionFrmPtr] + frame);

		} catch (Exception e) {
			// An exception in a case skips the two lines above but still reaches the view check
			// below.
			e.printStackTrace();
		}

		// A visible enemy that is out of view is hidden once and its tileType is written back to
		// levelTileMap[tileY][tileX]; a hidden enemy is not checked again.
		if (hidden == false
				&& canvas.isInView(xPosition, yPosition, height, width) == false) {
			hidden = true;
			canvas.levelTileMap[tileY][tileX]=tileType;
		}

	}

	/**
	 * Updates first, so the frame drawn is this call's; odd deadCtr values skip drawing, which
	 * makes a dying body blink.
	 */
	public void draw(Graphics g) {
		try {
			update(g);
			if (deadCtr % 2 == 0) {
				g.drawRegion(
						image[imageNo],
						MyCanvas.enemyClipping[(framePtr) << 2],
						MyCanvas.enemyClipping[((framePtr) << 2) + 1],
						MyCanvas.enemyClipping[((framePtr) << 2) + 2],
						MyCanvas.enemyClipping[((framePtr) << 2) + 3],
						imageRotation,
						xPosition
								+ ((dir == 1) ? MyCanvas.enemyPlacingRt[(framePtr) << 1]
										: MyCanvas.enemyPlacingLf[(framePtr) << 1]),
										yPosition
												+ ((dir == 1) ? MyCanvas.enemyPlacingRt[((framePtr) << 1) + 1]
														: MyCanvas.enemyPlacingLf[((framePtr) << 1) + 1])
														+ offY, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws entry base + framePart with the current imageRotation and offY, and leaves framePtr on
	 * that entry until the end of update recomputes it.
	 */
	public void drawPart(Graphics g) {
		try {
			framePtr = (byte) (MyCanvas.enemyFramePos[actionFrmPtr] + framePart);
			if (deadCtr % 2 == 0) {
				g.drawRegion(
						image[imageNo],
						MyCanvas.enemyClipping[(framePtr) << 2],
						MyCanvas.enemyClipping[((framePtr) << 2) + 1],
						MyCanvas.enemyClipping[((framePtr) << 2) + 2],
						MyCanvas.enemyClipping[((framePtr) << 2) + 3],
						imageRotation,
						xPosition
								+ ((dir == 1) ? MyCanvas.enemyPlacingRt[(framePtr) << 1]
										: MyCanvas.enemyPlacingLf[(framePtr) << 1]),
										yPosition
												+ ((dir == 1) ? MyCanvas.enemyPlacingRt[((framePtr) << 1) + 1]
														: MyCanvas.enemyPlacingLf[((framePtr) << 1) + 1])
														+ offY, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the hero's current attack reaches this enemy and sets damage to match. It
	 * is evaluated on every call, so an attack whose frame test stays true over several calls
	 * (SWORD_3, frame 3 onward) hits each of those calls.
	 */
	private boolean checkHeroAttack() {

		// An isHurt hit counts as 2 damage whatever the hero is doing; the update branches clear
		// the flag.
		if (isHurt) {
			damage = 2;
			return true;
		}

		// hero attack actions and the frame on which each one hits
		switch (canvas.hero.action) {

		// SWORD_1 on frame 2 and SWORD_2 on frame 3 test a hero-sized box one hero width in front
		// and half a tile up, for 1 damage.
		case Hero.SWORD_1:
			if (canvas.hero.frame == 2) {
				if (MyCanvas.intersectsOfSprites((canvas.hero.dir > 0) ? (canvas.hero.xPosition
						+ canvas.hero.width)
						: (canvas.hero.xPosition - canvas.hero.width),
						canvas.hero.yPosition - (MyCanvas.TILE_HEIGHT >>1),
						canvas.hero.width, canvas.hero.height, xPosition,
						yPosition, width, height)) {
					damage = 1;
					return true;
				}
			}
			break;
		case Hero.SWORD_2:
			if (canvas.hero.frame == 3) {
				if (MyCanvas.intersectsOfSprites((canvas.hero.dir > 0) ? (canvas.hero.xPosition
						+ canvas.hero.width)
						: (canvas.hero.xPosition - canvas.hero.width),
						canvas.hero.yPosition - (MyCanvas.TILE_HEIGHT >>1),
						canvas.hero.width, canvas.hero.height, xPosition,
						yPosition, width, height)) {
					damage = 1;
					return true;
				}
			}
			break;
		// Worked example: hero width 30 gives a box from 20 left of the hero to 20 past its right
		// edge, 70 wide, so it reaches both sides.
		case Hero.SWORD_3:
			if (canvas.hero.frame >= 3) {
				if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition
						- ((canvas.hero.width << 1) / 3), canvas.hero.yPosition,
						canvas.hero.width + ((canvas.hero.width << 2) / 3),
						canvas.hero.height, xPosition, yPosition, width, height)) {
					damage = 2;
					return true;
				}
			}
			break;
		// The kick box sits only half a width ahead but deals 2 damage.
		case Hero.KICK_FIGHT:
			if (canvas.hero.frame == 1) {
				if (MyCanvas.intersectsOfSprites(
						(canvas.hero.dir > 0) ? (canvas.hero.xPosition + (canvas.hero.width >> 1))
								: (canvas.hero.xPosition - (canvas.hero.width >> 1)),
								canvas.hero.yPosition - (MyCanvas.TILE_HEIGHT >>1),
								canvas.hero.width, canvas.hero.height, xPosition,
								yPosition, width, height)) {
					damage = 2;
					return true;
				}
			}
			break;
		}
		return false;
	}

	/**
	 * Pushes an overlapping hero flush against the side its left edge is on, with equal x going to
	 * the right side; only the hero moves.
	 */
	private void blockHero() {
		if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition,
				canvas.hero.width, canvas.hero.height, xPosition, yPosition, width,
				height)) {
			if (canvas.hero.xPosition < xPosition) {
				canvas.hero.xPosition = xPosition - canvas.hero.width;
			} else {
				canvas.hero.xPosition = xPosition + width;
			}
		}
	}

	/**
	 * When the target is within one step of the current xVel and yVel, the velocity is set to the
	 * exact remainder and true is returned. Otherwise the velocity points at the target with
	 * magnitude set by acceleration, and false is returned. Both are cast to byte.
	 */
	private boolean getDirectionAndVelocity(int currX, int currY, int destX,
			int destY, int acceleration) {
		int distX = Math.abs(currX - destX);
		int distY = Math.abs(currY - destY);
		// True only when both axes are within one step at the current speeds.
		if (distX <= Math.abs(xVel) && distY <= Math.abs(yVel)) {
			xVel = (byte) (destX - currX);
			yVel = (byte) (destY - currY);
			return true;
		}
		// The local angle hides the field of the same name; the atan result goes straight to
		// MyCanvas.cos and sin, and >> 8 rescales each product.
		int angle = MyCanvas.atan(destX - currX, destY - currY);
		xVel = (byte) (MyCanvas.cos(angle) * acceleration >> 8);
		yVel = (byte) (MyCanvas.sin(angle) * acceleration >> 8);
		return false;
	}
}
