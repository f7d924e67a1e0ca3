/*
 * Lays out a hand as TouchBox entries, each holding a card's rank, suit and pixel rectangle, and
 * draws them through StandardDeck with a mode chosen from the selection and the legal-play filter.
 * initTouchBoxes builds the layout in 100 by 140 card units, either as one row or as two rows,
 * then getBoxRect scales each rectangle to pixels. draw rebuilds the layout only when collapse is
 * set, so otherwise initTouchBoxes must run after the hand or layout flags change. getBox returns
 * the same list draw uses, not a copy.
 */
package spades.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import cards.Card;
import cards.Hand;
import cards.StandardDeck;
import cards.TouchBox;

import java.util.ArrayList;

public class HandDraw extends Drawable
{

	private static final String TAG = "HandDraw";
	public static final int CLUB2 = -2;
	public static final int ANY = -1;
	public static final int NO_SPADES = -3;
	private StandardDeck pack;
	private Hand hand;
	private float scale = 1.0f;
	private boolean invertSort = false;
	private int selectSuit = ANY;
	private int selectRank = ANY;
	private boolean selected = false;
	/**
	 * Horizontal step between cards of one row, in unscaled units; initTouchBoxes overwrites it.
	 */
	private int overLap = 24;
	private boolean groupSuits = true;
	private int width = 480;
	private Paint workPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean singleFan = true;
	private boolean collapse = false;
	/**
	 * ANY, CLUB2, NO_SPADES or a single suit value, read by findMode.
	 */
	private int legal = ANY;
	private ArrayList<TouchBox> box = new ArrayList<TouchBox>();

	/**
	 * This constructor stores information about the pack of cards, and the size
	 * of the game area.
	 * 
	 * @param pk
	 *            A pack of cards, used for drawing.
	 * @param hnd
	 *            The hand to draw.
	 * @param sc
	 *            Drawing scale.
	 * @param width
	 *            Width of the drawing area.
	 */
	public HandDraw(StandardDeck pk, Hand hnd, float sc, int width)
	{
		this.scale = sc;
		this.pack = pk;
		this.hand = hnd;
		this.width = width;
		workPaint.setColor(Color.BLACK);
		workPaint.setStrokeWidth(3);
		workPaint.setStyle(Style.STROKE);
	}

	/**
	 * initTouchBoxes
	 * 
	 * Start with a hand of cards and create a set of touchboxes to be used when
	 * drawing the hand to the screen.
	 */
	public void initTouchBoxes()
	{
		int x = 0;
		if (groupSuits == false)
		{
			// Without grouping the 13 cards share 12 equal steps across the width less one card:
			// 480 at scale 1 gives 380 / 12, truncated to 31.
			overLap = (int) ((width / scale - 100.0f) / 12.0f);
		}
		else
		{
			overLap = 24;
		}
		// Gap between suits when grouping, from the width left after nine 24-unit steps: (480 -
		// 100 - 216) / 3 = 54, so 9 steps plus 3 gaps come close to the 380 available.
		int interSuit = (int) ((width / scale - 100.0f - overLap * 9.0f) / 3.0f);
		box.clear();
		if (singleFan == true)
		{
			int y = 140;
			for (int suit = 0; suit < 4; suit++)
			{
				int[] rank = hand.getCards(suit, invertSort);
				for (int i = 0; i < rank.length; i++)
				{
					box.add(new TouchBox(rank[i], suit, getBoxRect(x, y)));
					x += overLap;
				}
				// Undo the last step and add the suit gap, so the next suit starts interSuit past
				// the left edge of this suit's last card.
				if (this.groupSuits == true)
				{
					x -= overLap;
					x += interSuit;
				}
			}
		}
		else
		{
			int c = hand.getCardCount();
			int[] s = hand.getSuitCounts();
			int counted = 0;
			// Two rows: b cards go in the bottom row at y 140, the rest in the top row at y 0, and
			// t only sets the top row's spacing.
			int b = 6;
			int t = Math.min(6, c - 6);
			// With 13 cards, 7 go in the bottom row only when the suit counts reach exactly 7 at a
			// suit boundary; counts 3, 4, 3, 3 give b 7 and t 6, while 4, 4, 5 never hit 7 and
			// keep b 6 and t 7.
			if (c == 13)
			{
				t = 7;
				for (int i = 0; i < 4; i++)
				{
					if (s[i] > 0)
					{
						counted += s[i];
						if (counted == 7)
						{
							b = 7;
							t = 6;
							break;
						}
					}
				}
			}
			x = 0;
			int y = 140;
			int n = 0;
			float d = findOverLapD(b);
			for (int suit = 0; suit < 4; suit++)
			{
				int[] rank = hand.getCards(suit, invertSort);
				for (int i = 0; i < rank.length; i++)
				{
					box.add(new TouchBox(rank[i], suit, getBoxRect(x, y)));
					// After the b-th card, start the top row at the left edge with its own
					// spacing.
					if (n == b - 1)
					{
						x = 0;
						y = 0;
						d = findOverLapD(t);
					}
					else
					{
						// Compound assignment truncates to int each step, so d 63.33 places cards
						// at 0, 63, 126 and so on.
						x += d;
					}
					n++;
				}
			}
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (collapse == true)
		{
			initTouchBoxes();
		}
		canvas.save();
		for (int i = 0; i < box.size(); i++)
		{
			// Boxes with a negative suit are skipped.
			if (box.get(i).suit > -1)
			{
				pack.drawCard(canvas, box.get(i), scale, findMode(box.get(i).suit, box.get(i).rank));
			}
		}
		canvas.restore();
	}

	// selected, playable or not playable
	private int findMode(int suit, int rank)
	{

		// The selection check comes first, so a selected card draws as SELECT even when the legal
		// filter would reject it.
		if (selected && rank == selectRank && suit == selectSuit)
		{
			return StandardDeck.SELECT;
		}
		// CLUB2 allows only the two of clubs. A suit value allows just that suit. NO_SPADES allows
		// every suit but spades.
		if ((legal == CLUB2 && suit == StandardDeck.CLUBS && rank == 2) || legal == ANY
				|| legal == suit || (legal == NO_SPADES && suit != StandardDeck.SPADES))
		{
			return StandardDeck.LEGAL;
		}
		return StandardDeck.ILLEGAL;
	}

	private float findOverLapD(int g)
	{
		if (g == 7)
		{
			// Seven cards get six steps that end the last card at the right edge: (480 - 100) / 6
			// = 63.33; any other count gets width / 6, 80 at 480.
			return (width / scale - 100.0f) / 6.0f;
		}
		return (width / scale) / 6.0f;
	}

	private Rect getBoxRect(int x, int y)
	{
		// Converts a card's top-left corner in units to a 100 by 140 unit rectangle in pixels.
		return new Rect((int) (x * scale), (int) (y * scale), (int) ((x + 100)
				* scale), (int) ((y + 140) * scale));
	}

	public boolean isSelected()
	{
		return selected;
	}

	public int getOverLap()
	{
		return overLap;
	}

	/**
	 * When true, every draw rebuilds the touch boxes before drawing.
	 */
	public void setCollapse(boolean collapse)
	{
		this.collapse = collapse;
	}

	public void setOverLap(int overLap)
	{
		this.overLap = overLap;
	}

	public void setInvertSort(boolean invertSort)
	{
		this.invertSort = invertSort;
	}

	public boolean isGroupSuits()
	{
		return this.groupSuits;
	}

	public void setGroupSuits(boolean groupSuits)
	{
		this.groupSuits = groupSuits;
	}

	public boolean isSingleFan()
	{
		return singleFan;
	}

	public void setSingleFan(boolean singleFan)
	{
		this.singleFan = singleFan;
	}

	public void setLegal(int legal)
	{
		this.legal = legal;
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

	/**
	 * Returns a new Card, or null when nothing is selected; clearing the flag keeps the last rank
	 * and suit.
	 */
	public Card getSelected()
	{
		if (this.selected == true)
		{
			return new Card(this.selectSuit, this.selectRank);
		}
		else
		{
			return null;
		}
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * Takes rank before suit, the reverse of the Card constructor, and always sets the selected
	 * flag.
	 */
	public void setSelected(int rank, int suit)
	{
		this.selectRank = rank;
		this.selectSuit = suit;
		this.selected = true;
	}

	public ArrayList<TouchBox> getBox()
	{
		return this.box;
	}
}
