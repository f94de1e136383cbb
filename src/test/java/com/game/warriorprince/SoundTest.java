/*
 * Checks, through Robolectric's ShadowSoundPool on the canvas's SoundPool, which raw resources
 * have played. Key 9 kicks and plays kick without sword. Pound plays knife and key 7 plays sword.
 * Placing the hero at column 46 plays gem. The ticks between presses space the moves apart.
 */
package com.game.warriorprince;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(GameRunner.class)
public class SoundTest
{
	@Test
	public void kickKnifeSwordAndGemEachPlayTheirTone()
	{
		Play play = new Play().newGame();
		ShadowSoundPool sounds = Shadows.shadowOf(play.canvas.soundPool);
		play.press(KEYCODE_9);
		assertTrue(sounds.wasResourcePlayed(R.raw.kick));
		assertFalse(sounds.wasResourcePlayed(R.raw.sword));
		play.ticks(6);
		play.press(KEYCODE_POUND);
		assertTrue(sounds.wasResourcePlayed(R.raw.knife));
		play.ticks(8);
		play.press(KEYCODE_7);
		assertTrue(sounds.wasResourcePlayed(R.raw.sword));
		assertFalse(sounds.wasResourcePlayed(R.raw.gem));
		play.heroAt(46, 13);
		assertTrue(sounds.wasResourcePlayed(R.raw.gem));
	}
}
