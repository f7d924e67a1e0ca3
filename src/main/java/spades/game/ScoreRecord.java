/*
 * Snapshot of one hand's results for the score display: total, hand score and bust flag per team,
 * and bid, tricks taken, blind and bust flags per seat.
 */
package spades.game;

import java.io.Serializable;

public class ScoreRecord implements Serializable
{

	
	private static final long serialVersionUID = 939056926448518845L;
	public int[] game = new int[2];
	public int[] hand = new int[2];
	public int[] bid = new int[4];
	public int[] took = new int[4];
	public boolean[] pBlind = new boolean[4];
	public boolean[] tBusted = new boolean[2];
	public boolean[] pBusted = new boolean[4];
	

	public ScoreRecord(SpadesPlayer[] p)
	{
		// get info from Team records
		SpadesTeam[] team = new SpadesTeam[2];
		// Seats 0 and 1 sit on different teams, so their teams fill index 0 and 1, matching seat %
		// 2.
		team[0] = p[0].getUs();
		team[1] = p[1].getUs(); 
		
		// Team data
		for(int i=0;i<2;i++)
		{
			this.game[i] = team[i].getScore();
			this.hand[i] = team[i].getHandScore();
			this.tBusted[i] = team[i].isBusted();
		}
		
		// Player data
		for(int i=0;i<4;i++)
		{
			this.bid[i] = p[i].getBid();
			this.took[i] = p[i].getTaken();
			this.pBusted[i] = p[i].isBusted();
			this.pBlind[i] = p[i].isBlind();
		}

	}

	
}
