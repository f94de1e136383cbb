/*
 * Runs the player character as a state machine and draws it from shared sprite sheets. Each call
 * to update first runs updateHero, unless input is blocked, to turn key presses into a new action.
 * It then advances that action's animation, moves the hero, builds framePtr from the action's
 * first frame plus frame, and applies any pending hit. draw uses framePtr to pick a source
 * rectangle and a facing-specific offset, and imageNo to pick the sheet, so initResources must
 * have loaded the sheets first. MyCanvas flags such as ground contact, rope, chain, edge
 * readiness, level and page steer the transitions, and this class writes back life, knife count,
 * screen x, page and shutter values.
 */
package com.game.warriorprince;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds one hero's position, facing and animation state; the sprite sheets and frame tables are
 * static and shared by every instance.
 */
public class Hero 
{
	private MyCanvas canvas;
	/**
	 * Facing, 1 or -1. It multiplies every horizontal step, and it selects both the mirror
	 * transform and the placing table that draw reads.
	 */
	public byte dir = 1;  
	public int xPosition, yPosition, width, height;
	/**
	 * Action codes stored in action. They are not indices into framePos; each case of update maps
	 * its action to an actionFrmPtr, and JUMP and FALL share animation 2.
	 */
	public static final byte STAND = 0, RUN = 1, JUMP = 2, EDGE_HANG = 3, EDGE_CLIMB = 4, FALL = 6, CROUCH = 8, SLIDE = 9,
							SWORD_1 = 25, SWORD_2 = 26, SWORD_3 = 27, ROPE_CLIMB = 30,
							KNIFE_THROW = 31, DEFENCE = 34, HURT = 35, DIE = 36, KICK_FIGHT = 37, TOP_EDGE_CLIMB = 16, TOP_EDGE_GETDOWN = 17, CHAIN_SWING = 29, CROUCH_ROLL = 28, GO_BLIND = 38;
	public byte bowPos = 1;
	/**
	 * Index into framePos giving the first frame of the current animation; update adds frame to it
	 * to get framePtr.
	 */
	public byte actionFrmPtr = 0;
	/**
	 * When true, update charges one hit of 15 life and keeps the flag raised for nine calls.
	 */
	public boolean isHit = false;
	/**
	 * Counts calls since the current hit began; life is taken only while it is 0, and it resets
	 * after reaching 9.
	 */
	private byte hitCounter = 0;
	public boolean swordLock = false;
	public byte weapon = 0;
	public boolean fireArrow;
	public byte action = STAND;
	/**
	 * Horizontal step per call before Device.scaledTo scaling: RUN moves xVel, JUMP xVel+4, FALL
	 * xVel-4 and CROUCH_ROLL xVel+2, so with 8 these are 8, 12, 4 and 10.
	 */
	public int xVel = 8;
	public byte yVel;
	/**
	 * Frame offset inside the current animation. Input handlers often set it to -1 so that the
	 * next increment in update shows frame 0.
	 */
	public byte frame;
	/**
	 * Absolute frame index: heroClipping holds 4 values per frame and the placing tables hold 2,
	 * so draw reads at framePtr*4 and framePtr*2.
	 */
	public byte framePtr;
	/**
	 * Per-action tick counter used for the STAND frame changes, the landing hold, the SWORD_3
	 * steps, the KNIFE_THROW steps and GO_BLIND.
	 */
	public byte frameCtr;
	/**
	 * Number of half-tile rises in a jump: 4 from the ground and 3 from an edge or rope; holding
	 * key 1 during JUMP raises it back to 4.
	 */
	public int jumpLimit;
	/**
	 * Half-tile rises done so far; JumpHtReached turns true once this reaches jumpLimit.
	 */
	public int jumpCtr;
	/**
	 * Distance dropped in the current fall, in TILE_HEIGHT units; update zeroes it whenever action
	 * is not FALL.
	 */
	public short fallHeight;
	/**
	 * When true, update skips updateHero, so keys are ignored while animation and physics still
	 * run.
	 */
	public boolean blockHero;
	public boolean isInFight;
	/**
	 * Counts extra presses of key 256 during SWORD_1; a nonzero count when the swing ends chains
	 * into SWORD_2.
	 */
	public byte swordCount;
	/**
	 * Read by FALL: a dead hero drops with a fixed frame and switches to DIE on landing instead of
	 * standing up.
	 */
	public boolean isDead;
	
	/**
	 * Sprite sheets indexed by imageNo, shared by all heroes and filled by initResources.
	 */
	public static Image[] image;
	// Source rectangle (x, y, width, height) of each frame in its sprite sheet
	public static short[] heroClipping = {	
										0, 0, 45, 67,
										45, 0, 45, 67,
										90, 7, 32, 60,
										122, 6, 46, 61,
										168, 8, 52, 59,
										220, 4, 41, 63,
										261, 7, 38, 60,
										299, 6, 49, 61,
										348, 9, 51, 58,
										399, 6, 45, 61,
										0, 15, 32, 57,
										32, 12, 44, 60,
										76, 19, 41, 53,
										117, 15, 43, 57,
										160, 0, 39, 72,
										199, 29, 35, 43,
										0, 8, 39, 35,
										39, 12, 45, 31,
										84, 0, 39, 43,
										123, 6, 51, 37,
										174, 0, 38, 43,
										0, 3, 25, 56,
										25, 0, 30, 59,
										55, 4, 26, 55,
										55, 4, 26, 55,
										55, 4, 26, 55,
										0, 3, 25, 56,
										25, 0, 30, 59,
										81, 3, 39, 56,
										0, 0, 55, 73,
										55, 1, 42, 72,
										97, 2, 77, 71,
										174, 18, 75, 55,
										248, 28, 48, 45,
										0, 11, 28, 70,
										28, 17, 37, 64,
										65, 0, 25, 81,
										90, 6, 32, 75,
										122, 17, 32, 64,
										0, 0, 47, 69,
										47, 5, 37, 64,
										84, 13, 50, 56,
										134, 17, 98, 52,
										232, 11, 63, 58,
										0, 1, 40, 61,
										40, 3, 60, 59,
										155, 28, 36, 53,
										191, 28, 36, 53,
										0, 0, 53, 61,
										53, 1, 44, 60,
										97, 0, 43, 61,
										140, 3, 46, 58,
										0, 1, 59, 73,
										59, 0, 54, 74,
										113, 12, 36, 62,
										149, 28, 30, 46,
										179, 44, 43, 30,
										222, 54, 56, 20,
										0, 4, 49, 61,
										50, 11, 88, 54,
										50, 11, 88, 54,
										139, 0, 63, 65,
										202, 1, 40, 64,
										0, 10, 48, 45,
										48, 13, 74, 42,
										122, 0, 49, 55,
										171, 2, 54, 53,
										0, 58, 101, 52,
										101, 55, 104, 55,
										0, 0, 43, 77,
										43, 0, 49, 32,
										94, 0, 94, 97,
										0, 77, 61, 42,
										43, 32, 51, 45
									};
	/**
	 * Stores position, size, facing and the owning canvas; action starts as STAND. dir is expected
	 * to be 1 or -1, since draw tests dir == 1 and movement multiplies by it.
	 */
	public Hero(int xPos, int yPos,int width, int height, int dir, boolean hidden, MyCanvas canvas)
	{
		this.canvas = canvas;
		this.xPosition = xPos;
		this.yPosition = yPos;
		this.width = width;
		this.height = height;
		this.dir = (byte)dir;
	}
	/**
	 * Loads the sheets into fixed slots that the imageNo values in update rely on. A failing load
	 * stops the sequence and prints the stack trace, leaving that slot and every later one null,
	 * so draw would then throw inside its own catch.
	 */
	public static void initResources()
	{
		try
		{
			image = new Image[13];
			image[0] = Image.createImage("/h_st_run.png");
			image[1] = Image.createImage("/h_jump.png");
			image[2] = Image.createImage("/h_crouch.png");
			
			image[3] = Image.createImage("/h_eg_hang.png");
			image[4] = Image.createImage("/h_sword1.png");
			image[5] = Image.createImage("/h_rope.png");
			
			image[6] = Image.createImage("/h_sword2.png");
			image[7] = Image.createImage("/h_knife.png");
			image[8] = Image.createImage("/h_sword3.png");
			
			image[9] = Image.createImage("/h_hurt_die.png");
			image[10] = Image.createImage("/h_kick.png");
			
			// Slot 11 feeds GO_BLIND and is loaded only on level 2 while not blind; otherwise it
			// stays null.
			if(MyCanvas.gameLevel == 2 && !MyCanvas.isBlind)
			image[11] = Image.createImage("/h_cut.png");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	// Draw offset (x, y) of each frame when facing right
	public static short[] heroPlacingRt = {
										0, 0, 0, 0,
										11, 7, 6, 7,
										0, 5, 6, 4,
										6, 7, 5, 6,
										3, 5, 8, 5,
										12, 10, 4, -2,
										6, -6, 9, 0,
										16, 0, 11, 24,
										7, 32, 7, 37,
										15, 24, 11, 29,
										16, 27, 18, 0,
										13, 0, 9, -4,
										-2, -27, 2, -41,
										22, -4, 17, -4,
										28, -30, -9, -6,
										4, -5, 4, -4,
										4, 14, 4, 22,
										-18, 0, -25, -3,
										10, 0, 7, -1,
										6, -1, 5, -2,
										8, 3, 2, 12,
										2, 15, 0, 9,
										0, 6, 0, 8,
										7, 19, 7, 19,
										0, 6, 11, 6,
										12, 6, 11, 7,
										-16, -6, -8, -7,
										8, 5, 9, 22,
										6, 37, 7, 50,
										-14, 7, -21, 13,
										-21, 13, -6, 2,
										0, 3, -4, 22,
										-4, 25, -3, 11,
										-19, 14, -19, 15,
										-24, 12, 0, -9,
										-1, 35, 0, 0,
										24, 26, 27, 13
									};
	// Draw offset (x, y) of each frame when facing left
	static short[] heroPlacingLf = {
										0, 0, 0, 0,
										4, 7, -5, 7,
										-5, 5, 0, 4,
										3, 7, -7, 6,
										-7, 5, -6, 5,
										3, 10, -1, -2,
										0, -6, -5, 0,
										-8, 0, 1, 24,
										1, 32, -5, 37,
										-7, 24, -15, 29,
										-7, 27, -1, 0,
										0, 0, 8, -4,
										19, -27, 15, -41,
										-1, -4, -1, -4,
										-21, -30, 1, -6,
										1, -5, -34, -4,
										-31, 14, -5, 22,
										-6, 0, -3, -3,
										10, 0, 7, -1,
										6, -1, -7, 2,
										10, 3, -7, 12,
										-55, 15, -18, 9,
										5, 6, -15, 8,
										2, 19, 2, 19,
										-9, 6, -11, 6,
										-11, 6, -13, 7,
										2, -6, -1, -7,
										1, 5, 6, 22,
										-4, 37, -18, 50,
										10, 7, -22, 13,
										-22, 13, -12, 2,
										4, 3, 1, 22,
										-26, 25, -1, 11,
										10, 14, -37, 15,
										-35, 12, 0, -9,
										-1, 35, 0, 0,
										24, 26, 27, 13
									};
	// Index of the first frame of each animation
	public static short[] framePos =	{
											0,
											2,
											10,
											16,
											21,
											26,
											29,
											34,
											36,
											39,
											44,
											46,
											48,
											52,
											58,
											63,
											69
									}; 
	/**
	 * Index into image of the sheet for the current frame; each action case in update sets it
	 * together with actionFrmPtr.
	 */
	public byte imageNo; 
	/**
	 * Sprite transform passed to drawRegion, chosen in update from dir: the sheets face dir 1 and
	 * are mirrored for dir -1.
	 */
	private byte imageRotation;
	
	/**
	 * Set once the rise of a jump is finished; the next JUMP update then hands over to FALL.
	 */
	public boolean JumpHtReached;
	/**
	 * Input half of the state machine: reads MyCanvas key state for the current action and may
	 * change action, dir, frame and the jump setup. It moves the hero directly only on edges and
	 * ropes; all other movement happens in update, which calls this first.
	 */
	void updateHero()
	{
		try
		{
			switch(action)
			{
				// Standing
				case STAND:
				{
					// Horizontal movements
					if(MyCanvas.haveKeyPressed(4) || MyCanvas.haveKeyHold(4))
					{
						// Key 4 and key 64 first turn the hero to dir 1 or -1, and start RUN only
						// when the hero already faces that way.
						if(dir == 1)
						{
							action = RUN;
						}
						else
						{
							dir = 1;
						}
					}
					else if(MyCanvas.haveKeyPressed(64) || MyCanvas.haveKeyHold(64))
					{
						if(dir == -1) 
						{
							action = RUN;
						}
						else
						{
							dir = -1;
						}
					}
					else if(MyCanvas.haveKeyPressed(16))
					{
						action = CROUCH;
					}
					
					// This chain is separate from the one above, so a jump or attack pressed in
					// the same call replaces a RUN or CROUCH set there.
					if(MyCanvas.haveKeyPressed(1))
					{
						action = JUMP;
						frame = -1;
						// Starting from frame -1, JUMP rises from its second update; with
						// jumpLimit 4 it climbs four half tiles, two tiles in all, before falling.
						jumpLimit = 4;
						jumpCtr = 0;
						JumpHtReached = false;
					}
					else if(MyCanvas.haveKeyPressed(256))
					{
						// Above level 2, random(0,10) below 2 picks SWORD_3; otherwise a second
						// draw below 3 picks KICK_FIGHT and anything else SWORD_1. The sound
						// follows the chosen action.
						if((MyCanvas.gameLevel > 2) && ((MyCanvas.random(0,10)) < 2))
						{
							action = SWORD_3;
						}
						else
						{
							action = (MyCanvas.random(0,10) < 3 ? KICK_FIGHT : SWORD_1);
						}
						
						if(action == KICK_FIGHT) 
						{
							canvas.playSound(1);
						}
						else
						{
						    canvas.playSound(3);
						}
						frame = -1;
						frameCtr = 0;
					}
					else if(MyCanvas.haveKeyPressed(32))
					{
						action = SWORD_3;
						canvas.playSound(3);
						frame = -1;
						swordCount = 0;
						frameCtr = 0;
					}
					else if(MyCanvas.haveKeyPressed(8))
					{
						action = KICK_FIGHT;
						canvas.playSound(1);
						frame = -1; 
						swordCount = 0;
					}
					else if(MyCanvas.haveKeyPressed(2048) && canvas.knifeCount > 0)
					{
						// Only possible with knives left. One knife is spent here at the start,
						// and update spawns the thrown knife when frame reaches 1.
						action = KNIFE_THROW;
						canvas.playSound(2);
						// frame starts at 0 here rather than -1 because KNIFE_THROW advances frame
						// only every fourth call.
						frame = 0;
						frameCtr = 0;
						weapon = 1;
						canvas.knifeCount --;
					}
					else if(MyCanvas.haveKeyPressed(128))
					{
						// Key 128 and key 2 jump and set dir to -1 or 1 at once, without the
						// turn-first step used for running.
						action = JUMP;
						frame = -1; 
						jumpLimit = 4; 
						jumpCtr = 0;
						JumpHtReached = false;
						dir = -1;
					}
					else if(MyCanvas.haveKeyPressed(2))
					{
						action = JUMP;
						frame = -1; 
						jumpLimit = 4;
						jumpCtr = 0;  
						JumpHtReached = false;
						dir = 1; 
					}
					break;
				}
				case RUN:
				{
					// A release drops to STAND, but the hold checks just below still win, so
					// releasing one direction while holding the other keeps running the other way.
					if(MyCanvas.haveKeyReleased(4) || MyCanvas.haveKeyReleased(64))
					{
						action = STAND; 
						frame = 0; 
						frameCtr = 0;
					}
					if(MyCanvas.haveKeyHold(4))
					{
						action = RUN; 
						dir = 1;
					}
					else if(MyCanvas.haveKeyHold(64))
					{
						action = RUN; 
						dir = -1;
					}
					else if(MyCanvas.haveKeyPressed(16))
					{
						action = CROUCH;
					}
					else if(MyCanvas.haveKeyPressed(256))
					{
						if((MyCanvas.gameLevel > 2) && ((MyCanvas.random(0,10)) < 2))
						{
							action = SWORD_3;
						}
						else
						{
							action = (MyCanvas.random(0,10) < 3 ? KICK_FIGHT : SWORD_1);
						}
						
						if(action == KICK_FIGHT)
						{
							canvas.playSound(1);
						}
						else
						{
						    canvas.playSound(3);
						}
						frame = -1;
						swordCount = 0;
						frameCtr = 0;
					}
					else if(MyCanvas.haveKeyPressed(32))
					{
						action = SWORD_3;
						canvas.playSound(3);
						frame = -1;
						swordCount = 0;
						frameCtr = 0;
					}
					else if(MyCanvas.haveKeyPressed(8))
					{
						action = KICK_FIGHT;
						canvas.playSound(1);
						frame = -1; 
						swordCount = 0;
					}
					
					// Checked last, so a jump press overrides any action chosen above in the same
					// call.
					if(MyCanvas.haveKeyPressed(1))
					{
						action = JUMP;
						frame = -1;
						jumpLimit = 4;
						jumpCtr = 0;  
						JumpHtReached = false;
					}
					
					break;
				}
				case JUMP:
				{
					MyCanvas.startFalling = false;
					// Holding key 1 raises a jump that started at limit 3, from an edge or rope,
					// back to 4; ground jumps already start at 4, so this has no effect on them.
					if(MyCanvas.haveKeyHold(1) && jumpLimit < 4)
					{
						jumpLimit++;
					}
					break;
				} 
				case EDGE_HANG:
				{
					if(MyCanvas.haveKeyPressed(1))
					{
						// isReadyToClimb chooses between pulling onto the top (TOP_EDGE_CLIMB,
						// snapped to the canvas edge offsets) and EDGE_CLIMB, which update ends by
						// moving up two tiles and falling.
						if(MyCanvas.isReadyToClimb)
						{
							action = TOP_EDGE_CLIMB;
							xPosition = canvas.edgeOffX;
							yPosition = canvas.edgeOffY;
						}
						else
						{
							action = EDGE_CLIMB;    
							frame = 0;
						}
					}
					else if(MyCanvas.haveKeyPressed(16))
					{
						action = FALL; 
						yPosition += MyCanvas.TILE_HEIGHT>>1;
					}
					else if(dir > 0 && ( MyCanvas.haveKeyPressed(64) || MyCanvas.haveKeyPressed(128)) )
					{
						// Pushing away from the wall, opposite to dir, leaps off the edge the
						// other way with a lower jumpLimit of 3.
						action = JUMP; 
						dir = -1; 
						frame = -1; 
						jumpLimit = 3; 
						jumpCtr = 0;   
						JumpHtReached = false;
					}
					else if(dir < 0 && ( MyCanvas.haveKeyPressed(4) || MyCanvas.haveKeyPressed(2)) )
					{
						action = JUMP; 
						dir = 1; 
						frame = -1; 
						jumpLimit = 3; 
						jumpCtr = 0;   
						JumpHtReached = false;
					}
					break;
				}
				case FALL:
				{
					// Holding a direction key while falling grabs an edge whenever the canvas
					// reports one in reach, whichever direction is held, and snaps the hero to
					// edgeOffX/edgeOffY. EDGE_HANG in update turns the -1 frame into 0.
					if(MyCanvas.haveKeyHold(4) || MyCanvas.haveKeyHold(2))
					{
						if(MyCanvas.isReadyToClimb)
						{
							action = EDGE_HANG;
							xPosition = canvas.edgeOffX;
							yPosition = canvas.edgeOffY;
							frame = -1;
						}
					}
					else if(MyCanvas.haveKeyHold(64) || MyCanvas.haveKeyHold(128))
					{
						if(MyCanvas.isReadyToClimb)
						{
							action = EDGE_HANG;
							xPosition = canvas.edgeOffX;
							yPosition = canvas.edgeOffY;
							frame = -1;
						}
					}
					
					break;
				}
				case CROUCH:
				{
					// Standing up and attacking are both refused while a wall is above; turning
					// and rolling are not.
					if(!MyCanvas.isWallAbove && MyCanvas.haveKeyPressed(1))
					{
						action = STAND;
						frame = 0;
						frameCtr = 0;
						break;
					}
					else if(MyCanvas.haveKeyPressed(64))
					{
						// As in STAND, the first press turns the hero, and a press toward the side
						// it faces starts CROUCH_ROLL. update runs the roll for four moving calls,
						// then returns to CROUCH.
						if(dir == -1)
						{
							action = CROUCH_ROLL; 
							break;
						}
						else
						{
							dir = -1;
						}
					}
					else if(MyCanvas.haveKeyPressed(4))
					{
						if(dir == 1)
						{
							action = CROUCH_ROLL; 
							break;
						}
						else
						{
							dir = 1;
						}
					}
					else if(!MyCanvas.isWallAbove && MyCanvas.haveKeyPressed(256))
					{
						// A crouch offers no SWORD_3 chance; the choice is only between KICK_FIGHT
						// and SWORD_1.
						action = (MyCanvas.random(0,10) < 3 ? KICK_FIGHT : SWORD_1);
						if(action == KICK_FIGHT) 
						canvas.playSound(1); // play kick sound
						else
							canvas.playSound(3); // play sword sound
						frame = -1; swordCount = 0;
						
					}
					break;
				}
				case SLIDE:
				{
					// The key 1 check and the chain below are separate ifs, so a key 128 or key 2
					// press in the same call also sets dir.
					if(MyCanvas.haveKeyPressed(1))
					{
						action = JUMP;
						frame = -1;
						jumpLimit = 4;
						jumpCtr = 0;  
						JumpHtReached = false;
					}
					if(MyCanvas.haveKeyPressed(128))
					{
						action = JUMP;
						frame = -1;
						jumpLimit = 4;
						jumpCtr = 0;  
						JumpHtReached = false;
						dir = -1;
					}
					else if(MyCanvas.haveKeyPressed(2))
					{
						action = JUMP;
						frame = -1;
						jumpLimit = 4;
						jumpCtr = 0;  
						JumpHtReached = false;
						dir = 1;
					}
						
					break;
				}
				case SWORD_1:
				{
					// Extra presses during the swing are counted here; update checks the count
					// when the swing ends.
					if(MyCanvas.haveKeyPressed(256))
					{
						swordCount ++;
					}
					
					break;
				}
				case ROPE_CLIMB:
				{
					// Any sideways key leaves the rope as a short jump with jumpLimit 3. Keys 128
					// and 64 give dir -1, the others give 1, and the hero is shifted half its
					// width that way.
					if(MyCanvas.haveKeyPressed(128) || MyCanvas.haveKeyPressed(2) ||
					   MyCanvas.haveKeyPressed(64) || MyCanvas.haveKeyPressed(4) )
					{
						action = JUMP;
						dir = MyCanvas.haveKeyPressed(128) || MyCanvas.haveKeyPressed(64) ? (byte)-1 : 1; 
						frame = -1; 
						jumpLimit = 3; 
						jumpCtr = 0;
						xPosition += (width>>1) * dir;
						JumpHtReached = false;
						MyCanvas.isOnRope = false;
					}
					else if(MyCanvas.haveKeyPressed(1) || MyCanvas.haveKeyHold(1))
					{
						// Climbing advances the climb animation and moves up a quarter tile unless
						// something is above; update wraps frame back to 0 at 3.
						frame ++;
						
						if(!MyCanvas.isUpsideCollided)
						{
							yPosition -= MyCanvas.TILE_HEIGHT >> 2;
						}
					}
					else if(MyCanvas.haveKeyPressed(16) || MyCanvas.haveKeyHold(16))
					{
						// Descends a quarter tile per call, showing frame 0.
						frame = 0;
						yPosition += MyCanvas.TILE_HEIGHT >> 2;
					}
					else
					{
						frame = 0;
					}
					
					if(MyCanvas.haveKeyPressed(64))
					{
						dir = -1;
					}
					else if(MyCanvas.haveKeyPressed(4))
					{
						dir = 1;
					}
					break;
				}
				default :
				{
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Per-call driver: runs input unless the page is 18 or blockHero is set, then sets the facing
	 * transform and screen x. It then advances the action, computes framePtr and applies a pending
	 * hit. Each exception is caught and printed, so a failing step leaves the state partly
	 * updated.
	 */
	void update()
	{
		try
		{
			if(MyCanvas.currPage != 18)
			{
				if(!blockHero)
				{
					updateHero();
				}
			}
		
			// Facing 1 puts the hero's screen x at half the canvas width minus its width, and
			// facing -1 at half the canvas width. For example, canvas width 240 and width 45 give
			// 75 or 120.
			if(dir == 1)
			{
				imageRotation = Sprite.TRANS_NONE;	
				canvas.HeroXposOnScr = (MyCanvas.canvasWidth>>1) - width;
			}
			else
			{
				imageRotation = Sprite.TRANS_MIRROR;
				canvas.HeroXposOnScr = (MyCanvas.canvasWidth>>1);
			}
			
			// fallHeight only accumulates during FALL, so any other action resets it and each new
			// fall is measured from zero.
			if(action != FALL)
			{
				fallHeight = 0;
			}
			switch(action)
			{
				case STAND:
				{	
					// STAND also clears weapon. The idle animation toggles between frames 0 and 1,
					// advancing once frameCtr passes 3, that is every fourth call.
					weapon = 0;
					actionFrmPtr = 0;
					frameCtr ++;
					
					if(frameCtr > 3)
					{ 
						frame ++;
						frameCtr = 0;
					}
					
					imageNo = 0;
					if(frame > 1)
					{
						frame = 0;
					}
					// Losing support (no ground, chain or rope) switches to FALL at frame 2 of the
					// jump animation; RUN, CROUCH, CROUCH_ROLL and ROPE_CLIMB use the same check.
					if(!MyCanvas.isGroundTouched && !MyCanvas.isOnChain && !MyCanvas.isOnRope)
					{
						imageNo = 1;
						frame = 2;
						action = FALL;
						actionFrmPtr = 2;
					}
					break;
				}
				case RUN:
				{
					actionFrmPtr = 1;
					frame ++;
					imageNo = 0;
					if(frame > 7)
					{ 
						frame = 0;
					}
					
					// Each call moves dir*xVel*scaledTo, for example 8*2 = 16 units when
					// Device.scaledTo is 2; the eight run frames are framePos 2 to 9.
					xPosition += (dir * xVel) * Device.scaledTo;
					
					if(!MyCanvas.isGroundTouched && !MyCanvas.isOnChain && !MyCanvas.isOnRope)
					{
						imageNo = 1;
						frame = 2;
						action = FALL;
						actionFrmPtr = 2;
					}
					break;
				}
				case JUMP:
				{
					actionFrmPtr = 2;
					imageNo = 1;
					xPosition += (xVel + 4) * dir * Device.scaledTo;
					// Once the rise is done the next call falls; if the hero already touches
					// ground, frame 2 and a quarter-tile drop are used instead.
					if(JumpHtReached && !MyCanvas.isGroundTouched)
					{
						if(frame < 3)
						{
							frame ++;
						}
						action = FALL;
					}
					else if(JumpHtReached && MyCanvas.isGroundTouched)
					{
						frame = 2;
						action = FALL;
						yPosition += MyCanvas.TILE_HEIGHT >> 2;
					}
					else if(jumpCtr < jumpLimit)
					{
						// Rise phase: the first call only moves frame from -1 to 0, and each later
						// call raises the hero half a tile and counts it. With limit 4 that is
						// calls 2 to 5, after which JumpHtReached is set.
						if(frame < 1)
						{
							frame ++;
						}
						if(frame != 0)
						{
							yPosition -= MyCanvas.TILE_HEIGHT>>1;
							jumpCtr ++;
						}
						if(jumpCtr >= jumpLimit)
						{
							JumpHtReached = true;
						}
					}
					
					break;
				}		
				case EDGE_HANG:
				{
					actionFrmPtr = 4;
					imageNo = 3;
					frame = 0;
					
					break;
				}
				case EDGE_CLIMB:
				{
					actionFrmPtr = 4;
					imageNo = 3;
					frame ++;
					// EDGE_CLIMB plays frames 1 to 4 of animation 4, then switches to FALL two
					// tiles higher.
					if(frame == 4)
					{
						action = FALL;
						yPosition -= MyCanvas.TILE_HEIGHT<<1;
					}
					break;
				}
				case FALL:
				{
					if(isDead)
					{
						yPosition += MyCanvas.TILE_HEIGHT >> 1;
						actionFrmPtr = 2;
						imageNo = 1;
						frame = 4;
						if(MyCanvas.isGroundTouched)
						{
							imageNo = 9;
							actionFrmPtr = 13;
							frame = 0;
							action = DIE;
						}
					}
					else
					{
						actionFrmPtr = 2;
						// Landing: the first grounded call sets frame 5, and STAND follows once
						// frameCtr reaches 4. Because each airborne call zeroes frameCtr, the
						// landing frame shows for three calls and the fourth stands up.
						if(MyCanvas.isGroundTouched)
						{
							frameCtr ++;
							// landing frame is held for a few ticks before standing up
							if(frame == 5 && frameCtr >= 4)
							{
								JumpHtReached = false;
								action = STAND;
								frame = actionFrmPtr = imageNo = frameCtr = 0;
							}
							else
							{
								frame = 5;
							}
							// Fall damage: fallHeight grows half a tile per airborne call, so 13
							// calls (6.5 tiles) exceed six tiles and set life to 0, while 12 calls
							// (exactly 6) do not.
							if(fallHeight > MyCanvas.TILE_HEIGHT * 6)
							canvas.life = 0;
						}
						else
						{
							// In the air the hero drifts dir*(xVel-4)*scaledTo per call, and frame
							// climbs to 4 and stays there.
							xPosition += (dir * (xVel - 4)) * Device.scaledTo;
							frameCtr = 0;
							actionFrmPtr = 2;
							imageNo = 1;
							if(frame < 4)
							{
								frame ++; 
							}
							else frame = 4;
							yPosition += MyCanvas.TILE_HEIGHT >> 1; 
							fallHeight += MyCanvas.TILE_HEIGHT >> 1;
						}
					}
					
					break;
				}
				case CROUCH:
				{
					// CROUCH pins frame 0 on every call, which also gives CROUCH_ROLL its starting
					// frame.
					imageNo = 2;
					actionFrmPtr = 3;
					frame = 0;
					if(!MyCanvas.isGroundTouched && !MyCanvas.isOnChain && !MyCanvas.isOnRope)
					{
						imageNo = 1;
						frame = 2;
						action = FALL;
						actionFrmPtr = 2;
					}
					break;
				}
				case SLIDE:
				{
					imageNo = 5;
					actionFrmPtr = 11;
					 // SLIDE alternates frames 0 and 1 and moves a quarter tile sideways and an
					 // eighth tile down per call, without Device.scaledTo. It leaves SLIDE by
					 // falling or by a jump key in updateHero.
					 frame = (byte)(frame == 0 ? 1 : 0);
					xPosition += dir * (MyCanvas.TILE_WIDTH>>2);
					yPosition += MyCanvas.TILE_HEIGHT >> 3;
					if(!MyCanvas.isGroundTouched)
					{
						imageNo = 1;
						frame = 2;
						action = FALL;
						actionFrmPtr = 2;
					}
					break;
				}
				case KICK_FIGHT:
				{
					imageNo = 10;
					actionFrmPtr = 14;
					// Starting from frame -1, the kick shows frames 0 to 4 of animation 14 and
					// returns to STAND on the fifth increment.
					frame ++;
					if(frame >= 5)
					{
						action = STAND;
						frame = actionFrmPtr = imageNo = 0;
					}
					break;
				}
				case CHAIN_SWING:
				{
					// CHAIN_SWING only picks the sheet and animation; frame is not changed here.
					actionFrmPtr = 7;
					imageNo = 5;
					break;
				}
				case CROUCH_ROLL:
				{
					imageNo = 2;
					actionFrmPtr = 3;
					// Frames 1 to 4 each move (xVel+2)*dir*scaledTo, and frame 5 ends the roll.
					frame ++;
					if(frame >= 5)
					{
						action = CROUCH;
						frame = 0;
					}
					else
					{
						xPosition += (dir * (xVel + 2)) * Device.scaledTo;
					}
					if(!MyCanvas.isGroundTouched && !MyCanvas.isOnChain && !MyCanvas.isOnRope)
					{
						imageNo = 1;
						frame = 2;
						action = FALL;
						actionFrmPtr = 2;
					}
					break;
				}
				case HURT:
				{
					imageNo = 9;
					actionFrmPtr = 13;
					// The hit check below enters HURT at frame 0. Two calls later the hero either
					// returns to STAND or, with life at or below zero, goes to DIE.
					frame ++;
					if(canvas.life > 0 && frame >= 2)
					{
						action = STAND;
						frame = actionFrmPtr = imageNo = 0;
					}
					else if(canvas.life <= 0 && frame >= 2)
					{
						action = DIE;
					}
					break;
				}
				case DIE:
				{
					imageNo = 9;
					actionFrmPtr = 13;
					frame ++;
					// After frame 5 the death frame is held and every later call sets the page
					// again: page 20 with a menu reset on level 2 when not blind and a boss
					// exists, else page 9. The shutter restarts from 0 toward two tiles.
					if(frame >= 6)
					{
						frame = 5;
						
						if(MyCanvas.gameLevel == 2 && !MyCanvas.isBlind && canvas.boss != null)
						{
							MyCanvas.currPage = 20;
							canvas.mainMenuValueReset(); 
						}
						else
						{
							MyCanvas.currPage = 9;
						}
						
						canvas.shutterY = 0;
						canvas.shutterMaxY = MyCanvas.TILE_HEIGHT * 2;
					}
					break;
				}
				case SWORD_1:
				{
					imageNo = 4;
					actionFrmPtr = 6;
					frame ++;
					
					// a second attack press during the swing chains into SWORD_2
					if(frame >= 5 && swordCount > 0)
					{
						action = SWORD_2;
						imageNo = 6;
						actionFrmPtr = 9;
						frame = 0;
						swordCount = 0;
					}
					else if(frame >= 5)
					{
						action = STAND;
						imageNo = 0;
						actionFrmPtr = frame = 0;
					}
					break;
				}
				case SWORD_2:
				{
					imageNo = 6;
					actionFrmPtr = 9;
					frame ++;
					if(frame >= 5)
					{
						action = STAND;
						imageNo = 0;
						actionFrmPtr = frame = 0;
					}
					break;
				}
				case SWORD_3:
				{
					imageNo = 8;
					actionFrmPtr = 15;
					frameCtr ++;
					// From a starting frame of -1, calls 1 to 5 step frame from 0 to 4 before the
					// forced frames begin.
					frame ++;
					if(frameCtr >= 6)
					{
						// SWORD_3 is timed by frameCtr, not frame. Ticks 6, 7 and 8 force frames
						// 2, 5 and 1, and tick 9 ends the move. Each entry sets frameCtr to 0.
						frame = (byte)(frameCtr == 6 ? 2 : (frameCtr == 7 ? 5 : 1));
					}
					// frameCtr is not cleared here, so STAND's own counter is already past 3 on
					// its first call and advances the idle frame at once.
					if(frameCtr >= 9)
					{
						action = STAND;
						frame = actionFrmPtr = imageNo = 0;
					}
					break;
				}
				case KNIFE_THROW:
				{
					imageNo = 7;
					actionFrmPtr = 10;
					frameCtr ++;
					// Frame steps once every four calls: frame 1, after four calls, spawns the
					// knife, and frame 2, after eight, returns to STAND.
					if(frameCtr >= 4)
					{
						frameCtr = 0;
						frame ++;
						if(frame == 1)
						{
							// The new Elements is placed at xPosition plus 52*scaledTo for dir 1
							// or minus 28*scaledTo otherwise, 19*scaledTo lower, sized 20 by 4
							// scaled, with half a tile width signed by dir as its fifth argument.
							canvas.addElementArr(new Elements(
																xPosition + (dir > 0 ? (Device.scaledTo * 52) : (Device.scaledTo * (-28))),
																yPosition + (Device.scaledTo * 19), 
																Device.scaledTo * 20, 
																Device.scaledTo * 4,
																dir * (MyCanvas.TILE_WIDTH>>1),
																0,
																false,
																0,
																0,
																0,
																canvas
																));
						}
					}
					if(frame >= 2)
					{
						action = STAND;
						frame = actionFrmPtr = imageNo = 0;
					}
					break;
				}
				case ROPE_CLIMB:
				{
					imageNo = 5;
					actionFrmPtr = 8;
					// Climb frames wrap through 0, 1 and 2; updateHero advances frame only on
					// climb-up input, so the animation moves only while climbing up.
					frame = frame >= 3 ? 0 : frame;
					if(!MyCanvas.isGroundTouched && !MyCanvas.isOnChain && !MyCanvas.isOnRope)
					{
						imageNo = 1;
						frame = 2;
						action = FALL;
						actionFrmPtr = 2;
					}
					break;
				}
				case TOP_EDGE_CLIMB:
				{
					actionFrmPtr = 5;
					imageNo = 3;
					// On the third call the hero is placed one height higher and two tiles forward
					// in dir, and stands.
					frame ++;
					if(frame >= 3)
					{
						action = STAND;
						frame = actionFrmPtr = imageNo = frameCtr = 0;
						yPosition -= height;
						xPosition += (MyCanvas.TILE_WIDTH<<1) * dir;
					}
					break;
				}
				case TOP_EDGE_GETDOWN:
				{
					actionFrmPtr = 5;
					imageNo = 3;
					// TOP_EDGE_GETDOWN holds the hero at the edge offsets and plays animation 5
					// backwards down to frame 0, then hangs.
					xPosition = canvas.edgeOffX;
					yPosition = canvas.edgeOffY;
					frame --;
					if(frame <= 0)
					{
						action = EDGE_HANG;
					}
					break;
				}
				case GO_BLIND:
				{
					imageNo = 11;
					actionFrmPtr = 16;
					frameCtr ++;
					// Shows frame 0 for nine calls and frame 1 after that. Past call 20 it sets
					// page 20, zeroes cutCtr and cutShutter, clears shutterEnd and loads
					// talkingFace[0], and it repeats this on each call while the action stays.
					frame = frameCtr < 10 ? (byte)0 : 1;
					if(frameCtr > 20)
					{
						MyCanvas.currPage = 20;
						canvas.cutCtr = 0;
						canvas.cutShutter = 0;
						MyCanvas.shutterEnd = false;
						MyCanvas.talkingFace[0] = Image.createImage("/master.png");
					}
					break;
				}
			}
			
			// framePos[actionFrmPtr] is the first frame of the animation, and adding frame gives
			// the table row. For example, a FALL landing uses animation 2, starting at 10, plus
			// frame 5, giving framePtr 15.
			framePtr = (byte)(framePos[actionFrmPtr] + frame);
			
			// A hit costs 15 life once, on its first call. STAND, RUN, CROUCH and CROUCH_ROLL are
			// cut to HURT, with framePtr recomputed so this call already draws the hurt frame;
			// other actions keep playing. hitCounter runs to 9 before isHit clears, so no second
			// charge can happen in those nine calls.
			if(isHit)
			{
				if(hitCounter == 0 && (action == STAND || action == RUN || action == CROUCH || action == CROUCH_ROLL))
				{
					imageNo = 9;
					actionFrmPtr = 13;
					frame = 0;
					framePtr = (byte)(framePos[actionFrmPtr] + frame);
					action = HURT;
				}
				if(hitCounter == 0)
				canvas.life -= 15;
				hitCounter++;
				if(hitCounter > 8)
				{
					isHit = false;
					hitCounter = 0;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Draws image[imageNo] using the heroClipping rectangle, mirrored by imageRotation, at the
	 * hero position plus the offset for its facing; anchor 0 means top-left in MIDP. For example,
	 * framePtr 15 facing 1 copies the 35 by 43 region at (199, 29) to xPosition+11, yPosition+24.
	 */
	public void draw(Graphics g)
	{
		try
		{
			g.drawRegion(image[imageNo], 
					     heroClipping[framePtr * 4], 
				         heroClipping[framePtr * 4 + 1],
				         heroClipping[framePtr * 4 + 2], 
				         heroClipping[framePtr * 4 + 3], 
				         imageRotation, 
				         xPosition + (dir == 1 ? heroPlacingRt[framePtr * 2] : heroPlacingLf[framePtr * 2]),
				         yPosition + (dir == 1 ? heroPlacingRt[framePtr * 2 + 1] : heroPlacingLf[framePtr * 2 + 1]),
				         0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
}
