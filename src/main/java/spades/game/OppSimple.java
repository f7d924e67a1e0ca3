package spades.game;

import cards.Card;
import cards.Hand;
import cards.StandardDeck;

import java.util.ArrayList;

public class OppSimple extends Opponent {

	private static final long serialVersionUID = 7275376906292988949L;
	private static final String[] defaultNames = new String[] { "West", "Pard",
			"East" };

	private String TAG = "OppSimple";
	private int mySeq = -1; /*for better or worse, this is used as a surrogate
							  for the number of cards in the current trick*/

	public OppSimple(SpadesGame g, int seat, Hand ourHand,
			SpadesPlayer[] plrs, SpadesTeam[] teams) {
		// seat must be 1 to 3; any other value throws here.
		super(g, seat, ourHand, defaultNames[seat - 1], plrs, teams);
		TAG = defaultNames[seat - 1];
	}

	@Override
	public Card playCard(ArrayList<Card> played) {

		// 0 when leading, 3 when last; overTrump reads it.
		mySeq = played.size();
		
		Card card = null;

		// lead the two of clubs on the first trick when required
		if (game.getTricksLeft() == 13 && mySeq == 0
				&& game.prefOf("2clubs")
				&& hand.getCardStatus(StandardDeck.CLUBS, 2) == Hand.HAVE_IT) {
			card = new Card(StandardDeck.CLUBS, 2);
			return card;
		}

		for (int i = 0; i < 4; i++) {
			count[i] = hand.getSuitCount(i);
		}

		int suitLead = -1;
		if (mySeq != 0)
			suitLead = played.get(0).getSuit();

		for (int i = 0; i < 4; i++) {
			if (count[i] > 0) {
				// highest card still out in the suit; we control it if it's ours
				for (int j = 12; j >= 0; j--) {
					// Ranks run 2 to 14, so j + 2 scans from the ace down.
					if (hand.getCardStatus(i, j + 2) != Hand.PLAYED) {
						hiCard[i] = j + 2;
						if (hand.getCardStatus(i, j + 2) == Hand.HAVE_IT)
							control[i] = true;
						else
							control[i] = false;
						break;
					}
				}
			} else {
				control[i] = false;
			}
			
			if (count[i] > 0) {
				// A suit we hold is dead once its expected tricks are taken, or it is within one
				// of them and the team has made its bid, or it is a side suit topped below a queen
				// (12), or the last test holds. An empty suit is always dead.
				if (actual[i] >= expected[i] ||
				   (expected[i] - actual[i] < 1 && us.getTaken() >= us.getCurBid())  || 
				   (i != 0 && hand.getHiCard(i) < 12) || 
				   (hand.countLower(i, hiCard[i]) == 0 && hand.countHigher(i, hiCard[i]) > 0))
					dead[i] = true;
			}
			else {
				dead[i] = true;
			}
		}

		if (bid == 0 && !busted) {
			// playing nil, what can I get rid of?
			return playCardNil(played);
		}

		// don't help opponents if we're done
		if (us.getTaken() >= us.getCurBid()
				&& them.getTaken() >= them.getCurBid()
				&& (!others[pard].isNil() || others[pard].isBusted()))
			return playCardNil(played);

		// A trick with four or more cards already played returns null.
		switch (mySeq) {
		case 0:
			return playFirst();
		case 1:
			return playSecond(suitLead, played);
		case 2:
			return playThird(suitLead, played);
		case 3:
			return playLast(suitLead, played);
		}

		return card;
	}

	// for debug
	public String dumpPlayed(ArrayList<Card> played) {
		String s = "";
		for (Card c : played) {
			// RANKS is indexed by rank directly, so it needs entries up to 14.
			s += StandardDeck.RANKS[c.getRank()] + StandardDeck.Ss[c.getSuit()] + " ";
		}
		return s;
	}

	// play without taking the trick
	private Card playCardNil(ArrayList<Card> played) {
		Card card = null;
		if (played.size() == 0) {
			// I'm leading with this trash
			card = playTrash();

		} else {
			int suitLead = played.get(0).getSuit();
			if (count[suitLead] > 0) {
				// get highest we can under them
				if (game.getTopSuit() == 0 && suitLead != 0)
					card = new Card(suitLead, hand.getHiCard(suitLead));
				else {
					card = findHighestUnder(suitLead);
				}
			} else {
				card = findHighestTrash(suitLead);
			}
		}
		return card;
	}

	// I'm void in the suit lead - what to do...
	private Card findHighestTrash(int suitLead) {
		int best_suit = -1;
		int most = -1;
		if (game.getTopSuit() == 0 && suitLead != 0
				&& count[0] > 0) {
			int spadeHi = hand.getHiCard(0);
			if (spadeHi > 9 && spadeHi < game.getTopRank())
				return new Card(0, hand.getHiCard(0));

			Card c = findHighestUnder(0);
			if (c != null && c.getRank() < game.getTopRank()) {
				best_suit = 0;
				most = hand.countLower(0, c.getRank());
			}
		}
		for (int i = 1; i < 4; i++) {
			if (count[i] <= 0)
				continue;

			// play from the longest suit
			if (most < hand.countLower(i, hand.getHiCard(i))) {
				most = hand.countLower(i, hand.getHiCard(i));
				best_suit = i;
			}
		}
		// A spade candidate, best_suit 0, only sets the bar for side suits. It is never returned
		// here, and the spade is recomputed below.
		if (best_suit > 0)
			return new Card(best_suit, hand.getHiCard(best_suit));

		return findHighestUnder(0);
	}

	// highest card under the top rank in the suit, else our lowest
	private Card findHighestUnder(int suitLead) {
		for (int i = 12; i >= 0; i--) {
			if (hand.getCardStatus(suitLead, i + 2) == Hand.HAVE_IT
					&& i + 2 < game.getTopRank()) {
				return new Card(suitLead, i + 2);
			}
		}
		// No held card ranks under the top card, so the lowest is returned even though it may win.
		return new Card(suitLead, hand.getLoCard(suitLead));
	}

	// choose a lead
	private Card playFirst() {
		Card card;

		// our own nil trumps everything
		if (us.isNil()) {
			Card c = leadPartnerNil();
			if (c != null) {
				return c;
			}
		}

		int[] good = new int[4];
		for (int i = 1; i < 4; i++) {
			boolean p = false;
			boolean e1 = false;
			boolean e2 = false;

			if (info[pard].hasVoid[i] && !info[pard].hasVoid[0]) {
				p = !others[pard].isNil() || others[pard].isBusted();
			}
			if (info[enemy1].hasVoid[i] && !info[enemy1].hasVoid[0]) {
				e1 = !others[enemy1].isNil() || others[enemy1].isBusted();
			}
			if (info[enemy2].hasVoid[i] && !info[enemy2].hasVoid[0]) {
				e2 = !others[enemy2].isNil() || others[enemy2].isBusted();
			}
			// good is 1 when partner can ruff the suit and enemy2 cannot. It is -1 when partner
			// must follow and an enemy can ruff. Spades keep 0.
			if (p && !e2)
				good[i] = 1;
			else if (!info[pard].hasVoid[i] && (e1 || e2)) {
				good[i] = -1;
			}
		}

		int most = -1;
		int loCard = 0;
		int loSuit = 0;
		for (int i = 1; i < 4; i++) { // lead a controlled side suit
			// don't lead suits that are unlikely to win
			if (count[i] <= 0 || !control[i] || dead[i]
					|| (good[i] < 0 && game.getTricksLeft() > 3))
				continue;
			int hi = hand.getHiCard(i);
			int p = hand.countLower(i, hi);
			if (p > most || (p == most && hiCard[i] > loCard)) {
				loCard = hiCard[i];
				loSuit = i;
				most = p;
			}
		}
		if (most > -1)
			card = new Card(loSuit, loCard);
		else {
			// Spades may be led only when broken, or when every card left is a spade, since tricks
			// left equals cards in hand.
			if ((game.spadesAreBroken() || game.getTricksLeft() == hand
					.getSuitCount(0)) && count[0] > 0
					&& control[0]) {
				int aceCount = 0;
				// Counts our leading run of spades that are effectively the highest left. When it
				// covers the average spades each holder has, the top spade is led to pull them.
				for (int r : hand.getCards(0)) {
					if (hand.getEffRank(0, r) == 14)
						aceCount++;
					else
						break;
				}
				if (aceCount >= averageSpades()) {
					card = new Card(0,
							hand.getHiCard(0));
					return card;
				}
				if (game.getTricksLeft() == hand.getSuitCount(0)) {
					card = new Card(0,
							hand.getHiCard(0));
					return card;
				}
				if (dead[0]) {
					// Aces and kings are history.
					card = new Card(0,
							hand.getHiCard(0));
					return card;
				}
			}

			// lead low from a dead suit, preferably one partner can ruff
			loSuit = -1;
			most = 14;
			for (int i = 1; i < 4; i++) {
				if (count[i] > 0 && dead[i]) {
					if (good[i] == 1) {
						loSuit = i;
						loCard = hand.getLoCard(loSuit);
						break;
					} else {
						if (most > count[i]) {
							if (good[i] == -1) {
								if (loSuit == -1) {
									most = count[i];
									loSuit = i;
									loCard = hand.getLoCard(loSuit);
								}
							} else {
								most = count[i];
								loSuit = i;
								loCard = hand.getLoCard(loSuit);
							}
						}
					}
				}
			}
			if (loSuit > -1) {
				card = new Card(loSuit, loCard);
				return card;
			}

			most = 14;
			Card lever = null;
			// look for an unprotected lever
			for (int i = 1; i < 4; i++) {
				if (count[i] > 1 && !dead[i]) {
					Card leverCover = findLeverCover(i);
					if (leverCover != null && most > count[i]) {
						most = count[i];
						lever = leverCover;
					}
				}
			}
			if (lever != null) {
				card = lever;
				return card;
			}

			// try to rip
			if (hand.getSuitCount(0) > 0
					&& (game.spadesAreBroken() || game.getTricksLeft() == count[0])) {
				if (count[0] > 1
						&& !dead[0]
						&& hiCard[0] > 11) {
					card = nineRip();
					if (card != null)
						return card;
					if (hiCard[0] == 14
							&& game.getTricksLeft() < 6) {
						card = new Card(0,
								hand.getHiCard(0));
						return card;
					}
				}
				// With two tricks left we cash a top spade if we still need tricks or partner has
				// made its bid.
				if (game.getTricksLeft() == 2
						&& hand.getEffRank(0,
								hand.getHiCard(0)) == 14
						&& (taken < bid || others[pard].getTaken() >= others[pard]
								.getBid())) {
					card = new Card(0,
							hand.getHiCard(0));
					return card;
				}
			}
			card = playTrash();

		}
		return card;
	}

	private int getPriority(int suit) {
		int pri = 2;
		// Lower is better. A suit partner is void in gets 0 when dead and 1 when live. A suit we
		// control or hold all of gets 0, and anything else gets 2.
		if (info[pard].hasVoid[suit]) { // pard voided
			pri = 0;
			if (!dead[suit])
				pri = 1;
		} else if (control[suit]
				|| count[suit] == hand.getSuitLeft(suit))
			pri = 0;
		else if (dead[suit])
			pri = 2;
		return pri;
	}

	private int getMaybe(int suit) {
		for (int r : hand.getCards(suit, true)) {
			int lower = hand.countLower(suit, r);
			int higher = hand.countHigher(suit, r);
			// First card, in getCards(suit, true) order, with more outstanding cards below than
			// above, or a tie of at least three.
			if (lower > higher || (lower == higher && lower >= 3)) {
				return r;
			}
		}
		return hand.getHiCard(suit);
	}

	private Card leadPartnerNil() {
		int priority = 5;
		int hiSuit = -1;
		int hiRank = -1;

		int m = 14;
		int cover = -1;

		// broken this turn, OR forced to lead spades
		int j = 1;
		// A controlled spade is led while partner has not shown a spade void.
		if (game.spadesAreBroken() || game.getTricksLeft() == count[0]) {
			if (control[0] && !info[pard].hasVoid[0])
				return new Card(0, hand.getHiCard(0));

			
			// if spades are dead, consider them too
			if (dead[0])
				j = 0;
		}
		
		for (int i = j; i < 4; i++) {
			if (count[i] <= 0)
				continue;
			
			// take control w/o worry
			if (control[i] && !dead[i]) {
				return new Card(i, hand.getHiCard(i));
			}
			// Priority starts at 5, so the first held suit always resets. Resetting cover to -1
			// makes the next test accept the suit.
			if (getPriority(i) < priority) {
				priority = getPriority(i);
				hiSuit = i;
				cover = -1;
				m = 99;
			}
			if (getPriority(i) == priority) {
				// already have a priority suit
				int r = hand.getHiCard(i);
				// When we neither control a live suit nor hold a singleton, the second highest
				// card is led, keeping the top card as cover.
				if (!control[i] && !dead[i] && count[i] > 1)
					r = hand.getCards(i)[1];
				int lower = hand.countLower(i, r);
				int higher = hand.countHigher(i, r);
				if (cover < lower || (cover == lower && higher < m)) {
					hiSuit = i;
					hiRank = r;
					cover = lower;
					m = higher;
				}
			}
		}
			
		Card card;
		if ((count[0] > 0 && game.spadesAreBroken())
				|| (count[0] == game.getTricksLeft())) {
			// Spades replace the side-suit choice when its cover is under four and the spade
			// covers more, or partner has no spades, or there was no cover.
			if (cover < 4) {
				int hi = hand.getHiCard(0);
				if (!dead[0] && hi >= 12) {
					card = nineRip();
					if (card != null)
						hi = card.getRank();
				}
				int lower = hand.countLower(0, hi);
				if (lower > cover || info[pard].hasVoid[0] || cover <= 0) {
					hiSuit = 0;
					hiRank = hi;
				}
			}
		}
		if (hiRank >= 0 && hiSuit >= 0)
			card = new Card(hiSuit, hiRank);
		else
			card = null;
		// Null sends playFirst on to its normal lead.
		return card;
	}

	// second to play
	private Card playSecond(int suitLead, ArrayList<Card> played) {
		Card card;

		if (hand.getSuitCount(suitLead) > 0) {
			if (control[suitLead]) {
				if (suitLead != 0) {
					if (game.getTopSuit() != 0) {
						card = new Card(suitLead,
								hand.getHiCard(suitLead));
					} else { // spades top - duck it
						card = new Card(suitLead,
								hand.getLoCard(suitLead));
					}
					return card;
				}
				if (dead[0]) {
					card = new Card(0,
							hand.getHiCard(suitLead));
					return card;
				}
				// use our spade control carefully...
				if (hand.countHigher(0, game.getTopRank()) < 3
						|| weNeedAll() || takeAnyway() || us.isNil()) {
					card = new Card(0,
							hand.getHiCard(suitLead));
					return card;
				}
				// carefully rip
				if ((int) expected[0]
						- actual[0] > 1) {
					card = nineRip();
					if (card != null && card.getRank() > game.getTopRank()) {
						return card;
					}
					// trash it instead
					card = new Card(0, hand.getLoCard(0));
					return card;
				}
			}
			if (us.isNil()) {
				int maybe = hand.findGreater(suitLead, game.getTopRank());
				// A result of -1 or below means nothing of ours beats the top card.
				if (maybe <= -1)
					return new Card(suitLead,
							hand.getLoCard(suitLead));
				int lower = hand.countLower(suitLead, maybe);
				int higher = hand.countHigher(suitLead, maybe);
				if (!info[pard].hasVoid[suitLead]) {
					if (dead[suitLead]) {
						return new Card(suitLead,
								hand.getHiCard(suitLead));
					}
					if (maybe > 0 && higher <= lower) {
						return new Card(suitLead, maybe);
					} else {
						return new Card(suitLead, getMaybe(suitLead));
					}
				}
			}

			if (dead[suitLead]) { // can't support pard - but play something
									// useful
				card = findLowestWinner(suitLead);
				if (card == null)
					card = new Card(suitLead, hand.getLoCard(suitLead));
			} else if (!info[pard].hasVoid[suitLead])
				card = new Card(suitLead, hand.getLoCard(suitLead));
			else {
				// already ducking
				card = new Card(suitLead, hand.getLoCard(suitLead));
			}
		} else { // we're void at lead suit
			if (suitLead == 0)
				card = playTrash();
			// partner can ruff this - leave it to them
			else if (info[pard].hasVoid[suitLead]
					&& !info[pard].hasVoid[0] && !us.isNil()) {
				card = playTrash();
			}
			else {
				// if we're in bed with the enemy, play carefully...
				if (count[0] > 0) {
					SpadesPlayer enemy = others[enemy1];
					if (enemy.isNil() && !enemy.isBusted()) {
						card = noAceRip(hand.getLoCard(0));
					} else {
						card = carefulRip(suitLead, played);
					}
				} else {
					card = playTrash();
				}
			}
		}
		return card;
	}

	private float averageSpades() {
		float spadesLeft = hand.getSuitLeft(0) - count[0];
		float aveSpades = 0;
		if (spadesLeft > 0) {
			int dg = 3;
			for (int i = 0; i < 4; i++) {
				if (info[i].hasVoid[0])
					dg -= 1;
			}
			// Example: six spades outside our hand and no one shown void give 2 per player.
			aveSpades = spadesLeft / dg;
		}
		return aveSpades;
	}

	private Card carefulRip(int suitLead, ArrayList<Card> played) {
		float spadesLeft = hand.getSuitLeft(0) - count[0];
		float suitLeft = hand.getSuitLeft(suitLead);
		// Lead-suit cards already on the table are no longer outstanding.
		for (Card p : played){
			if (p.getSuit() == suitLead)
				suitLeft--;
		}
		
		int dg = 4;
		int ds = 4;
		for (int i = 0; i < 4; i++) {
			if (info[i].hasVoid[suitLead])
				ds -= 1;
			if (info[i].hasVoid[0])
				dg -= 1;
		}
		float aveSpades = spadesLeft / dg;
		float aveSuit = suitLeft/ds;
		Card card;
		// When the next opponent may be out of the lead suit but still has spades, we ruff high so
		// we are not overruffed. Otherwise we ruff low.
		if ((info[enemy1].hasVoid[suitLead] || aveSuit < 1)
				&& !info[enemy1].hasVoid[0] && aveSpades > 0) {
			int hi = hand.getHiCard(0);
			if (!dead[0] && hi > 11) {
				card = nineRip();
				if (card == null) {
					if (info[enemy1].hasVoid[suitLead]
							&& aveSpades != 0)
						card = playTrash();
					else
						card = noAceRip(hand.getLoCard(0));
				}
			} else {
				int maybe = getMaybe(0);
				if (maybe > -1)
					card = new Card(0, maybe);
				else
					card = new Card(0, hand.getHiCard(0));
			}
		} else { // play low trump on rip
			card = noAceRip(hand.getLoCard(0));
		}
		return card;
	}

	private Card nineRip() {
		Card card;
		// move is the rounded count of spade tricks still expected, and cards[move] is the first
		// spade below those winners, since the list runs high to low. Example: expected 2, actual
		// 0, spades A K 9 5 give move 2 and the 9. count[0] > move keeps the index in range; zero
		// or negative move yields null.
		int move = Math.round(expected[0] - actual[0]);
		if (move > 0 && count[0] > move) {
			int[] cards = hand.getCards(0);
			card = new Card(0, cards[move]);
		} else
			card = null;
		return card;
	}

	private Card noAceRip(int loCard) {
		// An ace is the lowest spade only when it is our only spade; it is kept unless the trick
		// is needed.
		Card card;
		if (count[0] > 0
				&& (loCard < 14 || weNeedAll() || takeAnyway())) {
			card = new Card(0, hand.getLoCard(0));
		} else {
			card = playTrash();
		}
		return card;
	}

	private Card playTrash() {
		// pick low card from a dead, low or nearly played-out side suit
		int most = 99;
		int best_suit = -1;
		for (int i = 1; i < 4; i++) {
			if (count[i] <= 0)
				continue;
			// First choice: the lowest low card from a side suit that is dead, topped below a jack
			// (11), or has fewer than three cards left.
			if (dead[i] || hand.getHiCard(i) < 11
					|| hand.getSuitLeft(i) < 3) {
				if (most > hand.getLoCard(i)) {
					most = hand.getLoCard(i);
					best_suit = i;
				}
			}
		}
		if (best_suit == -1) { // all else failed
			for (int i = 1; i < 4; i++) {
				if (count[i] <= 0 || dead[i])
					continue;
				// look for long suits, semi-trash
				if (count[i] > expected[i] - actual[i]) {
					int[] cards = hand.getCards(i);
					float x = (expected[i] - actual[i]);
					float pp = Math.min(x, cards.length);
					int mult = 0;
					for (int j = 0; j < pp; j++) {
						int rank = cards[j];
						mult += hand.countHigher(i, rank);

					}
					// enough spare cards beyond the ones we need to win with
					if ((count[i] - x - mult) > 1 && (most > hand.getLoCard(i))) {
						most = hand.getLoCard(i);
						best_suit = i;
					}
				}
			}
			if (best_suit != -1)
				return new Card(best_suit, most);
		}
		if (best_suit == -1) {
			// low spade unless a live nil is winning or we're playing nil
			if ((!others[game.getWinner()].isNil() || others[game
					.getWinner()].isBusted()) && (bid != 0 || busted)
					&& count[0] > 0) {
				return new Card(0, hand.getLoCard(0));
			}
			// otherwise our lowest card, side suits first
			for (int i = 3; i > -1; i--) {
				if (count[i] > 0)
					return new Card(i, hand.getLoCard(i));
			}
			return null;
		}
		return new Card(best_suit, most);
	}

	private Card playThird(int suitLead, ArrayList<Card> played) {
		Card card;

		if (game.getWinner() == pard) {
			// our side has a nil - take over partner's trick
			if (us.isNil()) {
				if (count[suitLead] > 0) {
					if (control[suitLead]) {
						card = new Card(suitLead, hand.getHiCard(suitLead));
					} else {
						card = findLowestWinner(suitLead);
						if (card == null) {
							card = new Card(suitLead, hand.getLoCard(suitLead));
						}
					}
				} else {
					if (count[0] > 0) {
						// low spade
						card = new Card(0, hand.getLoCard(0));
					} else {
						card = playTrash();
					}
				}
			} else { // partner is winning
				if (count[suitLead] > 0) {
					if (control[suitLead]
							&& (!others[enemy1].isNil() || blind)) {
						int myHi = hand.getEffRank(suitLead,
								hand.getHiCard(suitLead));
						int pardHi = hand.getOppEffRank(suitLead,
								game.getTopRank());
						// Partner's card is within two effective ranks of our top, so we save it,
						// unless blind.
						if (pardHi >= myHi - 2 && !blind) {
							card = new Card(suitLead, hand.getLoCard(suitLead));
						} else {
							card = new Card(suitLead, hand.getHiCard(suitLead));
						}
					} else {
						card = new Card(suitLead, hand.getLoCard(suitLead));
					}
				} else {// void of suitLead
					int pardHi = hand
							.getOppEffRank(suitLead, game.getTopRank());
					if (count[0] == 0) {
						card = playTrash();
					} else if (others[enemy1].isNil()) {
						card = playTrash();
					} else if (pardHi < 14) {
						card = carefulRip(suitLead, played);
					} else {
						card = playTrash();
					}
				}
			}
		} else {// enemy
			if (count[suitLead] <= 0) {
				if (others[game.getWinner()].isNil()
						&& !others[game.getWinner()].isBusted()
						|| count[0] <= 0) {
					card = playTrash();
				} else {// time to rip
					// Nobody has trumped yet, so our lowest spade already wins.
					if (suitLead == game.getTopSuit()) {
						card = new Card(0,
								hand.getLoCard(0));
					} else {
						card = overTrump();
					}
				}
			} else {
				// leave a live nil bidder the trick
				if (others[game.getWinner()].isNil()
						&& !others[game.getWinner()].isBusted()) {
					card = new Card(suitLead, hand.getLoCard(suitLead));
				} else {
					// if we're still in the trick, try to take
					if (suitLead == game.getTopSuit()) {
						if (control[suitLead]) {
							card = new Card(suitLead,
									hand.getHiCard(suitLead));
						} else {
							card = findLowestWinner(suitLead);
							// Precedence groups everything after the first || together. We play
							// low when nothing wins, or when our only winner is our top card in a
							// live suit and the trick is not needed.
							if (card == null
									|| !dead[suitLead]
									&& card.getRank() >= hand.getHiCard(suitLead)
									&& !weNeedAll()
									&& (!others[enemy1].isNil() || others[enemy1]
											.isBusted()))
								card = new Card(suitLead,
										hand.getLoCard(suitLead));
						}
					} else {
						// save our suit winners
						card = new Card(suitLead, hand.getLoCard(suitLead));
					}
				}
			}
		}
		return card;
	}

	private Card findLowestWinner(int suitLead) {
		Card card;
		int maybe = hand.findGreater(suitLead, game.getTopRank());
		if (maybe > 0) {
			card = new Card(suitLead, maybe);
		} else
			card = null;
		return card;
	}

	private Card playLast(int suitLead, ArrayList<Card> played) {
		Card card;
		// duck high, take house, watch for spades
		if (game.getWinner() == pard ) {
			if (!us.isNil() && !takeAnyway()) {
				// duck under partner
				if (count[suitLead] > 0) {
					card = new Card(suitLead, hand.getLoCard(suitLead));
				} else { // void - trash
					card = playTrash();
				}
				return card;
			}
		} else if (others[game.getWinner()].isNil()
				&& !others[game.getWinner()].isBusted()) {
			// leave a live nil bidder the trick
			if (count[suitLead] > 0) {
				card = new Card(suitLead, hand.getLoCard(suitLead));
			} else { // void - trash
				card = playTrash();
			}
			return card;
		}

		// look to take
		if (count[suitLead] > 0) {
			if (suitLead == 0) {
				card = findLowestWinner(suitLead);
				if (card != null) {
					// don't take the trick with an ace unless we need the trick
					if (card.getRank() == 14
							&& hand.getCardStatus(0, 13) == Hand.UNKNOWN
							&& !weNeedAll() && !takeAnyway() && !us.isNil()
							&& hand.countHigher(0, game.getTopRank()) > 2) {
						card = new Card(0, hand.getLoCard(0));
					}
				} else {
					card = new Card(suitLead, hand.getLoCard(suitLead));
				}
			} else {
				if (game.getTopSuit() != 0) {
					card = findLowestWinner(suitLead);
					if (card == null)
						card = new Card(suitLead, hand.getLoCard(suitLead));
				} else {
					// The lead suit has been trumped, so following cannot win.
					card = new Card(suitLead, hand.getLoCard(suitLead));
				}
			}
		} else { // void
			if (count[0] > 0) {
				if (game.getTopSuit() == 0) { // overtrump
					card = overTrump();
				} else if (weNeedAll() || takeAnyway()) {
					card = new Card(0,
							hand.getLoCard(0));
				} else
					card = noAceRip(hand.getLoCard(0));
			} else {
				card = playTrash();
			}
		}
		return card;
	}

	private boolean weNeedAll() {
		// True only when the team needs every remaining trick.
		return (game.getTricksLeft() == (us.getCurBid() - us.getTaken()));
	}

	private boolean takeAnyway() {
		// True only when a blind bidder needs every remaining trick himself.
		return blind && (game.getTricksLeft() == bid - taken);
	}

	/**
	 * Beat the trump on the table with our lowest winning spade, or trash when
	 * that would spend a top spade for nothing.
	 * 
	 * @return the card to play
	 */
	public Card overTrump() {
		Card card = findLowestWinner(0);
		if (card != null) {
			if ((game.getWinner() != pard || !us.isNil())
					&& card.getRank() >= hand.getHiCard(0)) {
				// overtrump
				int tableEffRank = hand.getOppEffRank(0, game.getTopRank());
				int ourEffRank = hand.getEffRank(0, card.getRank());
				// is it worth spending the ace?
				if ((mySeq != 3
						|| game.getTricksLeft() >= 4 && ourEffRank == 14 && tableEffRank < ourEffRank - 2)
						&& card.getRank() >= hand.getHiCard(0)
						&& !weNeedAll() && card.getRank() == 14
						&& tableEffRank < ourEffRank - 2 && game.getTricksLeft() > 3) {
					card = playTrash();
				}
			}
		} else {
			card = playTrash();
		}
		return card;
	}

	private Card findLeverCover(int suit) {
		Card card = null;
		// move is the tricks still expected in the suit, at least 1, and count[suit] > move keeps
		// cards[w + 1] in range. Example: expected 2, actual 0 give w = 1, so the second and third
		// highest cards are compared. When the gap holds at most two cards, the lead is always
		// cards[1].
		int move = Math.max(1, Math.round(expected[suit] - actual[suit]));

		if (count[suit] > move) {
			int[] cards = hand.getCards(suit);
			int w = move - 1;
			if (hand.cardsBetween(suit, cards[w], cards[w + 1]) <= 2) {
				card = new Card(suit, cards[1]);
			}
		}
		return card;
	}

	/**
	 * Should I bump my bid up by one?
	 * 
	 * @param mySeq
	 *            my position
	 * @param tricksLeft
	 * @return true if the bid was raised
	 */
	@Override
	public boolean adjustBid(int mySeq, int tricksLeft) {
		// A raise is considered only when the team bid is already 10 or more, without blind 6, nil
		// or blind.
		if (tricksLeft > 0 && !us.isBlind6() && us.getCurBid() >= 10 && !nil
				&& !blind) {
			int bid = Math.round(computeBid(mySeq));
			if (bid >= (this.bid + 1)) {
				this.bid++;
				us.addBid(1);
				return true;
			}
		}
		return false;
	}

	/**
	 * Blind 6 adds six tricks to the team and 120 to its hand score.
	 */
	private void setBlind6() {
		us.addBid(6);
		us.setHandScore(us.getHandScore() + 120);
		us.setBlind6(true);
	}

	protected boolean behind100() {
		// Exactly 100 behind counts.
		return us.getScore() + 100 <= them.getScore();
	}

	@Override
	public int makeBid(int mySeq) {
		int diff = difficulty;

		// Bidding seats run 1 to 4, unlike the 0-to-3 play order held in the field of the same
		// name.
		if (mySeq == 1 && seat != 2) {
			if (diff > 0 && behind100()) {
				if (game.prefOf("Team6")) {
					// behind by a lot? Try for blind 6
					setBlind6();
				}
			}
		}

		if (!us.isBlind6()) {
			float b = computeBid(mySeq);
			b = bidBlind(mySeq, b);

			// Nil is weighed when not blind, or at difficulty 2, and the estimate is under 2, or
			// under 3 above difficulty 0.
			if ((!blind || diff == 2) && (b < 2 || (b < 3 && diff > 0)))
				nil = evaluateNil((int) b, mySeq);
			else
				nil = false;
			if (nil) {
				bid = 0;
				us.setNil(true);
				us.setHandScore(us.getHandScore() + 100);
			} else {
				// A non-blind bid is at least 1. Example: 4.6 bids 4 and adds 40 to the hand
				// score.
				if (b < 1 && !blind) {
					bid = 1;
				} else {
					bid = (int) b;
				}
				us.setHandScore(us.getHandScore() + bid * 10);
			}
			if (blind)
				us.setHandScore(us.getHandScore() + 100);
			us.addBid(bid);
		} else {
			// Blind 6 has already added six to the team, and this seat claims three.
			bid = 3;
		}
		return bid;
	}

	/**
	 * Decide whether to bid blind when bidding last.
	 * 
	 * @param mySeq
	 * @param curBid
	 * @return new bid
	 */
	public float bidBlind(int mySeq, float curBid) {
		int tricksLeft = game.getTricksLeft();
		// Only the fourth bidder may go blind. The bid never exceeds the tricks left.
		if (mySeq == 4 && game.prefOf("Blind")) {
			if (difficulty == 2) {
				if (behind100()) {
					blind = true;
					curBid = Math.min(curBid, tricksLeft);
				} else if (!game.prefOf("100behind")) {
					if ((game.getTricksLeft() < 1 && evaluateNil((int) curBid, mySeq))
							|| game.getTricksLeft() == curBid) {
						blind = true;
						curBid = Math.min(curBid, tricksLeft);
					}
				}
			} else {
				if (behind100()) {
					if (game.getTricksLeft() < 1) {
						curBid = 0;
						blind = true;
					} else if (game.getTricksLeft() > 2) {
						curBid = Math.min(curBid, tricksLeft);
						blind = true;
					}
				}
			}
		}

		return curBid;
	}

	/***
	 * computeBid assesses a hand and returns the bid, counting side-suit
	 * honours, spade coverage and ruffing chances in short suits.
	 * 
	 * @param mySeq
	 * 
	 * @return the number of tricks to bid...
	 */
	@Override
	public float computeBid(int mySeq) {
		float e = 0;
		float trumpVals = 0;

		int nbr = 0;
		int slopCardCount = 0;
		// try to estimate slop for blind bids and to cover conservative nil
		// estimates
		nbr = hand.getSuitCount(0);
		// Each call replaces expected and rewrites count and hiCard, so adjustBid recomputing the
		// bid also resets these play estimates.
		expected = new float[4];
		boolean no2 = false;
		// trumpVals estimates ruffs from voids and short side suits, scaled by spade length. With
		// three to five spades, only the first doubleton counts a full trick.
		for (int i = 1; i < 4; i++) {
			float val = 0;
			int count = hand.getSuitCount(i);
			int[] cards = hand.getCards(i);
			boolean haveAce = hand.getCardStatus(i, 14) == Hand.HAVE_IT;
			boolean haveKing = hand.getCardStatus(i, 13) == Hand.HAVE_IT;
			boolean haveQ = hand.getCardStatus(i, 12) == Hand.HAVE_IT;

			switch (count) {
			case 0:
				if (nbr > 6)
					trumpVals += 3;
				else if (nbr > 3)
					trumpVals += 2;
				else
					trumpVals += 1;
				break;
			case 1:
				if (nbr > 6)
					trumpVals += 2;
				else if (nbr > 5)
					trumpVals += 1.5f;
				else
					trumpVals += 1;
				break;
			case 2:
				if (nbr > 5)
					trumpVals += 1;
				else if (nbr > 2) {
					if (!no2)
						trumpVals += 1;
					else
						trumpVals += .5;
				}
				else
					trumpVals += .5;
				no2 = true;
				break;
			case 3:
				if (nbr > 6)
					trumpVals += 1;
				else if (nbr > 4)
					trumpVals += .5f;
				else if (nbr > 3)
					trumpVals += .33f;
				break;
			default:
				break;
			}
			this.count[i] = count;
			hiCard[i] = (cards.length > 0 ? cards[0] : 0);
			for (int c : cards) {
				switch (c) {
				case 14:
					val += 1;
					break;
				case 13:
					if (count > 1) {
						if (!haveAce && !them.isNil()) {
							if (count < 5)
								val += 1;
							else if (count == 5) {
								if (haveQ)
									val += .75;
								else
									val += .5;
							} else
								slopCardCount++;
						} else {
							if (count < 5)
								val += 1;
							else if (count == 5)
								val += 1;
							else if (count == 6)
								val += .66;
							else if (count == 7)
								val += .33;
							else
								slopCardCount++;
						}
					} else
						slopCardCount++; // singleton king
					break;
				case 12:
					if (count > 2) {
						if (haveAce && haveKing) {
							if (count == 3 || (them.isNil() && count < 5))
								val += .67;
							else if (count == 4 || (them.isNil() && count == 5))
								val += .33;
						} else if (haveKing) {
							if (them.isNil()) {
								if (count < 5)
									val += 1;
								else if (count == 5)
									val += .5;
							} else {
								if (count == 3)
									val += .5;
								else if (count == 4)
									val += .33;
							}
						} else if (haveAce) {
							if (them.isNil()) {
								if (count == 3)
									val += 1;
								else if (count == 4)
									val += .66;
								else if (count == 5) {
									val += .33;
								}
							} else {
								if (count == 3)
									val += .5f;
								else if (count == 4)
									val += .33;
							}
						} else { // no A or K
							if (count == 3) {
								if (them.isNil())
									val += 1;
								else
									val += .5;
							} else {
								if (them.isNil()) {
									if (count <= 5)
										val += .5;
								} else
									slopCardCount++; // not stopped
							}
						}
					} else
						slopCardCount++; // short queen
					break;
				case 11:
					slopCardCount++;
					break;
				}
			}
			if (val > 0) {
				expected[i] += val;
			}
			e += val;
			expected[i] = Math.round(expected[i]);
		}

		int[] cards;
		int spadeCount = 0;
		int over = 0;
		int cardsLeft;
		float wishingWell = 0;

		cards = hand.getCards(0);
		if (nbr != 0) {
			// count spade coverage...
			hiCard[0] = cards[0];
			over = 0;
			for (int c : cards) {
				// A spade counts as a trick while fewer than three outstanding spades beat it and
				// enough lower spades remain to guard it. Four spades with nothing above them
				// count every spade held.
				if (hand.countHigher(0, c) < 3
						&& nbr - spadeCount - hand.countHigher(0, c) > 0) {
					over = hand.countHigher(0, c);
					spadeCount++;
					if (spadeCount == 4 && over == 0) { // four top spades?
						spadeCount = nbr;
						break;
					}
				} else {
					break;
				}
			}
		} else {
			hiCard[0] = 0;
		}

		if (spadeCount == 0)
			over = 0;
		cardsLeft = nbr - over - spadeCount;
		int extent = cardsLeft;
		// if we have more cards under than control, it's shakey...
		// so use the full spade count instead
		if (over > spadeCount && trumpVals > extent + spadeCount) {
			extent = nbr;
			spadeCount = 0;
		}
		// ruffs are limited by the spades available for them
		wishingWell = Math.min(trumpVals, extent);
		int safeCardCount = (int) Math.max(extent - wishingWell, 0);

		// More than six spades with spares left should win one extra trick.
		if (nbr > 6 && safeCardCount > 1)
			wishingWell += 1; // we'll probably get something

		// Truncated, so 2.9 expected spade tricks store 2.
		expected[0] = (int) (spadeCount + wishingWell);
		e = e + wishingWell + spadeCount;

		// round the bid when there's slop in the hand
		boolean hasSlop = false;
		// A hand with spare ruff value or loose honours is rounded. Otherwise the fraction is left
		// for makeBid to truncate.
		if ((safeCardCount > 1 && trumpVals - wishingWell >= 1)
				|| slopCardCount > 1) {
			hasSlop = true;
		}
		if (hasSlop || (mySeq == 4 && game.getTricksLeft() > (int) e + 1)) {
			e = Math.round(e);
		}

		if (mySeq > 2) {
			if (game.prefOf("Board")) {
				// Board play: the team's total reaches at least 4.
				if (us.getCurBid() + (int) e < 4)
					e = 4 - us.getCurBid();
			} else {
				if (mySeq == 4 && us.isNil() && e > 4
						&& game.getTricksLeft() < e) {
					e = e - 1;
				}
			}

			// noNines: a team total of 9 moves up for slop hands, down otherwise.
			if (game.prefOf("noNines") && us.getCurBid() + e == 9) {
				if (hasSlop) {
					e = e + 1;
				} else {
					e = e - 1;
				}
			}
			if (them.isNil() && difficulty > 0) {
				int upToTen = (10 - us.getCurBid());
				if (game.prefOf("Team10") && upToTen > e && upToTen - e < 1) {
					if (upToTen <= game.getTricksLeft())
						e = upToTen;
				}
			}
		}
		// cap the bid at what partner leaves of ten
		if (game.prefOf("Team10") && difficulty > 0) {
			int upToTen = (10 - others[pard].getBid());
			if (upToTen < e) {
				e = upToTen;
			}
		}
		return e;
	}

	/**
	 * evaluateNil checks to see if a hand merits bidding nil, looking at the
	 * spades held and the high and low cards of the side suits.
	 * 
	 * @param curBid
	 * @param mySeq
	 * 
	 * @return true if we should bid nil
	 */
	public boolean evaluateNil(int curBid, int mySeq) {
		if (!game.prefOf("Nils"))
			return false;
		if (!game.prefOf("Dnil") && us.isNil())
			return false;

		// board bid not reached yet
		if (mySeq > 2 && game.prefOf("Board")) {
			if (us.getCurBid() < 4)
				return false;
		}
		int spCard = 0;
		int sMid = 0;
		int high = hand.getHiCard(0);
		int low = hand.getLoCard(0);
		int nbr = hand.getSuitCount(0);
		// Spades pass when the highest is a jack or lower, with at most one ten-or-higher and at
		// most two above seven.
		if (difficulty >= 2 || (!us.isNil() && curBid < 3 && nbr <= 3)) {
			if (high <= 11) {
				for (int i : hand.getCards(0)) {
					if (i > 9)
						spCard++;// tens and faces
					if (i > 7)
						sMid++;
				}
				if (spCard <= 1 && sMid <= 2) {
					if (difficulty == 0) {
						if (nbr == 1) {
							if (high > 9)
								return false;
						} else if (high > 9 && low > 8)
							return false;
					}
					int spCard2 = 0;
					sMid = 0;

					for (int i = 1; i < 4; i++) {
						high = hand.getHiCard(i);
						nbr = hand.getSuitCount(i);
						low = hand.getLoCard(i);
						// Example: an ace in a three-card suit gives 14 - 3 = 11, too few low
						// cards to duck it, so nil is refused.
						if (high >= 13
								&& ((high - nbr) > 10 || (high - nbr == 10 && low > 4))) {
							return false;
						}
						if (nbr > 1 && nbr < 5) {
							if (hand.getCards(i)[1] >= 11) {
								return false;
							}
						}
						if (high >= 12 & low > 8) {
							return false;
						}

						if (low > 5) {
							spCard2++;
						}
						if (low > 8) {
							sMid++;
						}
					}
					// Accept when at most one side suit bottoms above 8 and at most two above 5.
					if (sMid <= 1 && spCard2 <= 2) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
