package com.game.warriorprince;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game screen: a logical canvasWidth x canvasHeight screen painted into an off-screen bitmap
 * on a tick posted to the main looper, and scaled to the View in onDraw.
 */
public class MyCanvas extends View implements Runnable
{
	public static final int TILE_WIDTH = 16, TILE_HEIGHT = 16;
	public static final int canvasWidth = 320, canvasHeight = 240;
	// Pages besides 9 (game over), 10 (level complete) and 20 (cutscene)
	public static final int MENU = 0, GAME = 1;
	static final int TICK = 70;
	static final String SOLID = "#@\\/", STORE = "progress";

	public static int gameLevel = 1, currPage = MENU;
	public static boolean isGroundTouched, isWallAbove, isUpsideCollided, isReadyToClimb, isOnRope, isOnChain,
			startFalling, isBlind, shutterEnd;
	public static Image effectsImg, levelTileImg;
	public static Image[] talkingFace = new Image[1];
	private static final Random rand = new Random();
	private static int keysHeld, keysPressed, keysReleased, pressLatch, releaseLatch;

	// First row of each enemy kind in the tables below, by actionFrmPtr: 0 chain, 1 student, 2
	// student archer, 3 snake, 4 types 3 and 5, 5 type 4, 6 as 4, 7 crow, 8 type 8, 9 types 9 and
	// 11, 10 type 10, 11 as 9.
	public static short[] enemyFramePos = {0, 2, 12, 29, 46, 63, 46, 80, 98, 101, 118, 101};
	public static short[] enemyClipping = new short[123 * 4], enemyPlacingLf = new short[123 * 2],
			enemyPlacingRt = new short[123 * 2];
	static
	{
		enemyRows(0, 1, 16, 8, 0);			// chain anchor
		enemyRows(1, 1, 4, 12, 0);			// chain link
		enemyRows(2, 10, 30, 48, 20, 4, 5, 6);	// student: blow on frame 5
		enemyRows(12, 17, 30, 48, 0);		// student archer
		enemyRows(29, 11, 40, 40, 0);		// snake
		enemyRows(40, 6, 12, 12, 0);		// its throw, frames 11 to 16
		enemyRows(46, 17, 30, 48, 20, 0, 10, 13);	// types 3 and 5: blows on frames 10 and 13
		enemyRows(63, 17, 30, 48, 20, 11);	// type 4
		enemyRows(80, 18, 30, 24, 0);		// crow
		enemyRows(98, 3, 16, 16, 0);		// type 8
		enemyRows(101, 17, 30, 48, 20, 12, 13);	// types 9 and 11: blow on frame 13
		enemyRows(118, 5, 30, 48, 0);		// type 10
	}

	// Enemy kinds by spawn letter: type, width, height, hits, imageNo, actionFrmPtr
	static final String ENEMY_LETTERS = "ABUCDEGRHFVW";
	static final int[][] ENEMY_KINDS = {
		{0, 16, 120, 1, 0, 0}, {1, 30, 48, 3, 1, 1}, {2, 30, 48, 2, 5, 2}, {3, 30, 48, 3, 2, 4},
		{4, 30, 48, 3, 2, 5}, {5, 30, 48, 3, 2, 6}, {6, 40, 40, 4, 3, 3}, {7, 30, 24, 1, 4, 7},
		{8, 16, 16, 1, 0, 8}, {9, 30, 48, 3, 2, 9}, {10, 30, 48, 2, 5, 10}, {11, 30, 48, 2, 1, 11}
	};
	static final int[] BOSS_HITS = {10, 8, 6};

	// x, y, w, h, dx, dy: 2 gem spark cells, 3 item icons, 7-9 pillar, 10-12 hit spark, 13-15 pick-up spark
	public short[] effectClip = {
		0, 0, 0, 0, 0, 0,		0, 0, 0, 0, 0, 0,		0, 0, 6, 6, 0, 0,		0, 20, 16, 16, 0, 0,
		0, 0, 0, 0, 0, 0,		0, 0, 0, 0, 0, 0,		0, 0, 0, 0, 0, 0,		60, 0, 12, 40, 0, 0,
		72, 0, 14, 48, 0, 0,	86, 0, 16, 56, 0, 0,	0, 60, 8, 8, -4, 0,		8, 60, 12, 12, -6, 0,
		20, 60, 16, 16, -8, 0,	40, 60, 4, 4, 0, 0,		44, 60, 6, 6, 0, 0,		50, 60, 8, 8, 0, 0
	};
	// x, y, w, h in levelTileImg: 0 and 9 lava, 11 lava cap, 14-16 '~' chain; map tiles in the rest
	public short[] tileClip = {
		0, 0, 16, 16,	0, 0, 16, 16,	0, 0, 16, 12,	6, 0, 4, 16,	0, 8, 16, 8,	0, 8, 16, 8,
		0, 10, 16, 6,	4, 4, 8, 8,		2, 2, 12, 12,	2, 0, 12, 16,	0, 0, 16, 6,	0, 0, 16, 6,
		0, 0, 0, 0,		0, 0, 0, 0,		6, 6, 4, 4,		5, 5, 6, 6,		4, 4, 8, 8
	};
	// a quarter turn each
	public int[] rotationArr = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270};

	public Hero hero;
	public Boss boss;
	public Enemy[] enemyArr = new Enemy[8];
	public char[][] levelTileMap;
	public int life, score, knifeCount;
	public int edgeOffX, edgeOffY, HeroXposOnScr, shutterY, shutterMaxY, cutCtr, cutShutter;
	int mapOffX, menuSel, savedLevel;
	Vector<Elements> elementArr = new Vector<Elements>(), topLayerArr = new Vector<Elements>();

	private final Bitmap buffer = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
	private final Graphics g = new Graphics(new Canvas(buffer));
	private final Rect viewRect = new Rect();
	final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
	private final int[] soundIds = new int[5];
	final SqlDB db;

	public MyCanvas(Context context)
	{
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		keysHeld = pressLatch = releaseLatch = 0;
		try
		{
			effectsImg = Image.createImage("/effects.png");
			levelTileImg = Image.createImage("/tiles.png");
			talkingFace[0] = Image.createImage("/master.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		int[] raw = {0, R.raw.kick, R.raw.knife, R.raw.sword, R.raw.gem};
		for (int i = 1; i < raw.length; i++)
		{
			soundIds[i] = soundPool.load(context, raw[i], 1);
		}
		db = new SqlDB(context);
		showMenu();
	}

	/**
	 * Fills count rows from row first: a w x h box from the sheet's corner drawn over the enemy, the
	 * frames listed widened by reach pixels in front of it (the art faces left).
	 */
	private static void enemyRows(int first, int count, int w, int h, int reach, int... reachFrames)
	{
		for (int i = 0; i < count; i++)
		{
			int wide = 0;
			for (int f : reachFrames)
			{
				wide = f == i ? reach : wide;
			}
			enemyClipping[(first + i) * 4 + 2] = (short) (w + wide);
			enemyClipping[(first + i) * 4 + 3] = (short) h;
			enemyPlacingLf[(first + i) * 2] = (short) -wide;
		}
	}

	public void start()
	{
		removeCallbacks(this);
		postDelayed(this, TICK);
	}

	public void stop()
	{
		removeCallbacks(this);
	}

	// One tick: the page's update, painted into the buffer
	public void run()
	{
		keysPressed = pressLatch;
		keysReleased = releaseLatch;
		pressLatch = releaseLatch = 0;
		switch (currPage)
		{
			case MENU:
				updateMenu();
				break;
			case 9:
				// the shutter closes over the last picture, then fire goes back to the menu
				shutterY = Math.min(shutterMaxY, shutterY + 2);
				g.setColor(0);
				int bar = shutterY * (canvasHeight >> 1) / shutterMaxY;
				g.fillRect(0, 0, canvasWidth, bar);
				g.fillRect(0, canvasHeight - bar, canvasWidth, bar);
				if (shutterY >= shutterMaxY)
				{
					message("GAME OVER");
					if (haveKeyPressed(256))
					{
						showMenu();
					}
				}
				break;
			case 10:
				message("LEVEL COMPLETE");
				if (haveKeyPressed(256))
				{
					if (gameLevel < 4)
					{
						startLevel(gameLevel + 1);
					}
					else
					{
						showMenu();
					}
				}
				break;
			case 20:
				cutscene();
				break;
			default:
				updateGame();
		}
		invalidate();
		postDelayed(this, TICK);
	}

	protected void onDraw(Canvas canvas)
	{
		viewRect.set(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(buffer, null, viewRect, null);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		int mask = keyMask(keyCode);
		if (mask == 0)
		{
			return super.onKeyDown(keyCode, event);
		}
		pressLatch |= mask & ~keysHeld;
		keysHeld |= mask;
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		int mask = keyMask(keyCode);
		if (mask == 0)
		{
			return super.onKeyUp(keyCode, event);
		}
		keysHeld &= ~mask;
		releaseLatch |= mask;
		return true;
	}

	// The keypad compass: 1 up, 2 key 3, 4 right, 8 key 9, 16 down, 32 key 7, 64 left, 128 key 1,
	// 256 fire, 2048 #
	static int keyMask(int keyCode)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_UP: case KeyEvent.KEYCODE_2: return 1;
			case KeyEvent.KEYCODE_3: return 2;
			case KeyEvent.KEYCODE_DPAD_RIGHT: case KeyEvent.KEYCODE_6: return 4;
			case KeyEvent.KEYCODE_9: return 8;
			case KeyEvent.KEYCODE_DPAD_DOWN: case KeyEvent.KEYCODE_8: return 16;
			case KeyEvent.KEYCODE_7: return 32;
			case KeyEvent.KEYCODE_DPAD_LEFT: case KeyEvent.KEYCODE_4: return 64;
			case KeyEvent.KEYCODE_1: return 128;
			case KeyEvent.KEYCODE_DPAD_CENTER: case KeyEvent.KEYCODE_5: case KeyEvent.KEYCODE_ENTER: return 256;
			case KeyEvent.KEYCODE_POUND: return 2048;
		}
		return 0;
	}

	public static boolean haveKeyPressed(int mask)
	{
		return (keysPressed & mask) != 0;
	}

	public static boolean haveKeyHold(int mask)
	{
		return (keysHeld & mask) != 0;
	}

	public static boolean haveKeyReleased(int mask)
	{
		return (keysReleased & mask) != 0;
	}

	void showMenu()
	{
		currPage = MENU;
		menuSel = 0;
		savedLevel = savedLevel();
	}

	// new game, and continue when a level is saved
	private void updateMenu()
	{
		if (savedLevel > 0 && (haveKeyPressed(1) || haveKeyPressed(16)))
		{
			menuSel = 1 - menuSel;
		}
		if (haveKeyPressed(256))
		{
			isBlind = false;
			score = 0;
			startLevel(menuSel == 0 ? 1 : savedLevel);
			return;
		}
		g.setColor(0x101828);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		g.setColor(0xFFD040);
		g.drawString("WARRIOR PRINCE", 110, 60, 0);
		for (int i = 0; i < (savedLevel > 0 ? 2 : 1); i++)
		{
			g.setColor(i == menuSel ? 0xFFFFFF : 0x8090A0);
			g.drawString((i == menuSel ? "> " : "  ") + (i == 0 ? "NEW GAME" : "CONTINUE LEVEL " + savedLevel), 110, 110 + i * 20, 0);
		}
	}

	private void message(String text)
	{
		g.setColor(0);
		g.fillRect(0, 100, canvasWidth, 40);
		g.setColor(0xFFFFFF);
		g.drawString(text, 120, 108, 0);
		g.drawString("press fire", 130, 122, 0);
	}

	// Page 20: talkingFace[0] between closing shutter bars, then level 2 again in blind mode
	private void cutscene()
	{
		cutCtr++;
		if (cutShutter < TILE_HEIGHT * 3)
		{
			cutShutter += 4;
		}
		else if (cutCtr > 30)
		{
			shutterEnd = true;
		}
		g.setColor(0x402010);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		if (talkingFace[0] != null)
		{
			g.drawImage(talkingFace[0], (canvasWidth - talkingFace[0].getWidth()) >> 1, (canvasHeight - talkingFace[0].getHeight()) >> 1, 0);
		}
		g.setColor(0);
		g.fillRect(0, 0, canvasWidth, cutShutter);
		g.fillRect(0, canvasHeight - cutShutter, canvasWidth, cutShutter);
		if (shutterEnd)
		{
			isBlind = true;
			startLevel(2);
		}
	}

	/**
	 * Resets the play values for a fresh start: life, knives, flags, enemies, elements and boss.
	 */
	public void mainMenuValueReset()
	{
		life = 100;
		knifeCount = 5;
		isGroundTouched = isWallAbove = isUpsideCollided = isReadyToClimb = isOnRope = isOnChain = false;
		startFalling = shutterEnd = false;
		shutterY = cutCtr = cutShutter = 0;
		enemyArr = new Enemy[8];
		elementArr.removeAllElements();
		topLayerArr.removeAllElements();
		boss = null;
	}

	void startLevel(int level)
	{
		gameLevel = level;
		mainMenuValueReset();
		Hero.initResources();
		Enemy.initResources();
		String[] rows = new String(readFile("/level" + level + ".txt")).split("\n");
		levelTileMap = new char[rows.length][];
		int start = 0;
		for (int r = 0; r < rows.length; r++)
		{
			levelTileMap[r] = rows[r].toCharArray();
			int c = rows[r].indexOf('S');
			if (c >= 0)
			{
				levelTileMap[r][c] = '.';
				start = c * TILE_WIDTH;
				hero = new Hero(0, (r + 1) * TILE_HEIGHT - 60, 30, 60, 1, false, this);
			}
		}
		HeroXposOnScr = (canvasWidth >> 1) - hero.width;
		mapOffX = Math.max(0, Math.min(levelTileMap[0].length * TILE_WIDTH - canvasWidth, start - HeroXposOnScr));
		hero.xPosition = start - mapOffX;
		currPage = GAME;
	}

	private void updateGame()
	{
		computeFlags();
		if (life <= 0 && !hero.isDead && hero.action != Hero.HURT && hero.action != Hero.DIE)
		{
			// life gone outside Hero's own HURT path: FALL, which Hero turns into DIE on the ground
			hero.isDead = true;
			hero.action = Hero.FALL;
		}
		else if (!hero.isDead)
		{
			startTileActions();
		}
		hero.update();
		resolveHero();
		scroll();
		spawn();
		pickItems();

		g.setColor(0x203048);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		for (int r = 0; r < levelTileMap.length; r++)
		{
			for (int c = mapOffX >> 4; c <= (mapOffX + canvasWidth) >> 4 && c < levelTileMap[r].length; c++)
			{
				int row = tileRow(levelTileMap[r][c]);
				if (row > 0)
				{
					g.drawRegion(levelTileImg, tileClip[row * 4], tileClip[row * 4 + 1], tileClip[row * 4 + 2], tileClip[row * 4 + 3], Sprite.TRANS_NONE,
							c * TILE_WIDTH - mapOffX + tileClip[row * 4], r * TILE_HEIGHT + tileClip[row * 4 + 1], 0);
				}
			}
		}
		drawElements(elementArr);
		for (int i = 0; i < enemyArr.length; i++)
		{
			Enemy e = enemyArr[i];
			if (e != null)
			{
				boolean dead = e.isDead;
				e.draw(g);
				if (!dead && e.isDead)
				{
					startTildeChain();
				}
				enemyArr[i] = e.hidden ? null : e;
			}
		}
		if (boss != null)
		{
			boss.draw(g);
			boss = boss.hidden ? null : boss;
		}
		hero.draw(g);
		drawElements(topLayerArr);
		g.setColor(0xFFFFFF);
		g.drawString("LIFE " + life + "   SCORE " + score + "   KNIVES " + knifeCount, 4, 2, 0);
		if (currPage == 10 && gameLevel < 4)
		{
			saveLevel(gameLevel + 1);
		}
	}

	private void drawElements(Vector<Elements> list)
	{
		for (int i = 0; i < list.size(); i++)
		{
			list.elementAt(i).draw(g);
		}
		for (int i = list.size() - 1; i >= 0; i--)
		{
			Elements e = list.elementAt(i);
			if (e.hidden)
			{
				// a gem that left the view unpicked can spawn again
				if (e.type == 2 && levelTileMap[e.tileY][e.tileX] == 'g')
				{
					levelTileMap[e.tileY][e.tileX] = '*';
				}
				list.removeElementAt(i);
			}
		}
	}

	// tileClip row of a map tile, 0 for none
	private static int tileRow(char t)
	{
		switch (t)
		{
			case '#': return 1;
			case '@': return 2;
			case '|': return 3;
			case '\\': return 4;
			case '/': return 5;
			case 'Y': case 'Z': case 'y': case 'z': return 6;
			case '*': case 'g': return 7;
			case 'I': case 'K': case 'L': case 'M': case 'N': return 8;
			case 'X': case 'x': return 10;
		}
		return 0;
	}

	// the map tile at map column c, row r: walls beyond the ends, air above and below
	private char tile(int c, int r)
	{
		if (c < 0 || c >= levelTileMap[0].length)
		{
			return '#';
		}
		return r < 0 || r >= levelTileMap.length ? '.' : levelTileMap[r][c];
	}

	// whether a tile of set lies under the screen rectangle
	boolean tileIn(int x, int y, int w, int h, String set)
	{
		for (int r = y >> 4; r <= (y + h - 1) >> 4; r++)
		{
			for (int c = (x + mapOffX) >> 4; c <= (x + mapOffX + w - 1) >> 4; c++)
			{
				if (set.indexOf(tile(c, r)) >= 0)
				{
					return true;
				}
			}
		}
		return false;
	}

	// screen x of the left side of the tile under screen x
	private int tileLeft(int x)
	{
		return ((x + mapOffX) >> 4 << 4) - mapOffX;
	}

	// The flags of the tiles around the hero
	void computeFlags()
	{
		int x = hero.xPosition, y = hero.yPosition, w = hero.width, h = hero.height;
		isGroundTouched = tileIn(x + 4, y + h, w - 8, 1, SOLID);
		isWallAbove = tileIn(x + 4, y, w - 8, h >> 1, SOLID);
		isUpsideCollided = tileIn(x + 4, y - 4, w - 8, 4, SOLID);
		isOnRope = tileIn(x + (w >> 1), y, 1, h, "|");
		// a ledge in reach of his hands: a solid tile in front with room to stand above it
		isReadyToClimb = false;
		int front = hero.dir > 0 ? x + w + 2 : x - 3;
		for (int top = (y + 7) >> 4 << 4; top <= y + 16 && !isReadyToClimb; top += TILE_HEIGHT)
		{
			if (tileIn(front, top, 1, 1, SOLID) && !tileIn(front, top - h, 1, h, SOLID))
			{
				isReadyToClimb = true;
				edgeOffX = hero.dir > 0 ? tileLeft(front) - w : tileLeft(front) + TILE_WIDTH;
				edgeOffY = top;
			}
		}
	}

	// Rope, slope and ledge-edge rules that start a hero action
	private void startTileActions()
	{
		int x = hero.xPosition, w = hero.width, feet = hero.yPosition + hero.height, a = hero.action;
		if (isOnRope && (haveKeyPressed(1) || haveKeyHold(1)) && (a == Hero.STAND || a == Hero.RUN || a == Hero.JUMP || a == Hero.FALL))
		{
			hero.action = Hero.ROPE_CLIMB;
			hero.frame = 0;
			hero.xPosition = tileLeft(x + (w >> 1)) + ((TILE_WIDTH - w) >> 1);
		}
		else if (tileIn(x + 4, feet, w - 8, 1, "\\/") && (a == Hero.STAND || a == Hero.RUN || a == Hero.FALL))
		{
			hero.action = Hero.SLIDE;
			hero.dir = (byte) (tileIn(x + 4, feet, w - 8, 1, "\\") ? 1 : -1);
			hero.frame = 0;
		}
		else if (a == Hero.STAND && isGroundTouched && haveKeyPressed(16))
		{
			// at a ledge's edge, down hangs him from it, facing it
			int dir = hero.dir, row = feet >> 4;
			int c = (x + mapOffX + (dir > 0 ? w - 5 : 4)) >> 4;
			c = SOLID.indexOf(tile(c, row)) < 0 ? c - dir : c;
			if (SOLID.indexOf(tile(c, row)) >= 0 && !tileIn((c + dir) * TILE_WIDTH - mapOffX, feet, TILE_WIDTH, hero.height, SOLID))
			{
				edgeOffX = dir > 0 ? (c + 1) * TILE_WIDTH - mapOffX : c * TILE_WIDTH - mapOffX - w;
				edgeOffY = feet;
				hero.action = Hero.TOP_EDGE_GETDOWN;
				hero.frame = 3;
				hero.dir = (byte) -dir;
			}
		}
	}

	// Walls, landing, the ceiling and the bottom of the screen after the hero has moved
	void resolveHero()
	{
		int a = hero.action, w = hero.width, h = hero.height;
		if (a == Hero.EDGE_HANG || a == Hero.EDGE_CLIMB || a == Hero.TOP_EDGE_CLIMB || a == Hero.TOP_EDGE_GETDOWN || a == Hero.CHAIN_SWING)
		{
			return;
		}
		boolean low = a == Hero.CROUCH || a == Hero.CROUCH_ROLL;
		int top = hero.yPosition + (low ? h >> 1 : 0), body = (low ? h >> 1 : h) - (TILE_HEIGHT >> 1);
		if (tileIn(hero.xPosition + w - 1, top, 1, body, SOLID))
		{
			hero.xPosition = tileLeft(hero.xPosition + w - 1) - w;
		}
		else if (tileIn(hero.xPosition, top, 1, body, SOLID))
		{
			hero.xPosition = tileLeft(hero.xPosition) + TILE_WIDTH;
		}
		int feet = hero.yPosition + h;
		if (a == Hero.JUMP && !hero.JumpHtReached)
		{
			if (tileIn(hero.xPosition + 4, hero.yPosition, w - 8, 1, SOLID))
			{
				// head against the ceiling
				hero.yPosition = (hero.yPosition >> 4 << 4) + TILE_HEIGHT;
				hero.JumpHtReached = true;
			}
		}
		else if (tileIn(hero.xPosition + 4, feet - 1, w - 8, 1, SOLID))
		{
			hero.yPosition = ((feet - 1) >> 4 << 4) - h;
		}
		if (hero.yPosition > canvasHeight && !hero.isDead)
		{
			life = 0;
			hero.isDead = true;
			hero.action = Hero.DIE;
			hero.frame = 0;
		}
	}

	// The map follows the hero toward HeroXposOnScr, within its ends
	private void scroll()
	{
		int off = Math.max(0, Math.min(levelTileMap[0].length * TILE_WIDTH - canvasWidth, mapOffX + hero.xPosition - HeroXposOnScr));
		int dx = off - mapOffX;
		mapOffX = off;
		hero.xPosition -= dx;
		edgeOffX -= dx;
		for (Enemy e : enemyArr)
		{
			if (e != null)
			{
				e.xPosition -= dx;
			}
		}
		for (Elements e : elementArr)
		{
			e.xPosition -= dx;
		}
		for (Elements e : topLayerArr)
		{
			e.xPosition -= dx;
		}
		if (boss != null)
		{
			boss.xPosition -= dx;
		}
	}

	// Enemies, traps, gems and the boss from the tiles in view
	private void spawn()
	{
		for (int r = 0; r < levelTileMap.length; r++)
		{
			for (int c = mapOffX >> 4; c < levelTileMap[r].length && c * TILE_WIDTH - mapOffX < canvasWidth; c++)
			{
				char t = levelTileMap[r][c];
				int x = c * TILE_WIDTH - mapOffX, y = r * TILE_HEIGHT, k = ENEMY_LETTERS.indexOf(t);
				if (k >= 0)
				{
					for (int i = 0; i < enemyArr.length; i++)
					{
						if (enemyArr[i] == null)
						{
							int[] e = ENEMY_KINDS[k];
							// the chain hangs from its tile and the crow flies at it; the rest stand on the tile below
							enemyArr[i] = new Enemy(x, e[0] == 0 || e[0] == 7 ? y : y + TILE_HEIGHT - e[2], e[1], e[2], -1, e[3], e[0], e[4], e[5], this, c, r, t);
							levelTileMap[r][c] = '.';
							break;
						}
					}
				}
				else if (t == 'X' || t == 'Y' || t == 'Z')
				{
					// lava pours from its tile; types 9 and 10 lie on theirs
					addElementArr(new Elements(x, t == 'X' ? y + TILE_HEIGHT : y, TILE_WIDTH, t == 'X' ? 0 : TILE_HEIGHT, 0, t == 'X' ? 4 : 0,
							false, t == 'X' ? 8 : t - 'Y' + 9, c, r, this));
					levelTileMap[r][c] += 32;
				}
				else if (t == '*')
				{
					addElementArr(new Elements(x, y, TILE_WIDTH, TILE_HEIGHT, 0, 0, false, 2, c, r, this));
					levelTileMap[r][c] = 'g';
				}
				else if (t >= '0' && t <= '2' && boss == null)
				{
					boss = new Boss(x, y + TILE_HEIGHT - 64, 40, 64, -1, BOSS_HITS[t - '0'], t - '0', this);
					levelTileMap[r][c] = '.';
				}
			}
		}
	}

	// Items the hero touches: the icon over him and the item's effect
	private void pickItems()
	{
		int x = hero.xPosition + mapOffX, y = hero.yPosition;
		for (int r = Math.max(0, y >> 4); r <= (y + hero.height - 1) >> 4 && r < levelTileMap.length; r++)
		{
			for (int c = x >> 4; c <= (x + hero.width - 1) >> 4; c++)
			{
				char t = tile(c, r);
				if ("IKLMN".indexOf(t) >= 0)
				{
					levelTileMap[r][c] = '.';
					addTopLayerElement(new Elements(hero.xPosition, hero.yPosition, t, TILE_HEIGHT, 0, 0, false, 12, 0, 0, this));
					// K knives, L life, I score, M full life, N more knives
					knifeCount += t == 'K' ? 5 : (t == 'N' ? 10 : 0);
					life = t == 'L' ? Math.min(100, life + 50) : (t == 'M' ? 100 : life);
					score += t == 'I' ? 500 : 0;
				}
			}
		}
	}

	// After a kill, the first '~' tile in view starts turning into '@'
	private void startTildeChain()
	{
		for (int r = 0; r < levelTileMap.length; r++)
		{
			for (int c = mapOffX >> 4; c < levelTileMap[r].length && c * TILE_WIDTH - mapOffX < canvasWidth; c++)
			{
				if (levelTileMap[r][c] == '~')
				{
					addElementArr(new Elements(c * TILE_WIDTH - mapOffX, r * TILE_HEIGHT, TILE_WIDTH, TILE_HEIGHT, 0, TILE_HEIGHT >> 2, false, 11, c, r, this));
					return;
				}
			}
		}
	}

	public void addElementArr(Elements e)
	{
		elementArr.addElement(e);
	}

	public void addTopLayerElement(Elements e)
	{
		topLayerArr.addElement(e);
	}

	public boolean isInView(int x, int y, int w, int h)
	{
		return x + w >= 0 && x <= canvasWidth && y + h >= 0 && y <= canvasHeight;
	}

	public static boolean intersectsOfSprites(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	// min to max, both included
	public static int random(int min, int max)
	{
		return min + rand.nextInt(max - min + 1);
	}

	// whole degrees in, value x256 out
	public static int sin(int deg)
	{
		return (int) Math.round(Math.sin(Math.toRadians(deg)) * 256);
	}

	public static int cos(int deg)
	{
		return (int) Math.round(Math.cos(Math.toRadians(deg)) * 256);
	}

	// the angle in degrees of (dx, dy), y down
	public static int atan(int dx, int dy)
	{
		return (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)));
	}

	public byte[] readFile(String name)
	{
		try
		{
			InputStream in = MyCanvas.class.getResourceAsStream(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0; )
			{
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// big-endian pairs
	public short[] convertBytetoShort(byte[] data)
	{
		short[] s = new short[data.length >> 1];
		for (int i = 0; i < s.length; i++)
		{
			s[i] = (short) ((data[i * 2] << 8) | (data[i * 2 + 1] & 0xFF));
		}
		return s;
	}

	// 1 kick, 2 knife throw, 3 sword, 4 gem
	public void playSound(int n)
	{
		soundPool.play(soundIds[n], 1, 1, 1, 0, 1);
	}

	// the level saved in the progress store, 0 for none
	int savedLevel()
	{
		String table = db.getStoreTableName(STORE);
		byte[] rec = table == null || db.getNumRecords(table) == 0 ? null : db.getRecord(table, 1);
		return rec == null ? 0 : rec[0];
	}

	void saveLevel(int level)
	{
		String table = db.getStoreTableName(STORE);
		byte[] rec = {(byte) level};
		try
		{
			if (db.getNumRecords(table) == 0)
			{
				db.addRecord(table, rec, 0, 1);
			}
			else
			{
				db.setRecord(table, 1, rec, 0, 1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
