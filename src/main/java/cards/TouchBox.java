/*
 * Pairs a card's rank and suit with the rectangle drawCard draws it at.
 */
package cards;

import android.graphics.Rect;

public class TouchBox{
	public int rank,suit;
	public Rect rect;
	
	public TouchBox(int r, int s, Rect rect){
		rank=r; suit=s; this.rect=rect;
	}
	
}
