package com.game.warriorprince;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The start, not a job test: runs the launcher Activity, lets it run, and writes what the screen
 * shows to target/menu.png and, after fire, target/level1.png. Run it with mvn test -Dtest=Launch.
 */
@RunWith(GameRunner.class)
@Config(qualifiers = "land")
public class Launch
{
	@Test
	public void screenshots() throws Exception
	{
		Play play = new Play();
		play.ticks(5);
		shot(play.canvas, "target/menu.png");
		play.newGame();
		play.ticks(10);
		assertEquals(MyCanvas.GAME, MyCanvas.currPage);
		shot(play.canvas, "target/level1.png");
	}

	static void shot(View view, String file) throws Exception
	{
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file))
		{
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
