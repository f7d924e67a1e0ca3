/*
 * Drives SpadesGame and its first team and player directly, without any screens, to check hand
 * scoring under different rule sets and which cards the user may play. Each test gets a fresh game
 * from newGame. The rules helper rewrites the preferences the game was built on, so a test can
 * switch rules between two scorings of the same team. Team state such as bags carries from one
 * scoring to the next within a test, and several expected values depend on that. Legal plays are
 * checked by loading the user's hand directly and writing the trick state into the game's private
 * fields.
 */
package spades.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import cards.Card;
import cards.Hand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The scoring of a hand and the legal plays that the game rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesOfPlayTest {
  private SharedPreferences prefs;
  private SpadesGame game;
  private SpadesTeam team;

  @Before
  public void newGame() {
    prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    game = new SpadesGame(prefs, new Handler(Looper.getMainLooper()));
    team = game.getPlayers()[0].getUs();
  }

  private void rules(String... on) {
    // clear drops every earlier rule, so each call leaves exactly the listed keys true and the
    // rest at their defaults; commit writes at once, so the next scoring already sees them.
    SharedPreferences.Editor e = prefs.edit().clear();
    for (String key : on) e.putBoolean(key, true);
    e.commit();
  }

  /** Scores team 0 for a team bid and the tricks taken. */
  private int teamScore(int bid, int taken) {
    // initBid resets the bid but not the bags, which bagRules proves: 9 bags plus 2 overtricks
    // leave 1.
    team.initBid();
    team.setCurBid(bid);
    team.setTaken(taken);
    team.updateHand(game);
    return team.getHandScore();
  }

  @Test
  public void teamScoresSetMadeTeam10AndSixInTheDark() {
    rules();
    // Bid 5 with 4 taken is set at ten a trick, 5 x -10 = -50; bid 4 with 6 taken makes 40 plus
    // one point for each of 2 overtricks, which also become 2 bags.
    assertEquals(-50, teamScore(5, 4));
    assertEquals(42, teamScore(4, 6));
    assertEquals(2, team.getBags());

    // Team 10 is set here by hand, because teamScore has no way to pass the flag.
    team.initBid();
    team.setCurBid(10);
    team.setTeam10(true);
    team.setTaken(10);
    team.updateHand(game);
    assertEquals(200, team.getHandScore());

    // The blind-six steps reuse the team's state without initBid, so only tricks taken and the
    // rules change between them: with TeamPenalty, the same 5 taken drops from -60 to -120.
    game.setTeamBlind(6);
    team.setTaken(7);
    team.updateHand(game);
    assertEquals(121, team.getHandScore());
    game.setTeamBlind(6);
    team.setTaken(5);
    team.updateHand(game);
    assertEquals(-60, team.getHandScore());
    rules("TeamPenalty");
    game.setTeamBlind(6);
    team.setTaken(5);
    team.updateHand(game);
    assertEquals(-120, team.getHandScore());
  }

  @Test
  public void bagRules() {
    // Bags start at 9, and 2 overtricks bring them to 11, past 10, so 100 comes off and 1 bag
    // remains.
    rules("Bag10");
    team.setBags(9);
    assertEquals(40 + 2 - 100, teamScore(4, 6));
    assertEquals(1, team.getBags());
    // Bag2x and Bag1x score on whatever bags the step before left, since only the rules change,
    // not the team.
    rules("Bag2x");
    assertEquals(30 + 3 - 60, teamScore(3, 6));
    rules("Bag1x");
    assertEquals(40 - 20, teamScore(4, 6));
    // Under bagIgnore the overtricks still score a point each but add no bags.
    rules("bagIgnore");
    team.setBags(0);
    assertEquals(40, teamScore(4, 6));
    assertEquals(0, team.getBags());
  }

  /** Player bonuses go on top of the team's score, after SpadesTeam.updateHand. */
  private int playerScore(int bid, int taken, boolean blind) {
    SpadesPlayer me = game.getPlayers()[0];
    me.initHand();
    me.setBlind(blind);
    me.setBid(bid);
    me.setTaken(taken);
    // Zeroing the team's hand score first leaves only what the player's updateHand adds: its nil
    // or blind bonus or penalty.
    team.setHandScore(0);
    me.updateHand();
    return team.getHandScore();
  }

  @Test
  public void nilAndBlindBonuses() {
    // Nil made is +100 and broken is -100, and blind nil is 200; a blind 4 made earns 100, one
    // over earns nothing, one short costs 100 and marks the player busted.
    assertEquals(100, playerScore(0, 0, false));
    assertEquals(-100, playerScore(0, 1, false));
    assertEquals(200, playerScore(0, 0, true));
    assertEquals(100, playerScore(4, 4, true));
    assertEquals(0, playerScore(4, 5, true));
    assertEquals(-100, playerScore(4, 3, true));
    assertTrue(game.getPlayers()[0].isBusted());
    game.getPlayers()[0].setNil(false);
    assertFalse(team.isNil());
  }

  @Test
  public void anAnswerBeforeThePauseIsKept() throws InterruptedException {
    // A one-slot array lets the handler reach a game that is built after it, since the handler has
    // to exist before it can be passed to the constructor.
    SpadesGame[] g = new SpadesGame[1];
    // the UI answers the message and resumes the game before the game thread reaches pause()
    Handler answersAtOnce = new Handler(Looper.getMainLooper()) {
      @Override
      public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // notify needs the game's monitor, and setting the flag under the same lock makes it
        // visible to the thread that wakes.
        synchronized (g[0]) {
          g[0].setPaused(false);
          g[0].notify();
        }
        return true;
      }
    };
    g[0] = new SpadesGame(prefs, answersAtOnce);
    // pauseMessage runs on its own thread because it may block in wait; as a daemon, a hung thread
    // can't keep the JVM alive.
    Thread t = new Thread(() -> g[0].pauseMessage("Your lead"));
    t.setDaemon(true);
    t.start();
    t.join(5000);
    boolean hung = t.isAlive();
    // Shutting down and notifying release the thread whatever happened, before the assertion can
    // end the test.
    synchronized (g[0]) {
      g[0].shutdown();
      g[0].notify();
    }
    assertFalse("the game waits for an answer it already had", hung);
  }

  private void deal(Card... cards) {
    Hand hand = game.getUserHand();
    hand.initHand();
    for (Card c : cards) hand.addCard(c);
  }

  private void state(int suitLead, int tricksLeft) {
    // suitLead -1 means the user leads, and tricksLeft 13 is the first trick of the hand, the one
    // the 2clubs rule constrains.
    ReflectionHelpers.setField(game, "suitLead", suitLead);
    ReflectionHelpers.setField(game, "tricksLeft", tricksLeft);
  }

  @Test
  public void legalPlays() {
    rules("2clubs");
    // follow suit when you can, else anything
    deal(new Card(1, 5), new Card(0, 9));
    state(1, 2);
    assertTrue(game.legalPlay(1, 5));
    assertFalse(game.legalPlay(0, 9));
    state(3, 2);
    // Suit 3 isn't in the hand, so any card may follow.
    assertTrue(game.legalPlay(0, 9));
    // leading: no spade until spades are broken, unless only spades are left
    state(-1, 2);
    assertFalse(game.legalPlay(0, 9));
    assertTrue(game.legalPlay(1, 5));
    deal(new Card(0, 9), new Card(0, 4));
    assertTrue(game.legalPlay(0, 9));
    // the first lead of the hand is the two of clubs
    deal(new Card(2, 2), new Card(2, 9));
    state(-1, 13);
    assertTrue(game.legalPlay(2, 2));
    assertFalse(game.legalPlay(2, 9));
  }
}
