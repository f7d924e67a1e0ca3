/*
 * Draws count card backs from StandardDeck in one overlapping row, 140 units below the top of the
 * canvas, spaced so the row spans the given pixel width at the given scale.
 */
package spades.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import cards.StandardDeck;

public class FanBacks extends Drawable
{

	private static final String TAG = "FanBacks";
	private int count = 13;
	private float scale = 1.0f;
	private int width = 480;

	public FanBacks(int count, float scale, int width)
	{
		this.count = count;
		this.scale = scale;
		this.width = width;

	}

	@Override
	public void draw(Canvas canvas)
	{
		// Step between backs is the scaled width less one 100-unit card, split over count-1 gaps;
		// width 480, scale 1 and 13 backs give 380 / 12, about 31.7.
		float d = (width / scale - 100.0f) / (count-1);
		// Save and restore keep the scale and translation from carrying over to later drawing on
		// this canvas.
		canvas.save();
		canvas.scale(scale, scale);
		canvas.translate(0.0f, 140.0f);
		for (int i = 0; i < count; i++)
		{
			StandardDeck.drawBack(canvas);
			canvas.translate(d, 0.0f);
		}
		canvas.restore();
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextAlign(Paint.Align.CENTER);
		p.setFakeBoldText(true);
		p.setColor(Color.YELLOW);
		p.setTextSize(34 * scale);
		p.setShadowLayer(5f, 5f, 5f, Color.BLACK);
	}

	@Override
	public int getOpacity()
	{
		return 0;
	}

	@Override
	public void setAlpha(int alpha)
	{
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
	}

}
