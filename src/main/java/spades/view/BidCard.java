/*
 * Draws a bid as a card face: a title word at the top, the bid as a large numeral in the middle
 * and its spelled-out word below, all centred on x 50 of a canvas scaled by the given factor. The
 * two-argument constructor takes the title and numeral colour from the sign of the bid, and the
 * four-argument one takes them as given.
 */
package spades.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class BidCard extends Drawable
{

	private static final String TAG = "BidCard";
	/**
	 * Indexed directly by the bid, so draw needs a bid from 0 to 13.
	 */
	public static final String[] NUMBERS =
	{
		"NIL", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE",
		"TEN", "ELEVEN", "TWELVE", "ALL"
	};
	public static final String[] TITLES =
	{
		"BID", "RAISE", "BLIND", "TEAM 10", "6 DARK", "LEFT", "OVERBID"
	};
	/**
	 * Indices into TITLES, so a title must stay within 0 to 6 for draw.
	 */
	public static final int TITLE_BID = 0;
	public static final int TITLE_RAISE = 1;
	public static final int TITLE_BLIND = 2;
	public static final int TITLE_TEAM10 = 3;
	public static final int TITLE_6DARK = 4;
	public static final int TITLE_LEFT = 5;
	public static final int TITLE_OVER = 6;
	private int bid;
	private float scale;
	private int title = TITLE_BID;
	private int color = Color.BLACK;

	public BidCard(int bid, float sc)
	{
		this.scale = sc;
		// A negative bid is stored as its magnitude under OVERBID in dark red, so -3 draws as a
		// red 3; zero or more gets LEFT in black.
		if (bid < 0)
		{
			this.color = 0xFFAA0000;
			this.bid = -bid;
			this.title = BidCard.TITLE_OVER;
		}
		else
		{
			this.color = Color.BLACK;
			this.bid = bid;
			this.title = BidCard.TITLE_LEFT;
		}
	}

	public BidCard(int bid, float sc, int title, int color)
	{
		this.bid = bid;
		this.scale = sc;
		this.title = title;
		this.color = color;
	}

	@Override
	public void draw(Canvas canvas)
	{
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		p.setColor(Color.BLACK);
		p.setTextAlign(Paint.Align.CENTER);
		canvas.scale(scale, scale);
		p.setTextSize(18);
		canvas.drawText(NUMBERS[bid], 50, 125, p);
		canvas.drawText(TITLES[title], 50, 30, p);
		p.setTextSize(80);
		p.setColor(color);
		String s = bid + "";
		// Bids 10 to 13 are narrowed to 85 percent width so two digits fit the space of one.
		if (bid > 9)
		{
			p.setTextScaleX(0.85f);
		}
		canvas.drawText(s, 50, 100, p);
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

	public int getBid()
	{
		return this.bid;
	}

	public int getTitle()
	{
		return title;
	}

	public void setTitle(int title)
	{
		this.title = title;
	}

	public int getColor()
	{
		return color;
	}

	public void setColor(int color)
	{
		this.color = color;
	}

}
