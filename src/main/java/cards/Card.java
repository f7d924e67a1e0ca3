/*
 * A playing card holding a suit, a rank and a sort key. Equality and hashing use only the suit and
 * rank, while ordering uses the sort key and then the suit. Display names come from the
 * StandardDeck name arrays.
 */
package cards;

import java.io.Serializable;

public class Card implements Serializable, Comparable<Card>
{
	private static final long serialVersionUID = -106368132983497588L;
	
	private int suit;
	private int rank;
	private int ord;

	public Card(int suit, int rank, int ord)
	{
		this.suit = suit;
		this.rank = rank;
		this.ord = ord;
	}
	
	public Card(int suit, int rank)
	{
		// The sort key is 0, so cards built this way compare by suit alone.
		this(suit, rank, 0);
	}
	
	public boolean equals(Object object)
	{
		if (object instanceof Card)
		{
			Card anotherCard = (Card) object;
			if (this.rank == anotherCard.rank && this.suit == anotherCard.suit)
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	/** Agrees with equals: rank and suit only. */
	public int hashCode()
	{
		return suit * 31 + rank;
	}
	
    public int compareTo(Card another) {
        // A lower sort key sorts first. With equal keys the higher suit sorts first, so keys 5/5
        // with suits 3 versus 1 give -1.
        if (this.ord <= another.ord)
            return (this.ord < another.ord) ? -1 : 
                ((this.suit > another.suit) ? -1 : 
                 ((this.suit < another.suit) ? 1 : 0));
        else
            return 1;
    }
	
	public int getSuit()
	{
		return suit;
	}
	public void setSuit(int suit)
	{
		this.suit = suit;
	}
	public int getRank()
	{
		return rank;
	}
	public void setRank(int rank)
	{
		this.rank = rank;
	}
	
	public String toString()
	{
		// The rank and suit are used as direct indexes into the name arrays.
		return StandardDeck.RANKS[rank] + " of " + StandardDeck.SUITS[suit];
	}
}
