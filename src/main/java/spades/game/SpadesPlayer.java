/*
 * Holds one seat's per-hand state (bid, tricks taken, nil, blind, busted) along with links to its
 * own team, the opposing team and the other players. Partner and opponent seats come from the seat
 * number modulo 4, and the team comes from the seat's parity, so seats 0 and 2 share one team and
 * seats 1 and 3 the other. A zero bid or the nil flag also marks the player's team as nil, and
 * updateHand adds this player's nil or blind result to the team's running hand score.
 */
package spades.game;

import cards.Hand;

import java.io.Serializable;

/**
 * Player class
 */
public class SpadesPlayer implements Serializable {
	private static final String TAG = "SpadesPayer";
	private static final long serialVersionUID = -2903603142675511525L;

	protected int seat = 0;
	protected int bid = -1;
	protected int taken = 0;
	protected boolean nil = false;
	protected boolean busted = false;
	protected boolean blind = false;
	protected Hand hand;
	protected String name;
	protected SharedInfo[] info;
	protected SpadesPlayer[] others;
	protected SpadesTeam us;
	protected SpadesTeam them;
	protected SpadesGame game;
	protected int pard;
	protected int enemy1;
	protected int enemy2;
	
	/**
	 * Constructor for SpadesPlayer
	 */
	public SpadesPlayer(SpadesGame spadesGame, int seat, String name, Hand hand, SpadesPlayer[] others, SpadesTeam[] teams) {
		this.seat = seat;
		this.hand = hand;
		this.name = name;
		this.others = others;
		// The team index is the seat's parity, so seat 3 gets teams[1] as us and teams[0] as them,
		// and teams must hold at least two entries.
		us = teams[seat%2];
		them = teams[(seat+1)%2];
		game = spadesGame;
		// For seat 1 these give partner 3, enemy1 2 and enemy2 0.
		pard = (seat + 2) % 4;
		enemy1 = (seat + 1) % 4;
		enemy2 = (seat + 3) % 4;
	}
	
	/**
	 * Initialize a new hand. The cards themselves are not reset here.
	 */
	public void initHand() {
		// Sets the bid to 0 directly rather than through setBid, so neither this player's nor the
		// team's nil flag is set here.
		bid = 0;
		taken = 0;
		nil = false;
		busted = false;
		blind = false;
	}
	
	public int getSeat() {
		return seat;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public Hand getHand() {
		return hand;
	}

	public void setHand(Hand hand) {
		this.hand = hand;
	}

	public String getName() {
		return name;
	}
	
	public String getPosessive() {
		return name.equals("You") ? "Your " : 
			(name.equals("Me") ? "My " : name + "'s ");
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public int getBid() {
		return bid;
	}
	
	public void setBid(int bid) {
		this.bid = bid;
		// A zero bid counts as nil and marks the team as well; a nonzero bid clears neither flag.
		if (bid == 0) {
			nil = true;
			us.setNil(true);
		}
	}
	
	public int getTaken() {
		return taken;
	}
	
	public void setTaken(int taken) {
		this.taken = taken;
	}
	
	public void incrTaken() {
		taken++;
	}

	public SharedInfo[] getInfo() {
		return info;
	}

	public void setInfo(SharedInfo[] info) {
		this.info = info;
	}

	public boolean isBusted() {
		return busted;
	}

	public void setBusted(boolean busted) {
		this.busted = busted;
	}

	public boolean isNil() {
		return nil;
	}

	public void setNil(boolean nil) {
		this.nil = nil;
		us.setNil(nil);
	}

	public boolean isBlind() {
		return blind;
	}

	public void setBlind(boolean blind) {
		this.blind = blind;
	}

	public SpadesTeam getUs() {
		return us;
	}
	public SpadesTeam getThem() {
		return them;
	}
	public SpadesPlayer[] getOthers() {
		return others;
	}
	public SpadesPlayer getOther(int seat) {
		return others[seat];
	}

	/**
	 * Update the running hand score
	 */
	public void updateHand() {
		// Nil scores +/-100, doubled when blind
		if (nil) {
			// Example: a blind nil that takes one trick subtracts 100 twice, for -200, and one
			// that takes none adds 200. A player who is neither nil nor blind adds nothing here.
			if (taken > 0) {
				us.setHandScore(us.getHandScore()-100);
				if (isBlind())
					us.setHandScore(us.getHandScore()-100);
			} else {
				us.setHandScore(us.getHandScore()+100);
				if (isBlind())
					us.setHandScore(us.getHandScore()+100);
			}
		} else if (isBlind()) {			// blind counts as well
			if (taken < bid) {
				us.setHandScore(us.getHandScore()-100);
				// A blind player who takes more tricks than bid adds nothing and is not busted.
				busted = true;
			} else if (taken == bid)
				us.setHandScore(us.getHandScore()+100);
		}
	}
}
