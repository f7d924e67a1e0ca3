/*
 * Runs a four-seat Spades game on its own thread. run cuts for the deal if that option is on, then
 * plays hands until a team wins or the game is shut down. Each hand resets state, deals, collects
 * bids and optional raises, plays 13 tricks and scores. Seat 0 is the user, and team index is seat
 * % 2. UI steps send a Bundle to the handler and then call pause(), which blocks until the other
 * side clears paused and notifies this object; the public synchronized setters take the user's
 * bids, raises and plays.
 */
package spades.game;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cards.Card;
import cards.Hand;
import cards.StandardDeck;

import java.util.ArrayList;

public class SpadesGame extends Thread
{
	private static final String TAG = "GameThread";
	/**
	 * The game ends once a team has at least this many points and strictly more than the other
	 * team.
	 */
	private static final int TO_WIN = 500;

	private Handler handler; // handler for main activity to get messages
	private SpadesTeam[] team = new SpadesTeam[2]; // teams
	private Hand[] hand = new Hand[4]; // hands
	/**
	 * One entry per seat. The whole array is handed to every player, so each player sees the voids
	 * the others have shown.
	 */
	private SharedInfo[] info = new SharedInfo[4]; 
	private SpadesPlayer[] player = new SpadesPlayer[4]; // players

	private int dealer = 0; // player number 0-3
	/**
	 * Seat that leads the current trick. It is set to dealer + 1 each hand, to the holder of the 2
	 * of clubs when that rule is on, and to each trick's winner.
	 */
	private int leader = 1; // player number 0-3
	private int suitLead = 0; // suit lead
	private boolean spadesBroken = false;
	private boolean gameOver = false;
	private boolean handOver = false;
	/**
	 * During bidding this counts tricks still unbid (13 minus the bids so far); after bidding it
	 * is reset to 13 and counts tricks still to play.
	 */
	private int tricksLeft = 0; // tricks not bid yet
	private int winner = 0; // player number 0-3
	/**
	 * topRank and topSuit describe the winning card so far in the trick; -1 means no card has been
	 * played yet.
	 */
	private int topRank = -1;
	private int topSuit = -1;
	private ArrayList<Card> played = new ArrayList<Card>();
	private int difficulty = 1;
	private boolean paused = false;
	private boolean shutDown = false;
	private boolean doneYet = false;
	private boolean misdeal = false;
	private ArrayList<Card> cutList = new ArrayList<Card>();
	private SharedPreferences prefs;

	public SpadesGame(SharedPreferences p, Handler h)
	{
		this.prefs = p;
		this.handler = h;

		// read preferences
		difficulty = prefs.getInt("spadesDiff", 1);

		for(int i=0;i<2;i++)
		{
			team[i] = new SpadesTeam();
		}

		for (int i=0;i<4;i++)
		{
			hand[i] = new Hand();
		}

		// Seats 1 and 3 use the game difficulty; seat 2, on the user's team, uses pardSkill.
		player[0] = new SpadesPlayer(this, 0, "Me", hand[0], player, team);
		player[1] = new OppSimple(this, 1, hand[1], player, team);
		player[2] = new OppPartner(this, 2, hand[2], player, team);
		player[3] = new OppSimple(this, 3, hand[3], player, team);
		((Opponent)player[1]).setDifficulty(difficulty);
		((Opponent)player[2]).setDifficulty(prefs.getInt("pardSkill", 1));
		((Opponent)player[3]).setDifficulty(difficulty);

	}

	public void setHandler(Handler h)
	{
		this.handler = h;
	}

	@Override
	public void run()
	{

		// Cut for deal
		if (prefOf("Cut"))
		{
			cutForDeal();
		}

		while (!gameOver && !shutDown)
		{
			playHand();
		}

		doneYet = true;
	}

	private void playHand()
	{
		initHand();

		// Blind 6 Booked
		if (this.prefOf("Team6"))
		{
			// True when team 0 trails by 100 or more (for example 150 against 250); the user is
			// then offered the blind 6.
			if (team[0].getScore() + 99 < team[1].getScore())
			{
				getBlind6();
			}
		}

		// Deal the cards
		StandardDeck.deal(StandardDeck.getShuffledDeck(StandardDeck.HI_ACE), 4, 13, hand);
		 // skip bidding if misdeal
		if (!misdeal)
		{
			getBids();
		}
		// misdeal is checked again after each step that can pause, because callMisdeal may set it
		// while this thread waits.
		if (prefOf("Raise") && !misdeal)
		{
			getRaises();
		}
		if (!misdeal)
		{
			biddingComplete();
			tricksLeft = 13 ; // tricks left to play
			if (prefOf("2clubs"))
			{
				// who has 2C?
				leader = find2Clubs();
			}
		}

		while (tricksLeft > 0 && !shutDown && !misdeal)
		{
			playTrick();
		}

		if (!misdeal)
		{
			scoreHand();
		}
		else // extra dealer rotation to correct misdeal breaking rotation
		{
			dealer = (dealer + 1) % 4;			
		}
	}

	private void initHand()
	{
		// keep it simple by rebuilding sharedinfo fresh each hand
		for (int i = 0; i < 4; i++)
		{
			info[i] = new SharedInfo();
			player[i].setInfo(info);
			player[i].initHand();
		}

		misdeal = false;
		
		team[0].initBid();
		team[1].initBid();
		spadesBroken = false;
		leader = (dealer + 1) % 4;

		Bundle b = new Bundle();
		b.putBoolean("callInitHand", true);
		sendMessage(b);
		
	}

	private void scoreHand()
	{
		for (int i = 0; i < 2; i++)
		{
			team[i].updateHand(this);
		}

		for (int i = 0; i < 4; i++)
		{
			player[i].updateHand();
		}

		for (int i = 0; i < 2; i++)
		{
			team[i].updateScore();
		}
		int victor = -1;
		// anyone over 500?
		for (int i = 0; i < 2; i++)
		{
			// Both conditions are needed. If both teams reach 500, the higher score wins; a tie at
			// or above 500 leaves victor at -1, so play continues.
			if (team[i].getScore() >= TO_WIN && team[i].getScore() > team[(i + 1) % 2].getScore())
			{
				gameOver = true;
				victor = i;
			}
		}

		// show data to players
		Bundle b = new Bundle();
		b.putSerializable("callScoreHand", player);
		if (victor == -1)
		{
			// The deal passes left only when play continues, and the next dealer's name goes to
			// the pause screen.
			dealer = (dealer + 1) % 4;
			b.putString("callPauseNexHand", player[dealer].getName());
		}
		else
		{
			b.putIntArray("callGameOver", new int[]
			{ team[0].getScore(), team[1].getScore() });
		}
		sendMessage(b);
		pause();

	}

	private void playTrick()
	{
		clearPlays();
		// updateCard sets winner from the first card on, because that card's rank always beats
		// topRank -1.
		winner = 0;
		topRank = -1;
		topSuit = -1;
		suitLead = -1;
		
		if (leader > 0)
		{
			for (int i = leader; i < 4; i++)
			{
				Card play = ((Opponent) player[i]).playCard(played);
				playCard(i, play);
				updateCard(i, play);
			}
			suitLead = played.get(0).getSuit();
		}
		getUserPlay();
		if (!misdeal)
		{
			// After the user, seats 1 up to (leader + 3) % 4 play. Leader 0 gives seats 1 to 3,
			// leader 1 gives none, leader 2 gives seat 1, and leader 3 gives seats 1 and 2.
			for (int i = 1; i <= (leader + 3) % 4; i++)
			{
				Card play = ((Opponent) player[i]).playCard(played);
				playCard(i, play);
				updateCard(i, play);
			}
			collectTrick();
		}
	}

	private void collectTrick()
	{
		// record number taken in collect phase, make record to correct player states
		player[winner].incrTaken();
		if (player[winner] instanceof Opponent)
		{
			((Opponent) player[winner]).incrTaken(topSuit);
		}
		for (Card c : played)
		{
			for (int i = 0; i < 4; i++)
			{
				// Each played card is marked PLAYED in all four hands.
				hand[i].setCardStatus(c, Hand.PLAYED);
			}
		}
		team[winner % 2].setTaken(team[winner % 2].getTaken() + 1);

		// determine busts
		if (player[winner].getBid() == 0)
		{
			player[winner].setBusted(true);
			team[winner % 2].setNil(false);
		}
		
		// score trick for partnership
		updateScoresTrick(winner);
		updateCheats();
		
		// tricksLeft still includes this trick, hence the -1. For example, with a bid of 6, 2
		// tricks taken and 4 tricks left, 2 + 3 = 5 < 6, so the other team is marked busted.
		if (team[(winner + 1) % 2].getTaken() + tricksLeft - 1 < team[(winner + 1) % 2].getCurBid())
		{
			team[(winner + 1) % 2].setBusted(true);
			// (winner + 1) % 4 is a seat on the other team; it is used to refresh that team's
			// score display.
			updateScoresTrick((winner + 1) % 4);
		}	
		
		if (this.prefOf("setTrickPause"))
		{
			trickPause(winner);
		}
		showCollectTrick(winner);
		tricksLeft--;
		leader = winner;
	}

	private void trickPause(int w)
	{
		Bundle b = new Bundle();
		b.putSerializable("callPauseTrick", player[w]);
		sendMessage(b);
		pause();
	}

	private void showCollectTrick(int w)
	{
		Bundle b = new Bundle();
		b.putIntArray("callCollect", new int[]
		{ w, leader });
		b.putSerializable("dataLastTrick", played);
		// Team bid made
		if (winner % 2 == 0 && team[0].getTaken() == team[0].getCurBid() && tricksLeft > 0)
		{
			b.putBoolean("callMadeBid", true);
		}
		sendMessage(b);
		pause();
	}

	private void updateScoresTrick(int who)
	{
		Bundle b = new Bundle();
		b.putSerializable("callScoreTrick", player[who]);
		sendMessage(b);
	}
	
	private void updateCheats()
	{
		Bundle b = new Bundle();
		b.putSerializable("callUpdateCheat", hand[0]);
		sendMessage(b);
	}

	private void getUserPlay()
	{
		Bundle b = new Bundle();
		// Codes sent with callGetCard: a suit number means that suit must be followed, -1 allows
		// any card, -2 requires the opening 2 of clubs, and -3 bars leading spades before they are
		// broken.
		int legal = suitLead;
		if (played.size() == 0)
		{
			if (tricksLeft == 13 && prefOf("2clubs"))
			{
				legal = -2;
			}
			else if (spadesBroken)
			{
				legal = -1;
			}
			else
			{
				legal = -3;
			}
		} // can break, cant break or follow
		else if (hand[0].getSuitCount(suitLead) == 0) // no suit lead
		{
			legal = -1;
		} // no suit lead
		b.putInt("callGetCard", legal);
		sendMessage(b);
		pause();
	}

	synchronized public void setUserPlay(Card c)
	{
		updateCard(0, c);
	}

	public boolean legalPlay(int suit, int rank)
	{
		// The card must follow a known led suit if the user holds that suit. On the first lead
		// under the 2 of clubs rule, only the 2 of clubs is allowed. A spade lead before spades
		// are broken is allowed only when the hand's spade count equals tricksLeft (for example 4
		// and 4).
		boolean yes = true;
		int lead = getSuitLead();
		if (lead > -1) // suit lead 
		{
			if (hand[0].getSuitCount(lead) > 0 && suit != lead)
			{
				yes = false;
			}
		}
		else if (tricksLeft == 13 && played.size() == 0 && prefOf("2clubs") && (rank != 2 || suit != StandardDeck.CLUBS))
		{
			yes = false;
		}
		else if (suit == 0 && !spadesBroken && hand[0].getSuitCount(0) != tricksLeft)
		{
			yes = false;
		}
		return yes;
	}

	public void updateCard(int who, Card card)
	{
		played.add(card);
		if (topSuit == -1)
		{
			topSuit = played.get(0).getSuit();
		}
		if (card.getSuit() != topSuit)
		{
			// An off-suit card takes over only if it is a spade (suit 0), whatever its rank; later
			// spades then compare by rank. For example, after the K of the led suit, a spade 2
			// wins, and then a spade 5 beats it.
			if (card.getSuit() == 0)
			{
				topSuit = 0;
				topRank = card.getRank();
				winner = who;
			}
		}
		else if (card.getRank() > topRank)
		{
			topRank = card.getRank();
			winner = who;
		}
		// update player info to indicate player is void in suit
		if (card.getSuit() != played.get(0).getSuit())
		{
			info[who].hasVoid[played.get(0).getSuit()] = true;
		}
	
		if (!spadesBroken && card.getSuit() == 0)
		{
			spadesBroken = true;
		}

	}

	private int find2Clubs()
	{
		for (int i = 0; i < 4; i++)
		{
			if (hand[i].getCardStatus(StandardDeck.CLUBS, 2) == Hand.HAVE_IT)
			{
				return i;
			}
		}
		// Returns -1 when no hand holds the 2 of clubs as HAVE_IT.
		return -1;

	}

	private void biddingComplete()
	{
		Bundle b = new Bundle();
		b.putInt("callBidComplete", tricksLeft);
		sendMessage(b);
		pause();
		// update scores for partnership bids - loop players, updatescores player
		for(SpadesPlayer p: player)
		{
			Bundle b1 = new Bundle();
			b1.putSerializable("callScoreTrick", p);
			sendMessage(b1);
		}
	}

	private void getBlind6()
	{
		Bundle b = new Bundle();
		b.putInt("callGetTeamBlind", 6);
		sendMessage(b);
		pause();
	}

	private void getBids()
	{
		// Each bid is subtracted, so later bidders and the user's prompt see the tricks still
		// unbid.
		tricksLeft = 13;
		clearPlays();
		// Bidding order is dealer + 1 through seat 3, then the user, then seat 1 through the
		// dealer. Dealer 2 gives 3, user, 1, 2; dealer 0 gives 1, 2, 3, user.
		int leader = (dealer + 1) % 4;
		if (leader > 0)
		{
			for (int i = leader; i < 4; i++)
			{
				makeABid(i);
			}
		}
		getUserBid();
		if (!misdeal)
		{
			for (int i = 1; i <= dealer; i++)
			{
				makeABid(i);
			}
		}
	}

	private void clearPlays() 
	{
		played.clear();
		Bundle b = new Bundle();
		b.putBoolean("callCLearPlays", true);
		sendMessage(b);
	}

	private void makeABid(int i)
	{
		int seq = getSeq(i);
		int myBid = ((Opponent) player[i]).makeBid(seq);
		// Team 10
		if (team[i % 2].getCurBid() == 10)
		{
			goTeam10(i % 2);
		}
		showBid(i, myBid);
		tricksLeft = tricksLeft - myBid;
	}

	private void getUserBid() 
	{
		// disallow blind if <100 behind or not offered for this game
		if (team[0].isBlind6())
		{
			setUserBid(3);
		}
		else 
		{
			if (prefOf("Blind"))
			{
				// For example, 200 against 300 qualifies, but 201 against 300 does not.
				if (!prefOf("100behind") || team[0].getScore()+100 <= team[1].getScore())
				{
					player[0].setBlind(true);
				}
			}
			Bundle b = new Bundle();			
			int bFlag = 0;
			if (player[0].isBlind())
			{
				bFlag = 1;
				
			}
			b.putIntArray("callGetBid", new int[]
			{ tricksLeft, bFlag } );
			sendMessage(b);
			pause();
			
		}
		if (!misdeal)
		{
			showBid(0, player[0].getBid());
		}
	}

	private void getRaises()
	{
		// raises
		int leader = (dealer + 1) % 4;
		if (leader > 0)
		{
			for (int i = leader; i < 4; i++)
			{
				makeARaise(i);
			}
		}
		// skip user if Team 10 or Team 6 or nil/blind
		if (team[0].isTeam10() || team[0].isBlind6() || player[0].isNil() || player[0].isBlind())
		{
			// skip user raise
		}
		else
		{
			getUserRaise();
		}
		for (int i = 1; i <= dealer; i++)
		{
			makeARaise(i);
		}
	}


	private void getUserRaise()
	{
		Bundle b = new Bundle();
		b.putInt("callGetRaise",tricksLeft);
		sendMessage(b);
		pause();
	}

	synchronized public void setTeamBlind(int bid)
	{
		team[0].setBlind6(true);
		team[0].setCurBid(6);
		team[0].setHandScore(120);
	}

	synchronized public void setUserRaise()
	{
		player[0].setBid(player[0].getBid() + 1);
		tricksLeft--;
		team[0].addBid(1);
		// as makeARaise scores a computer raise
		team[0].setHandScore(team[0].getHandScore() + 10);
		goTeam10(0);
		Bundle b = new Bundle();
		b.putSerializable("callShowRaise", player[0]);
		sendMessage(b);

	}

	private void makeARaise(int i)
	{
		// all opponents (including pardner) call adjustBid(seq, tricksLeft)
		if (((Opponent) player[i]).adjustBid(getSeq(i), tricksLeft))
		{
			// Each raised trick adds 10. Team 10 adds 100 here as well when the raise brings the
			// team bid to 10.
			team[i % 2].setHandScore(team[i % 2].getHandScore() + 10);
			// Team 10
			if (prefOf("Team10") && team[i % 2].getCurBid() == 10)
			{
				team[i % 2].setTeam10(true);
				team[i % 2].setHandScore(team[i % 2].getHandScore() + 100);
			}
			// anyone raised so show it, and wait for its bid card as showBid does
			showRaise(i);
			tricksLeft--;
		}
	}
	
	synchronized public Hand getUserHand()
	{
		return hand[0];
	}
	
	synchronized public void unblindUser() {
		player[0].setBlind(false);
	}
	
	/**
	 * Returns null when the bid is accepted. Otherwise it returns a code array: 1 nils not
	 * allowed, 2 double nil not allowed, 3 over 13 (with the total), 4 board rule (with the
	 * minimum), 5 blind above 7, 6 team bid of 9 barred.
	 */
	synchronized public int[] setUserBid(int bid) {
		// checks
		if (bid == 0)
		{
			// Nils allowed?
			if (!prefOf("Nils")) {return new int[]{ 1 };}
			// double Nils allowed?
			if (team[0].isNil() && !prefOf("Dnil")) {return new int[]{ 2 };}
		}
		
		// Team-total checks apply only to the third or fourth bidder, after seat 2 has bid. For
		// example, with Board on and a team bid of 2, a bid of 1 returns {4, 2}.
		if (getSeq(0) > 2) // 3rd or 4th
		{
			// no boards allowed?
			if (prefOf("Board") && team[0].getCurBid() + bid < 4)
			{
				return new int[]{ 4, 4 - team[0].getCurBid() };
			}
			
			// can't bid over 13
			if (team[0].getCurBid() + bid > 13)
			{
				return new int[]{ 3, team[0].getCurBid() + bid };
			}
			
			// no 9's?
			if (prefOf("noNines") && team[0].getCurBid() + bid == 9)
			{
				return new int[]{ 6, 0 };
			}
			
		}

		if (player[0].isBlind() && bid >7) 
		{
			return new int[]{5, 7};
		}
		// good to go
		player[0].setBid(bid);
		tricksLeft -= bid;
		// adjust team score		
		if (!team[0].isBlind6()) // leave bid as is
		{
			team[0].addBid(bid);
			// Scoring is 10 points per trick bid, plus 100 for blind, 100 for nil, and 200 more
			// when seat 2 is also nil; for example, a blind 4 gives 140.
			team[0].setHandScore(team[0].getHandScore() + bid*10);
			if(player[0].isBlind())
			{
				team[0].setHandScore(team[0].getHandScore() + 100);
			}
			
			if (player[0].isNil())
			{
				team[0].setHandScore(team[0].getHandScore() + 100);
				team[0].setNil(true);
				if (player[2].isNil())
				{
					team[0].setHandScore(team[0].getHandScore() + 200);
				}
			}
			
			// team 10
			if (getSeq(0) > 2 && team[0].getCurBid() == 10)
			{
				goTeam10(0);
			} // Team 10
		}
		return null;
	}

    // Team 10
	private void goTeam10(int who)
	{
		// The isTeam10 guard keeps the 100 bonus from being added twice.
		if (!team[who % 2].isTeam10() && team[who % 2].getCurBid() == 10 && prefOf("Team10"))
		{
			team[who % 2].setTeam10(true);
			team[who % 2].setHandScore(team[who % 2].getHandScore() + 100);
		}		
	}
	
	private void cutForDeal()
	{
		Bundle b = new Bundle();
		b.putBoolean("callGetCut", true);
		sendMessage(b);
		pause();	
		
		cutList.clear();
		// Each seat gets a random card, drawn again while cutList already contains it.
		Card hiCut = StandardDeck.randomCard();
		playCard(0,hiCut);
		cutList.add(hiCut);
		Card q = StandardDeck.randomCard();
		for (int i = 1; i < 4; i++)
		{
			while (cutList.contains(q))
			{		
				q = StandardDeck.randomCard();
			}
			cutList.add(q);
			playCard(i, q);
			// The higher rank takes the deal; on equal rank the lower suit number wins. If seat
			// 0's card stays highest, dealer keeps its current value.
			if (q.getRank() > hiCut.getRank()
					|| (q.getRank() == hiCut.getRank() && q.getSuit() < hiCut.getSuit()))
			{
				hiCut = q;
				dealer = i;
			}
		}
		// high card deals
		
		// show message
		String text = "I Deal";
		if (dealer > 0)
		{
			if ((player[dealer].getName()).equals("Pard"))
			{
				text = "Partner Deals";
			}
			else
			{
				text = player[dealer].getName() + " deals";
			}
		}
		pauseMessage(text);
	}

	public void showRaise(int who)
	{
		Bundle b = new Bundle();
		b.putSerializable("callShowRaise", player[who]);
		sendMessage(b);
		pause();
	}
	
	public void showBid(int who, int myBid)
	{
		Bundle b = new Bundle();
		b.putSerializable("callShowBid", player[who]);
		sendMessage(b);
		pause();
	}

	public void playCard(int who, Card c)
	{
		Bundle b = new Bundle();
		b.putIntArray("callPlayCard", new int[]
		{ who, c.getSuit(), c.getRank() });
		sendMessage(b);
		pause();
	}
	
	public void pauseMessage(String m)
	{
		Bundle b = new Bundle();
		b.putString("callPauseText", m);
		sendMessage(b);
		pause();
	}

	/**
	 * Messages are dropped once shutdown is set. paused is set before the message goes out, so an
	 * answer that comes before pause() is reached is kept.
	 */
	public void sendMessage(Bundle b)
	{
		Message msg;
		if (!shutDown)
		{
			paused = true;
			msg = handler.obtainMessage();
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Waits while paused, which sendMessage set. Whoever wakes this must clear paused and notify on
	 * this object. The loop covers spurious wakeups.
	 */
	public void pause()
	{
		if (!shutDown)
		{
			synchronized (this)
			{
				while (paused && !shutDown)
				{
					try
					{
						wait();
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	public boolean isPaused()
	{
		return paused;
	}

	public void setPaused(boolean paused)
	{
		this.paused = paused;
	}

	public boolean prefOf(String pref)
	{
		// Missing keys read as false, so every option defaults to off.
		return prefs.getBoolean(pref, false);
	}

	// getters

	public int getDealer()
	{
		return dealer;
	}

	public void setDealer(int dealer)
	{
		this.dealer = dealer;
	}

	public int getSuitLead()
	{
		return suitLead;
	}

	public boolean isGameOver()
	{
		return gameOver;
	}

	public boolean isHandOver()
	{
		return handOver;
	}

	public int getTricksLeft()
	{
		return tricksLeft;
	}

	public int getWinner()
	{
		return winner;
	}

	public int getTopRank()
	{
		return topRank;
	}

	public int getTopSuit()
	{
		return topSuit;
	}

	public boolean spadesAreBroken()
	{
		return spadesBroken;
	}

	public int getSeq(int playerNo)
	{
		// Gives the bidding position from 1 (left of the dealer) to 4 (the dealer). With dealer 2,
		// seat 3 gives 1, seat 0 gives 2 and seat 2 gives 4.
		int seq = playerNo - dealer;
		if (seq <= 0)
		{
			seq = seq + 4;
		}
		return seq;
	}
	
	public int[] getAllBids()
	{
		int[] bids = new int[4];
		for (int i = 0; i<4;i++)
		{
			bids[i] = player[i].getBid();
		}
		return bids;
	}
	
	public int getHighBid()
	{
		int hi = 0;
		for (int i = 0; i<4;i++)
		{
			hi = Math.max(player[i].getBid(), hi);
		}
		return hi;
	}

	public int getDifficulty()
	{
		return difficulty;
	}

	public boolean isShutDown()
	{
		return shutDown;
	}

	synchronized public void callMisdeal()
	{
		misdeal = true;
	}

	synchronized public void shutdown()
	{
		this.shutDown = true;
		// Once shutDown is set, sendMessage sends nothing and pause() returns at once; a thread
		// already waiting leaves its loop on its next wake-up.
		paused = false;
	}

	public boolean isDoneYet()
	{
		return doneYet;
	}

	public SpadesPlayer[] getPlayers()
	{
		return player;
	}

}
