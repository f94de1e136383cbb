/*
 * Runs one of three boss behaviours, chosen by type, and draws the boss with one clipped region of
 * its sprite sheet. The constructor loads the sheet and a table of eight shorts per frame: source
 * x, y, width and height, then the draw offset when facing left and when facing right. Each call
 * to draw first runs update, which steps the state machine held in action, frame and the counters,
 * checks hits both ways against canvas.hero and spawns effect and projectile Elements on the
 * canvas. When a boss dies it sets hidden and switches MyCanvas.currPage to 10.
 */
package com.game.warriorprince;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Boss {
	public byte hits;
	public byte damage;
	/**
	 * Keeps the starting hit count; hitCounter is lowered by damage, and type 1 compares the two
	 * to attack more often below half health.
	 */
	public byte life;
	public byte frame,framePtr,waitCtr;
	byte action;
	private byte frameCtr,deadCtr;
	public byte hitCounter=1;
	boolean hidden,isRising,isHurt,isEnd;
	/**
	 * yOff is a vertical bob of 0 to 3 pixels added only when drawing, used by type 2 while idle.
	 */
	private byte xVel,yVel,yOff,imageRotation;
	/**
	 * tempX is reused: type 0 stores its walk offset from the start point, type 2 the overlay
	 * frame index while shooting.
	 */
	int xPosition,yPosition,width,height,xDistance,yDistance,tempX;
	byte dir,type;
	Image image;
	/**
	 * Frame n uses entries n*8 to n*8+7, which is why indices below are written as frame<<3.
	 */
	short clipArr[];
	private MyCanvas canvas;
	public Boss(int xpos,int ypos,int w,int h,int direction,int hitCounter,int type,MyCanvas canvas) {
		this.canvas=canvas;
		xPosition=xpos;
		yPosition=ypos;
		width=w; 
		height=h;
		dir=(byte)direction;
		this.type=(byte)type;
		this.hitCounter= this.life=(byte)hitCounter;
		try {
		// If loading fails the exception is only printed, and image or clipArr stay null, so later
		// drawing throws inside draw's own catch.
		this.image=Image.createImage("/b"+type+".png");
		clipArr= canvas.convertBytetoShort( canvas.readFile("/b0"+type));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Called only from draw, each tick, before the frame is drawn; g is passed so some states can
	 * draw extra layers under the main frame.
	 */
	private void update(Graphics g) {
		try {
			
			
		
		switch (type) {
		case 0:
			// Centre-to-centre distance; positive means the boss is right of the hero, so it turns
			// to face left.
			xDistance=(xPosition+(width>>1))-(canvas.hero.xPosition+(canvas.hero.width>>1));
			yDistance=yPosition-canvas.hero.yPosition;
			if(xDistance>0)
				dir =-1;
			else
				dir=1;
			if(action!=4) {
				// Close range is half the hero's width plus the boss's width; a new attack starts
				// only while waitCtr is 0.
				if(Math.abs(xDistance)<(canvas.hero.width>>1)+width) {
					if(waitCtr==0) {
						// Attack 1 starts at frame 1 and attack 2 at frame 4, their first frames
						// in the clip table.
						action=(byte) ((MyCanvas.random(0, 1)==0)?1:2);
						frame=(byte) ((action==1)?1:4);
						waitCtr++;
					}
					else if((canvas.hero.action==Hero.SWORD_1 || canvas.hero.action==Hero.SWORD_2) && canvas.hero.frame==0 && action!=3) {
						action=3;
						waitCtr=0;
					}
				}
				else if(waitCtr==0)
					action=0;
			}
			blockHero();
			switch (action) {
			case -1: //idle
				frame=0;
				// waitCtr climbs to 20 and wraps to 0, so a new attack decision can come only
				// after a full count.
				waitCtr= (byte)(waitCtr>=20?0:waitCtr+1);
				if(Math.abs(xDistance)<(canvas.hero.width>>1)+width)
					action=(byte)((MyCanvas.random(0, 2)==0)?0:-1);
				break;
			case 0: //walk
				if(frameCtr<2)
					frameCtr++;
				else {
					frameCtr=0;
					frame=(byte) ((frame==0)?2:0);
					// Patrol: every third tick the boss steps 4 pixels left until it is two tiles
					// from where it began, then walks back until tempX is 0 again.
					if(tempX>-(MyCanvas.TILE_WIDTH<<1) && !isEnd) {
						tempX-=4;
						xPosition-=4;
					}
					else {
						isEnd=true;
						tempX+=4;
						xPosition+=4;
						if(tempX>=0)
							isEnd=false;
					}
				}
				frame=(byte) ((frame==0)?1:0);
				waitCtr= (byte)(waitCtr>=20?0:waitCtr+1);
				break;
			case 1: //attack1
				// From frame 1 this runs 2, 3, 4, 5; once past 4 it rests at frame 4 and goes
				// idle. Attack 2 runs 5 to 9 the same way and rests at 8.
				frame= (byte) ((frame<=4)?frame+1:4);
				if(frame>4) {
					action=-1;
					frame=4;
				}
				break;
			case 2: //attack2
				frame= (byte) ((frame<=8)?frame+1:8);
				if(frame>8) {
					action=-1;
					frame=8;
				}
				break;
			case 3: //hurt
				frame=6;
				waitCtr++;
				if(waitCtr>5)
					waitCtr=0;
				break;
			case 4: //death
				// Frame 9 steps to 10 every fourth tick; deadCtr counts ticks at frame 10, and
				// after more than 10 of them the boss hides and the page changes.
				if(deadCtr>10) {
					hidden=true;
					MyCanvas.currPage=10;
				}
				else if(frame==10)
					deadCtr++;
				frame=(byte)((frame<9)?9:frame);
				frameCtr++;
				if(frameCtr>3) {
					frameCtr=0;
					frame++;
					if(frame>=11)
						frame=10;
				}
				break;
			default:
				break;
			}
			// The hero's hit is tested only about one tick in three; an isHurt flag turns the boss
			// to its hurt pose without lowering hitCounter.
			if(MyCanvas.random(0, 2)==0 && checkHeroAttack()) {
				if(isHurt) {
					isHurt=false;
					action=3;
					frame=6;
					waitCtr++;
				}
				else {
					hitCounter-=damage;
					canvas.addTopLayerElement(new Elements(xPosition+(width>>1), yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0,0, canvas));
				}
			}
			else if((frame==3 || frame==7) && !canvas.hero.isHit 
					&& MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height, xPosition+clipArr[(frame<<3)+((dir<0)?4:6)], yPosition+clipArr[(frame<<3)+((dir<0)?5:7)], clipArr[(frame<<3)+2], clipArr[(frame<<3)+3])){
				// Frames 3 and 7 are the strike frames; the hero is tested against that frame's
				// clip size at its facing offset, and isHit keeps it to one hit per strike.
				canvas.hero.isHit=true;
				canvas.addTopLayerElement(new Elements(canvas.hero.xPosition+((canvas.hero.dir==1)?(canvas.hero.width<<1):-canvas.hero.width), canvas.hero.yPosition+(canvas.hero.height>>1), 0, 0, 0, 0, false, 5, 0,0, canvas));
			}
			if(hitCounter<=0)
				action=4;
			break;
		case 1:
			xDistance=(xPosition+(width>>1))-(canvas.hero.xPosition+(canvas.hero.width>>1));
			yDistance=yPosition-canvas.hero.yPosition;
			if(xDistance>0)
				dir =-1;
			else
				dir=1;
			switch (action) {
			case 0: //idle
				// Idle first draws frame 0 as a base layer, then the normal draw adds frame 1 or 2
				// over it, alternating every fourth tick.
				g.drawRegion(image, clipArr[0], clipArr[1], clipArr[2], clipArr[3],
						((dir==1)?Sprite.TRANS_MIRROR:Sprite.TRANS_NONE), xPosition+clipArr[0+((dir<0)?4:6)], yPosition+clipArr[0+((dir<0)?5:7)], 0);
				// A nonzero waitCtr counts up to 15 and wraps to 0, acting as a cooldown after
				// each attack.
				waitCtr= (byte) ((waitCtr!=0)?waitCtr+1:waitCtr);
				waitCtr=(waitCtr>=15)?0:waitCtr;
				frame= (byte) ((frame<1 || frame>2)?1:frame);
				frameCtr++;
				if(frameCtr>3) {
					frameCtr=0;
					frame=(byte) ((frame==1)?2:1);
				}
				// With MyCanvas.isBlind set, the boss strikes up close or shoots; otherwise it
				// shoots only within five tiles and while the hero is not in GO_BLIND. No shot
				// starts on page 18.
				if(MyCanvas.isBlind && waitCtr==0 && Math.abs(xDistance)<canvas.hero.width+width && MyCanvas.random(0, 5)<2) {
					action=1;
					frameCtr=0;
					waitCtr++;
				}
				else if(MyCanvas.isBlind && MyCanvas.currPage!=18 && waitCtr==0 && (MyCanvas.random(0, 20)<3 || hitCounter<(life>>1))) {
					action=2;
					waitCtr++;
					frameCtr=0;
				}
				else if(!MyCanvas.isBlind && MyCanvas.currPage!=18 && waitCtr==0 && canvas.hero.action!=Hero.GO_BLIND && Math.abs(xDistance)<MyCanvas.TILE_WIDTH*5) {
					action=2;
					waitCtr++;
					frameCtr=0;
				}
				// Hits lower hitCounter only when isBlind is set; otherwise the boss just
				// flinches.
				if(checkHeroAttack()) {
					if(MyCanvas.isBlind)
						hitCounter-=damage;
					action=3;
					frameCtr=0;
					if(hitCounter<=0) {
						action=4;
						canvas.score+=100;
					}
					if(isHurt) {
						isHurt=false;
						canvas.addTopLayerElement(new Elements(xPosition+(width>>1), yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0,0, canvas));
					}
					else {
						canvas.addTopLayerElement(new Elements(canvas.hero.xPosition+((canvas.hero.dir==1)?(canvas.hero.width<<1):-canvas.hero.width),canvas.hero.yPosition+(canvas.hero.height>>1), 0, 0, 0, 0, false, 5, 0,0, canvas));
					}
				}
				break;
			case 1: //attack1
				// Starting from idle frame 1 or 2 this gives 3, then 4, 5, 6, and frame 6 returns
				// to idle; frames 4 and 5 can hit.
				frame= (byte) ((frame >= 3 && frame<=6)?frame+1:3);
				action=(frame==6)?0:action;
				if((frame==4 || frame==5) && (!canvas.hero.isHit
					&& MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height, xPosition
							+clipArr[(frame<<3)+((dir<0)?4:6)], yPosition+clipArr[(frame<<3)+((dir<0)?5:7)], clipArr[(frame<<3)+2], clipArr[(frame<<3)+3])) ){
					if(MyCanvas.isBlind)
						canvas.life+=5;
					canvas.hero.isHit=true;
					
					canvas.addTopLayerElement(new Elements(canvas.hero.xPosition+(canvas.hero.width>>1), canvas.hero.yPosition+(canvas.hero.height>>1), 0, 0, 0, 0, false, 5, 0,0, canvas));
					// Pushes the hero a quarter tile away from the boss and turns it to face the
					// boss.
					canvas.hero.xPosition+=((xDistance>0)?-1:1)*(MyCanvas.TILE_WIDTH>>2);
					canvas.hero.dir=(byte) ((xDistance>0)?1:-1);
				}
				break;
			case 2: //attack2
				// Attack 2 draws frame 7 (entry 56) as a base layer under the cycling frames.
				g.drawRegion(image, clipArr[56], clipArr[57], clipArr[58], clipArr[59],
						((dir==1)?Sprite.TRANS_MIRROR:Sprite.TRANS_NONE), xPosition+clipArr[56+((dir<0)?4:6)], yPosition+clipArr[56+((dir<0)?5:7)], 0);
				frameCtr++;
				// frameCtr 1 to 6 gives frames 7, 8, 9, 7, 8, 9; from 7 on it stays at 7, and at
				// 10 the boss goes idle.
				frame=(byte) ((frameCtr<7)?(((frameCtr-1)%3)+7):7);
				action=(frameCtr>=10)?0:action;
				// The projectile (type 14) is spawned once, at frameCtr 5: straight ahead when
				// blind, else aimed at the hero.
				if(frameCtr==5) {
					if(MyCanvas.isBlind) {
						canvas.addElementArr(new Elements(xPosition+((dir<0)?(-13):35), yPosition+50, 30, 30, ((MyCanvas.TILE_WIDTH>>3)*dir), 0, false, 14, 0,0, canvas));
					}
					else {
						getDirectionAndVelocity(xPosition+((dir<0)?(-13):35),yPosition+50,canvas.hero.xPosition+(canvas.hero.width>>1), canvas.hero.yPosition, MyCanvas.TILE_WIDTH>>2);
						canvas.addElementArr(new Elements(xPosition+((dir<0)?(-13):35), yPosition+50, 30, 30, xVel, yVel, false, 14, 0,0, canvas));
					}
				}
				break;
			case 3: //hurt
				// frameCtr is reset when hurt begins, so the pose holds for three ticks.
				frame=10;
				frameCtr++;
				if(frameCtr>2)
					action=0;
				break;
			case 4: //death
				if(deadCtr>10) {
					hidden=true;
					MyCanvas.currPage=10;
				}
				else if(frame==12)
					deadCtr++;
				// The same death sequence as type 0, over frames 10 to 12.
				frame=(byte)((frame<10)?10:frame);
				frameCtr++;
				if(frameCtr>3) {
					frameCtr=0;
					frame++;
					if(frame>=13)
						frame=12;
				}
				break;
			default:
				break;
			}
		break;	
		case 2:
			xDistance=(xPosition+(width>>1))-(canvas.hero.xPosition+(canvas.hero.width>>1));
			yDistance=yPosition-canvas.hero.yPosition;
			if(xDistance>0)
				dir =-1;
			else
				dir=1;
			// The bob is cleared in every state but idle, so other frames are drawn at their plain
			// offsets.
			if(action!=0)
				yOff=0;
			switch (action) {
			case 0: //idle
				frame=(frame>=2)?0:(byte)(frame+1);
				waitCtr++;
				// After 12 idle ticks the boss shoots if isEnd is clear; shooting sets isEnd, so
				// the next wait ends in a vanish, which clears it.
				if(!isEnd && waitCtr>12) {
					waitCtr=0;
					action=3;
					frameCtr=0;
					tempX=0;
				}
				if(isEnd && waitCtr>12) {
					waitCtr=0;
					action=2;
					frameCtr=0;
					tempX=0;
					isEnd=false;
				}
				// yOff goes 0, 1, 2, 3, then 2, 1, 0 and up again, a six-tick cycle.
				if(yOff<=3 && !isRising) {
					yOff+=1;
					isRising=yOff>=3;
				}
				else {
					yOff-=1;
					isRising=yOff>0;
				}
				// A fatal hit sends the boss to vanish instead of the hit pose; vanish then plays
				// the death particles.
				if(checkHeroAttack()) {
					hitCounter-=damage;
					action=4;
					frameCtr=0;
					if(hitCounter<=0) {
						action=2;
						canvas.score+=100;
					}
					if(isHurt) {
						isHurt=false;
						canvas.addTopLayerElement(new Elements(xPosition+(width>>1), yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0,0, canvas));
					}
					else {
						canvas.addTopLayerElement(new Elements(xPosition+(width>>1), yPosition+(height>>1), 0, 0, 0, 0, false, 5, 0,0, canvas));
					}	
				}
				break;
			case 1: //reappear
				// Starting at 12 and counting down, reappear shows frames 11 to 6 and goes idle at
				// 6.
				if(frame>12 || frame<6)
					frame=12;
				frame--;
				action=(frame>6)?action:0;
				break;
			case 2: //vanish
				if(frame>11 || frame<5)
					frame=5;
				frame++;
				action=(frame>10)?5:action;
				if(hitCounter<=0) {
					// While dead, each vanish frame spawns 11 - frame particles, e.g. 5 at frame 6
					// and none at frame 11.
					for (int i = 0; i < 11-frame; i++)
						canvas.addTopLayerElement(new Elements(xPosition+MyCanvas.random(0,width), yPosition+MyCanvas.random(0,height), MyCanvas.TILE_WIDTH, MyCanvas.TILE_HEIGHT, 0, 0, false, 15, 0,0, canvas));
					if(frame>10) {
						hidden=true;
						MyCanvas.currPage=10;
					}
				}
				break;
			case 3: //shoot fireball
				frameCtr++;
				frame=(byte) ((frameCtr==1)?3:4);
				if(frameCtr==5)
				{
					// The fireball (type 16) leaves from frame 17's offsets (entry 136), aimed at
					// the hero's centre at half a tile per tick.
					getDirectionAndVelocity(xPosition+clipArr[136+((dir<0)?4:6)], yPosition+clipArr[136+((dir<0)?5:7)], canvas.hero.xPosition+(canvas.hero.width>>1), canvas.hero.yPosition+(canvas.hero.height>>1), MyCanvas.TILE_WIDTH>>1);
					canvas.addElementArr(new Elements(xPosition+clipArr[136+((dir<0)?4:6)], yPosition+clipArr[136+((dir<0)?5:7)], 12, 12, xVel, yVel, false, 16, 0,0, canvas));
				}
				// tempX goes 12 or 13 and on to 16 across frameCtr 2 to 5, drawing clip frames 13
				// to 16 as an overlay; at 16 the test fails and the overlay stops.
				if(frame==4 && tempX<16) {
					tempX=tempX<12?12:tempX;
					tempX=(tempX<16)?tempX+1:0;
					g.drawRegion(image, clipArr[tempX<<3], clipArr[(tempX<<3)+1], clipArr[(tempX<<3)+2], clipArr[(tempX<<3)+3],
							((dir==1)?Sprite.TRANS_MIRROR:Sprite.TRANS_NONE), xPosition+clipArr[(tempX<<3)+((dir<0)?4:6)], yPosition+clipArr[(tempX<<3)+((dir<0)?5:7)], 0);
					isEnd=true;
				}
				if (frameCtr==6)
					action=0;
				break;
			case 4: //hit
				// Hit pose lasts two ticks, then the boss vanishes and teleports.
				frame=5;
				frameCtr++;
				if(frameCtr>=2) {
					waitCtr=0;
					action=2;
					frameCtr=0;
					tempX=0;
					isEnd=false;
				}
				break;
			case 5: //teleport
				frame=12;
				waitCtr++;
				if(waitCtr>10) {
					waitCtr=0;
					action=1;
					frameCtr=0;
					tempX=0;
					isEnd=false;
					// The new position keeps the whole boss inside the canvas and one tile away
					// from top and bottom.
					xPosition=MyCanvas.random(0, MyCanvas.canvasWidth-width);
					yPosition=MyCanvas.random(MyCanvas.TILE_HEIGHT, MyCanvas.canvasHeight-height-MyCanvas.TILE_HEIGHT);
				}
				break;
			default:
				break;
			}
		break;
		default:
			break;	
		}
		// Frames in the image face left and are mirrored when facing right.
		imageRotation=(byte) ((dir==1)?Sprite.TRANS_MIRROR:Sprite.TRANS_NONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void draw(Graphics g) {
		try {
			update(g);
			// An odd deadCtr skips drawing, so the boss blinks while its death counter runs.
			if(deadCtr%2==0)
				g.drawRegion(image, clipArr[frame<<3], clipArr[(frame<<3)+1], clipArr[(frame<<3)+2], clipArr[(frame<<3)+3],imageRotation, xPosition+clipArr[(frame<<3)+((dir<0)?4:6)], yPosition+yOff+clipArr[(frame<<3)+((dir<0)?5:7)], 0);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true when the hero's current move lands and sets damage to 1 or 2 for it; an isHurt
	 * flag counts as a hit of 2.
	 */
	private boolean checkHeroAttack() {
		if(isHurt) {
			damage=2;
			return true;
		}
		switch (canvas.hero.action) {
		case Hero.SWORD_1:
			// The sword box is one hero width ahead of the hero and half a tile higher, and only
			// the swing's active frame counts.
			if(canvas.hero.frame==2 && MyCanvas.intersectsOfSprites((canvas.hero.dir>0)?(canvas.hero.xPosition+canvas.hero.width):(canvas.hero.xPosition-canvas.hero.width), canvas.hero.yPosition- (MyCanvas.TILE_HEIGHT>>1), canvas.hero.width, canvas.hero.height, xPosition, yPosition, width, height)) {
				damage=1;
				return true;
			}
			break;
		case Hero.SWORD_2:
			if(canvas.hero.frame==3 && MyCanvas.intersectsOfSprites((canvas.hero.dir>0)?(canvas.hero.xPosition+canvas.hero.width):(canvas.hero.xPosition-canvas.hero.width), canvas.hero.yPosition- (MyCanvas.TILE_HEIGHT>>1), canvas.hero.width, canvas.hero.height, xPosition, yPosition, width, height)) {
				damage=1;
				return true;
			}
			break;
		case Hero.SWORD_3:
			// The third swing covers both sides: for hero width 24 the box starts 16 pixels left
			// of the hero and is 56 wide.
			if(canvas.hero.frame>=3 && MyCanvas.intersectsOfSprites(canvas.hero.xPosition-(canvas.hero.width<<1)/3, canvas.hero.yPosition, canvas.hero.width+(canvas.hero.width<<2)/3, canvas.hero.height, xPosition, yPosition, width, height)) {
				damage=2;
				return true;
			}
			break;
		case Hero.KICK_FIGHT:
			if(canvas.hero.frame==1 && MyCanvas.intersectsOfSprites((canvas.hero.dir>0)?(canvas.hero.xPosition+(canvas.hero.width>>1)):(canvas.hero.xPosition-(canvas.hero.width>>1)), canvas.hero.yPosition- (MyCanvas.TILE_HEIGHT>>1), canvas.hero.width, canvas.hero.height, xPosition, yPosition, width, height)) {
				damage=2;
				return true;
			}
			break;

		default:
			break;
		}
		return false;
	}
	/**
	 * On overlap the hero is pushed to the boss's left or right edge, whichever side its x lies
	 * on.
	 */
	private void blockHero() {
		if(MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height, xPosition, yPosition, width, height))
			if(canvas.hero.xPosition<xPosition)
				canvas.hero.xPosition=xPosition-canvas.hero.width;
			else
				canvas.hero.xPosition=xPosition+width;
	}
	/**
	 * Writes the result into xVel and yVel; returns true when the target lies within one step of
	 * the current velocity on both axes.
	 */
	private boolean getDirectionAndVelocity(int xPos, int yPos, int x, int y, int velocityFactor) {
		int dx = Math.abs(xPos - x);
		int dy = Math.abs(yPos - y);
		// Near the target the step becomes the exact remaining distance; the test uses the
		// velocity left from the last call.
		if ((dx <= Math.abs(xVel)) && (dy <= Math.abs(yVel))) {
			xVel = (byte)(x - xPos);
			yVel = (byte)(y - yPos);
			return true;
		} else {
			int angle = MyCanvas.atan(x - xPos, y - yPos);
			// The trig product is shifted right by 8, dividing it by 256, then truncated to a
			// byte.
			xVel = (byte) (MyCanvas.cos(angle) * velocityFactor >> 8);
			yVel = (byte) (MyCanvas.sin(angle) * velocityFactor >> 8);
			return false;
		}
	}
}
