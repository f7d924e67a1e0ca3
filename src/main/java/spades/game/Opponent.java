/*
 * Base class for computer players. It keeps per-suit counters (cards held, high cards, expected
 * and actual tricks, control and dead flags) next to the SpadesPlayer state, and declares the bid,
 * raise and play hooks that the game calls. initHand rebuilds every array and fills count from the
 * hand's suit counts.
 */
package spades.game;

import cards.Card;
import cards.Hand;

import java.util.ArrayList;

abstract public class Opponent extends SpadesPlayer	
{

	private static final String TAG = "Opponent";
	private static final long serialVersionUID = -1764218999928286281L;
	protected int count[] = new int[4]; // number of cards in suit	
	protected int hiCard[] = new int[4]; // number of hi cards in suit	
	protected float[] expected = new float[4]; // expected tricks by suit ignoring potential trumps after void
	protected int[] actual = new int[4]; // actual number taken by suit ignoring trumps after void
	protected boolean[] control = new boolean[4]; // no trump above in suit
	protected boolean[] dead = new boolean[4]; // no trump of any kind in suit
	protected int difficulty; // skill level
	
	//==============================================================

	public Opponent(SpadesGame g, int seq, Hand h, String n, SpadesPlayer[] p, SpadesTeam[] t)	
	{
		super(g, seq, n, h, p, t);
	}

	// ==============================================================

	public void incrTaken(int suit)
	{
		// The game calls this with the trick's top suit, so a trick won by trumping counts under
		// suit 0, not under the suit that was led.
		actual[suit] = actual[suit] + 1;
	}

	@Override
	public void initHand()
	{
		super.initHand();
		// Fresh arrays are made each hand rather than cleared, so an array a getter handed out
		// earlier keeps the old hand's values.
		count = new int[4];	
		hiCard = new int[4];	
		expected = new float[4]; 
		actual = new int[4]; 
		control = new boolean[4]; 
		dead = new boolean[4]; 
		for(int i=0;i<4;i++)
		{
			count[i] = hand.getSuitCount(i);
		}

	}
	
	public int[] getCount() {
		// Returns the live array, not a copy, so writes by the caller change this opponent's
		// counts.
		return count;
	}

	public void setCount(int[] count) {
		this.count = count;
	}

	public int[] getHiCard() {
		return hiCard;
	}

	public void setHiCard(int[] hiCard) {
		this.hiCard = hiCard;
	}

	public float[] getExpected() {
		return expected;
	}

	public void setExpected(float[] expected) {
		this.expected = expected;
	}

	public int[] getActual() {
		return actual;
	}

	public void setActual(int[] actual) {
		this.actual = actual;
	}

	public boolean[] getControl() {
		return control;
	}

	public void setControl(boolean[] control) {
		this.control = control;
	}

	public boolean[] getDead() {
		return dead;
	}

	public void setDead(boolean[] dead) {
		this.dead = dead;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public String dumpExpected()
	{
		// Builds "name e/a e/a e/a e/a " with the expected and actual tricks for suits 0 to 3,
		// trailing space included.
		String out = name + " ";
		for (int i = 0; i < 4; i++)
		{
			out += expected[i] + "/" + actual[i] + " ";
		}
		return out;
	}
	
	// ======================================
	// Abstract methods
	// ======================================
	
	abstract public int makeBid(int seq);

	abstract public float computeBid(int seq);

	/**
	 * Returning true tells the game that a one-trick raise was made; the game then adds 10 to the
	 * team's hand score and lowers tricksLeft.
	 */
	abstract public boolean adjustBid(int seq, int tricks);

	abstract public Card playCard(ArrayList<Card> played);

	// =============================================================
}
