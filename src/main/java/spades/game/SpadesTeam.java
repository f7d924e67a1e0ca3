/*
 * Adds up one team's combined bid and tricks, turns them into a hand score under the game's
 * preferences, and adds that score to the running total. initBid clears the per-hand state but
 * keeps score, bags and totPenalty from hand to hand. updateHand overwrites handScore, so any
 * player adjustments made through setHandScore must come after it. updateScore adds the result to
 * the total and belongs last.
 */
package spades.game;

import java.io.Serializable;

/**
 * Container class for team information
 */
public class SpadesTeam implements Serializable {
	private static final String TAG = "SpadesTeam";
	private static final long serialVersionUID = -7133338935099003302L;

	private int score = 0;
	private boolean isNil = false;
	private int curBid = 0;
	private int taken = 0;
	private int bags = 0;
	private int penalty = 0;
	private int handScore = 0;
	private boolean busted = false;
	private boolean blind6 = false;
	private boolean team10 = false;
	private int totPenalty = 0;
	
	public void initBid() {
		isNil = false;
		curBid = 0;
		taken = 0;
		handScore = 0;
		busted = false;
		blind6 = false;
		team10 = false;
	}
	
	/**
	 * Increments current bid
	 */
	public void addBid(int bid) {
		curBid += bid;
	}
	
	public int getCurBid() {
		return curBid;
	}
	
	public void setCurBid(int curBid) {
		this.curBid = curBid;
	}
	
	public void updateScore() {
		score += handScore;
	}

	/**
	 * Compute the hand score from the bid, bags and penalties
	 */
	public void updateHand(SpadesGame game) {
		handScore = 0;
		penalty = 0;
		// check bid first
		if (curBid > taken) {
			// A set (fewer tricks than bid): a bid of 5 with 3 taken gives -50. With TeamPenalty
			// on, a blind-six or ten-bid set replaces this with -120 or -200.
			handScore = curBid*-10;
			// For penalties, set handscore to high penalty
			if (game.prefOf("TeamPenalty")) {
				if (blind6) handScore = -120;
				else if (team10) handScore = -200;
			}
		} else {
			if (blind6) handScore = 120;
			else {
				// A combined bid of zero with no tricks taken scores +200. Any other made bid
				// scores ten per trick bid, plus 100 for a ten bid that takes all ten tricks.
				if (curBid == 0 && taken == 0)
					handScore += 200;
				else
					handScore = curBid*10;
				// check high team bid
				if (team10 && taken == 10)
					handScore += 100; 
			}
		}
		// Next check score and factor in the penalties
		if (!game.prefOf("bagIgnore")) {
			// Only overtricks count, so a set yields zero bags. Example: bid 4 and taken 6 without
			// Bag1x scores 40 + 2 = 42 and adds 2 bags.
			int bag = Math.max(taken - curBid, 0);
			if (game.prefOf("Bag1x")) {
				penalty += bag * -10;
			} else
				handScore += bag;
			
			bags += bag;
			
			// At most one 100-point deduction per call; any bags past ten carry into later hands.
			if (game.prefOf("Bag10") && bags >= 10) {
				penalty -= 100;
				bags -= 10;
			}
			
			// With a zero bid this test always passes but adds nothing.
			if (game.prefOf("Bag2x") && taken >= 2*curBid) {
				penalty += -10 * curBid * 2;
			}
			// penalty includes what you get and then subtract
			handScore += penalty;
			totPenalty += penalty;
		}
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public boolean isNil() {
		return isNil;
	}

	public void setNil(boolean isNil) {
		this.isNil = isNil;
	}

	public int getTaken() {
		return taken;
	}

	public void setTaken(int taken) {
		this.taken = taken;
	}

	public int getTotPenalty() {
		return totPenalty;
	}

	public void setTotPenalty(int totPenalty) {
		this.totPenalty = totPenalty;
	}

	public int getBags() {
		return bags;
	}

	public void setBags(int bags) {
		this.bags = bags;
	}

	public int getHandScore() {
		return handScore;
	}

	public void setHandScore(int handScore) {
		this.handScore = handScore;
	}

	public boolean isBusted() {
		return busted;
	}

	public void setBusted(boolean busted) {
		this.busted = busted;
	}

	public boolean isBlind6() {
		return blind6;
	}

	public void setBlind6(boolean blind6) {
		this.blind6 = blind6;
	}

	public boolean isTeam10() {
		return team10;
	}

	public void setTeam10(boolean team10) {
		this.team10 = team10;
	}

	public int getPenalty() {
		return penalty;
	}

	public void setPenalty(int penalty) {
		this.penalty = penalty;
	}
}
