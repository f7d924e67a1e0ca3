package cards;

import java.io.Serializable;

public class Hand implements Serializable {

	private static final String TAG = "Hand";
	private static final long serialVersionUID = 5725846527168174442L;

	public static final int UNKNOWN = 0;
	public static final int HAVE_IT = 1;
	public static final int PLAYED = -1;
	
	/**
	 * Indexed [suit 0..3][rank-2], so rank 2 is column 0 and rank 14 column 12; cells hold
	 * UNKNOWN, HAVE_IT or PLAYED.
	 */
	private int [][] cardStat;
	
	public Hand () {
		cardStat = new int[4][13];
	}
	
	public void initHand() {
		cardStat = new int[4][13];
	}
	
	public void addCard (Card c) {
		// A rank outside 2..14 throws ArrayIndexOutOfBoundsException.
		cardStat[c.getSuit()][c.getRank()-2] = HAVE_IT;
	}
	
	public void playCard (Card c) {
		cardStat[c.getSuit()][c.getRank()-2] = PLAYED;
	}
	
	public int[][] getCardAll () {
		// Returns the live array, so caller writes change this hand.
		return cardStat;
	}
	
	public int getCardStatus (int suit, int rank) {
		return cardStat[suit][rank-2];
	}
	
	public int getCardStatus (Card card) {
		return getCardStatus (card.getSuit(), card.getRank());
	}
	
	public int setCardStatus (int suit, int rank, int newStatus) {
		int oldStatus = cardStat[suit][rank-2];
		cardStat[suit][rank-2] = newStatus;
		return oldStatus;
	}
	
	public int setCardStatus (Card card, int newStatus) {
		int oldStatus = cardStat[card.getSuit()][card.getRank()-2];
		cardStat[card.getSuit()][card.getRank()-2] = newStatus;
		return oldStatus;
	}
	
	public int getSuitCount (int suit) {
		int c = 0;
		for (int i = 0; i < 13; i++) {
			if (cardStat[suit][i] == HAVE_IT) c++;
		}
		return c;
	}
	
	public int getRuler (int suit) {
		for (int i = 12; i >= 0; i--) {
			// Highest rank not yet played, whether held or unknown; 0 once all 13 are played.
			if (cardStat[suit][i] != PLAYED) return i+2;
		}
		return 0;
	}
	
	public int [] getCards (int suit) {
		int [] cards = new int[getSuitCount(suit)];
		int idx = 0;
		// Descending rank: holding 5 and 14 gives {14, 5}.
		for (int i = 12; i >= 0; i--) {
			if (cardStat[suit][i] == HAVE_IT) cards[idx++] = i+2;
		}
		return cards;
	}
	public int [] getCards (int suit, boolean reverseRankOrder) {
		int [] cards;
		if (!reverseRankOrder) {
			cards = this.getCards(suit);
		}
		else {
			cards = new int[getSuitCount(suit)];
			int idx = 0;
			for (int i = 0; i < 13; i++) {
				if (cardStat[suit][i] == HAVE_IT) cards[idx++] = i+2;
			}
		}
		return cards;
	}
	
	public int [] getSuit (int suit) {
		return cardStat[suit];
	}
	
	public int [] getSuitCounts () {
		return new int[] {getSuitCount(0),getSuitCount(1),getSuitCount(2),getSuitCount(3)};
	}
	
	public int getCardCount () {
		return getSuitCount(0)+getSuitCount(1)+getSuitCount(2)+getSuitCount(3);
	}
	
	public int getHiCard (int suit) {
		for (int i = 12; i >= 0; i--) {
			if (cardStat[suit][i] == HAVE_IT) return i+2;
		}
		return 0;
	}
	
	public int getLoCard (int suit) {
		for (int i = 0; i < 13; i++) {
			if (cardStat[suit][i] == HAVE_IT) return i+2;
		}
		return 0;
	}

	public int getSuitLeft (int suit) {
		int c = 0;
		for (int i = 0; i < 13; i++) {
			if (cardStat[suit][i] != PLAYED) {
				c++;
			}
		}
		return c;
	}
	
	public int getCardsLeft (int suit) {
		int c = 0;
		for (int i = 0; i < 13; i++) {
			// Counts only UNKNOWN cells, unlike getSuitLeft, which also counts held cards.
			if (cardStat[suit][i] == UNKNOWN) c++;
		}
		return c;
	}

	/**
	 * find the first held card of given suit greater than r 
	 * @param suit 0..3
	 * @param r 2..14
	 * @return rank of that card, -1 if none
	 */
	public int findGreater (int suit, int r) {
		// Scanning upward returns the lowest held card above r.
		for (int i = 0; i < 13; i++) {
			if (cardStat[suit][i] == HAVE_IT) {
				if ((i+2) > r) return i+2;
			}
		}
		return -1;
	}
	
	/**
	 * count cards of unknown status from r1 (inclusive) towards r2 (exclusive) in a suit 
	 * @param suit 0..3
	 * @param r1 2..14
	 * @param r2 2..14
	 * @return number of cards of unknown status in that range
	 */
	public int cardsBetween (int suit, int r1, int r2) {
		int inc = 1;
		if (r1 > r2) inc = -1;
		int count  = 0;
		// Stops exactly at r2, so r1 == r2 yields 0; r1=14, r2=10 checks ranks 14, 13, 12, 11.
		for (int i = r1-2; i != r2-2; i+=inc) {
			if (cardStat[suit][i] == UNKNOWN) count++;
		}
		return count;
	}
	
	/**
	 * scans upward from index r-1 for the first card of unknown status
	 * @param suit
	 * @param r
	 * @return that index plus one, 14 if none
	 */
	public int getEffRank (int suit, int r) {
		// Index r-1 is rank r+1, and i+1 is one below the found rank: r=10 with 11 unknown returns
		// 10.
		for (int i = r-1; i < 13; i++) {
			if (cardStat[suit][i] == UNKNOWN) return i+1;
		}
		return 14;
	}
	
	public int getOppEffRank (int suit, int r) {
		for (int i = r-1; i < 13; i++) {
			if (cardStat[suit][i] != PLAYED) return i+1;
		}
		return 14;
	}
	
	// how many cards of unknown status are below rank in a suit
	public int countLower (int suit, int rank) {
		int c = 0;
		// Strictly below rank; the card itself is excluded.
		for (int i = 0; i < rank-2; i++) {
			if (cardStat[suit][i] == UNKNOWN) c++;
		}
		return c;
	}
	
	public int countHigher (int suit, int rank) {
		int c = 0;
		for (int i = 12; i > rank-2; i--) {
			if (cardStat[suit][i] == UNKNOWN) c++;
		}
		return c;
	}

	public String toString () {
		String retVal = "";
		for (int i = 0; i < 4; i++) {
			retVal +=StandardDeck.SUITS[i]+":";
			for (int j : getCards(i)) {
				retVal += StandardDeck.RANKS[j]+",";
			}
		}
		return retVal;
	}
}
