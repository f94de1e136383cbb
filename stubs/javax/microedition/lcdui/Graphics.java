// Stand-in for the MIDP API (javax.microedition.lcdui.Graphics): the drawing calls the game makes,
// drawn through android.graphics onto the Canvas it is made with. Only the TOP|LEFT anchor (0) is
// supported, the only one the game passes.
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import javax.microedition.lcdui.game.Sprite;

public class Graphics {
	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final Rect src = new Rect(), dst = new Rect();
	private final Matrix matrix = new Matrix();

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		paint.setTextSize(10);
		setColor(0);
	}

	public void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path p = new Path();
		p.moveTo(x1, y1);
		p.lineTo(x2, y2);
		p.lineTo(x3, y3);
		p.close();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(p, paint);
	}

	/** Draws text with its top-left corner at (x, y). */
	public void drawString(String s, int x, int y, int anchor) {
		canvas.drawText(s, x, y - paint.ascent(), paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.bitmap, x, y, null);
	}

	/**
	 * Draws the region (xSrc, ySrc, w, h) of img turned by one of the Sprite transforms the game
	 * uses, with the top-left of the turned region at (x, y). A region outside the image throws
	 * IllegalArgumentException.
	 */
	public void drawRegion(Image img, int xSrc, int ySrc, int w, int h, int transform, int x, int y, int anchor) {
		if (xSrc < 0 || ySrc < 0 || w < 0 || h < 0 || xSrc + w > img.getWidth() || ySrc + h > img.getHeight())
			throw new IllegalArgumentException("region outside the image");
		// region point (u, v) goes to (a*u + b*v + c, d*u + e*v + f)
		float a = 1, b = 0, c = 0, d = 0, e = 1, f = 0;
		switch (transform) {
		case Sprite.TRANS_MIRROR: a = -1; c = w; break;
		case Sprite.TRANS_ROT180: a = -1; c = w; e = -1; f = h; break;
		case Sprite.TRANS_ROT90: a = 0; b = -1; c = h; d = 1; e = 0; break;
		case Sprite.TRANS_ROT270: a = 0; b = 1; d = -1; e = 0; f = w; break;
		}
		matrix.setValues(new float[] { a, b, c + x, d, e, f + y, 0, 0, 1 });
		src.set(xSrc, ySrc, xSrc + w, ySrc + h);
		dst.set(0, 0, w, h);
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(img.bitmap, src, dst, null);
		canvas.restore();
	}
}
