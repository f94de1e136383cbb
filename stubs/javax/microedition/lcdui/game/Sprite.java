// Stand-in for the MIDP API (javax.microedition.lcdui.game.Sprite): only the transform
// constants the game uses, with MIDP's values.
package javax.microedition.lcdui.game;

public class Sprite {
	public static final int TRANS_NONE = 0, TRANS_MIRROR = 2, TRANS_ROT180 = 3, TRANS_ROT90 = 5, TRANS_ROT270 = 6;
}
