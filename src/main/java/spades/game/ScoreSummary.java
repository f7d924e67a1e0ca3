/*
 * Per-team bags, bag penalties and total score, read from the players' teams. The no-arg
 * constructor leaves everything at zero, and misdeals is set only through its setter.
 */
package spades.game;

import java.io.Serializable;

public class ScoreSummary implements Serializable
{

	private static final long serialVersionUID = 7998639035530904652L;
	int misdeals = 0;
	int[] bags = new int[2]; // bags in hand now
	int[] penalty = new int[2]; // bag penalties
	int[] score = new int[2];

	
	public ScoreSummary(){}
	
	public ScoreSummary(SpadesPlayer[] p)
	{
		// get info from Team records
		SpadesTeam[] team = new SpadesTeam[2];
		// Team index follows seat % 2, so seats 0 and 1 supply one team each.
		team[0] = p[0].getUs();
		team[1] = p[1].getUs(); 
		
		for(int i=0;i<2;i++)
		{
			this.bags[i] = team[i].getBags();
			this.penalty[i] = team[i].getTotPenalty();
			this.score[i] = team[i].getScore();
		}
	}
	public int[] getBags() {
		// Returns the live array, so the caller's writes change this summary.
		return bags;
	}

	public void setBags(int[] bags) {
		this.bags = bags;
	}

	public int[] getPenalty() {
		return penalty;
	}

	public void setPenalty(int[] penalty) {
		this.penalty = penalty;
	}

	public int[] getScore() {
		return score;
	}

	public void setScore(int[] score) {
		this.score = score;
	}

	public int getMisdeals() {
		return misdeals;
	}

	public void setMisdeals(int misdeals) {
		this.misdeals = misdeals;
	}
}
