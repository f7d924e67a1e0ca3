/*
 * Checks the bidding rules, both through direct SpadesGame calls and through a full game screen
 * run by GameDriver. Screen tests tap the bid grid, the fan and the message line, then read the
 * bid card that each seat's play view shows. To reach the question that follows a computer raise,
 * a partner that always raises is placed in seat 2 before the game thread starts.
 */
package spades.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import melvetec.spades.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import spades.game.OppPartner;
import spades.game.SpadesGame;
import spades.game.SpadesPlayer;
import spades.game.SpadesTeam;
import spades.view.BidAdapter;
import spades.view.BidCard;
import spades.view.FanBacks;
import spades.view.HandDraw;

/** Bid checks and special bids. */
@RunWith(RobolectricTestRunner.class)
public class BiddingTest {
  /**
   * Seat index to the view that shows that seat's played card or bid card.
   */
  private static final int[] PLAY = {R.id.play0, R.id.play1, R.id.play2, R.id.play3};

  private static SharedPreferences rules(String... on) {
    SharedPreferences prefs =
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    // Every call clears the store and writes Cut false, so games open straight into bidding unless
    // Cut is listed, as sixInTheDarkWhenAHundredBehind lists it.
    SharedPreferences.Editor e = prefs.edit().clear().putBoolean("Cut", false);
    for (String key : on) e.putBoolean(key, true);
    e.commit();
    return prefs;
  }

  private static BidCard bidCard(GameDriver g, int seat) {
    // During bidding each seat's play view holds a BidCard drawable.
    return (BidCard) ((ImageView) g.find(PLAY[seat])).getDrawable();
  }

  private static String text(GameDriver g) {
    return ((TextView) g.find(R.id.text_view)).getText().toString();
  }

  @Test
  public void aRefusedBidShowsWhyAndTheGridStays() {
    rules();
    GameDriver g = new GameDriver();
    // Nil is refused under the default rules: the toast says why, the grid stays up for another
    // choice, and the bid stays 0.
    g.bid(0);
    assertEquals(g.play.getString(R.string.toast_no_nil), ShadowToast.getTextOfLatestToast());
    assertTrue(g.shown(R.id.bidView));
    assertEquals(0, g.game.getPlayers()[0].getBid());
    g.bid(2);
    assertEquals(2, g.game.getPlayers()[0].getBid());
    assertTrue(text(g).startsWith(g.play.getString(R.string.bidding_over)));
  }

  @Test
  public void setUserBidRefusals() {
    SharedPreferences prefs = rules("Board", "noNines");
    SpadesGame game = new SpadesGame(prefs, new Handler(Looper.getMainLooper()));
    SpadesPlayer me = game.getPlayers()[0];
    SpadesTeam us = me.getUs();
    me.initHand();
    game.setDealer(1); // the user bids third
    // setUserBid returns null when it accepts a bid and an int array when it refuses one; each
    // case pins the exact array for one setup of the team's bid and flags.
    assertArrayEquals(new int[] {1}, game.setUserBid(0));
    // With Nils on, a nil bid is no longer refused by the rule itself, and the refusal comes back
    // as a different array once the team is already nil.
    prefs.edit().putBoolean("Nils", true).commit();
    us.setNil(true);
    assertArrayEquals(new int[] {2}, game.setUserBid(0));
    us.setNil(false);
    us.setCurBid(1);
    assertArrayEquals(new int[] {4, 3}, game.setUserBid(2));
    us.setCurBid(10);
    assertArrayEquals(new int[] {3, 14}, game.setUserBid(4));
    us.setCurBid(5);
    assertArrayEquals(new int[] {6, 0}, game.setUserBid(4));
    // The last blind bid of 3 is accepted, taking the team's bid from 5 to 5 + 3 = 8.
    me.setBlind(true);
    assertArrayEquals(new int[] {5, 7}, game.setUserBid(8));
    assertNull(game.setUserBid(3));
    assertEquals(8, us.getCurBid());
    assertEquals(130, us.getHandScore());
  }

  @Test
  public void aUserRaiseScoresAsAComputerRaise() {
    SpadesGame game = new SpadesGame(rules("Team10"), new Handler(Looper.getMainLooper()));
    SpadesTeam us = game.getPlayers()[0].getUs();
    // A user raise from 9 reaches 10, so under Team10 the team gets the flag and the bonus, just
    // as a computer raise would.
    us.setCurBid(9);
    game.setUserRaise();
    assertEquals(10, us.getCurBid());
    assertTrue(us.isTeam10());
    assertEquals(10 + 100, us.getHandScore());
  }

  @Test
  public void aRecycledBidSlotTakesItsNewLabel() {
    BidAdapter bids = new BidAdapter(RuntimeEnvironment.getApplication());
    // The nil slot's view is passed back for reuse at position 7, so getView has to replace the
    // old label rather than keep it.
    View nil = bids.getView(0, null, null);
    assertEquals("7", ((TextView) bids.getView(7, nil, null)).getText().toString());
  }

  @Test
  public void blindBidFromTheBacks() {
    rules("Blind");
    GameDriver g = new GameDriver();
    // With Blind on, the fan starts as card backs; bidding without turning them over is what makes
    // the bid blind.
    assertTrue(((ImageView) g.find(R.id.player_fan)).getDrawable() instanceof FanBacks);
    g.bid(4);
    assertTrue(g.game.getPlayers()[0].isBlind());
    assertEquals(BidCard.TITLE_BLIND, bidCard(g, 0).getTitle());
  }

  @Test
  public void tapOnTheBacksShowsTheCards() {
    rules("Blind");
    GameDriver g = new GameDriver();
    // Tapping the backs shows the hand as a HandDraw and gives up the blind bid.
    g.tap(R.id.player_fan);
    assertTrue(((ImageView) g.find(R.id.player_fan)).getDrawable() instanceof HandDraw);
    assertFalse(g.game.getPlayers()[0].isBlind());
  }

  /** A partner who raises whenever asked. */
  static class RaisingPartner extends OppPartner {
    RaisingPartner(SpadesGame game, SpadesPlayer[] p) {
      // Seat 2's own hand and the teams of seats 0 and 1 are passed in, so this partner shares the
      // table's players and teams.
      super(game, 2, p[2].getHand(), p, new SpadesTeam[] {p[0].getUs(), p[1].getUs()});
    }

    @Override
    public boolean adjustBid(int seq, int tricks) {
      // bid and us come from OppPartner; the player's bid and the team's bid each go up by one,
      // and true reports that a raise was made.
      bid++;
      us.addBid(1);
      return true;
    }
  }

  @Test
  public void theRaiseQuestionWaitsForTheUserAfterAComputerRaise() {
    rules("Raise");
    // The swap happens in GameDriver's hook, before the game thread starts, so every bidding round
    // sees the raising partner.
    GameDriver g = new GameDriver(game -> game.getPlayers()[2] = new RaisingPartner(game, game.getPlayers()));
    SpadesPlayer[] players = g.game.getPlayers();
    int partnerBid = players[2].getBid();
    g.bid(3);
    // the partner's raise shows, and the game waits at the user's question
    assertEquals(BidCard.TITLE_RAISE, bidCard(g, 2).getTitle());
    assertEquals(partnerBid + 1, players[2].getBid());
    assertTrue(g.shown(R.id.adjView));
    assertTrue(text(g).endsWith(g.play.getString(R.string.want_raise)));
    // Accepting the raise adds one to the user's 3 and ends the bidding.
    g.tap(R.id.adjRaise);
    assertEquals(4, players[0].getBid());
    assertEquals(BidCard.TITLE_RAISE, bidCard(g, 0).getTitle());
    assertFalse(g.shown(R.id.adjView));
    assertTrue(text(g).startsWith(g.play.getString(R.string.bidding_over)));
  }

  @Test
  public void sixInTheDarkWhenAHundredBehind() {
    rules("Team6", "Cut");
    GameDriver g = new GameDriver();
    // An opponent score of 100 puts the user's team 100 behind, and that brings up the
    // six-in-the-dark question after the cut.
    g.game.getPlayers()[1].getUs().setScore(100);
    g.tap(R.id.player_fan);
    g.tap(R.id.text_view);
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertEquals(g.play.getString(R.string.youre_behind),
        shadowOf(dialog).getTitle().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // A dialog button press doesn't go through GameDriver.tap, so settle is called here to let the
    // game move on.
    g.settle();
    SpadesPlayer[] players = g.game.getPlayers();
    assertTrue(players[0].getUs().isBlind6());
    assertEquals(3, players[0].getBid());
    assertEquals(BidCard.TITLE_6DARK, bidCard(g, 0).getTitle());
    assertTrue(text(g).startsWith(g.play.getString(R.string.bidding_over)));
  }

  @Test
  public void team10IsMarkedOnTheBidCards() {
    rules("Team10");
    GameDriver g = new GameDriver();
    SpadesPlayer[] players = g.game.getPlayers();
    // Bidding the rest of 10 on top of the partner's bid makes the team's bid exactly 10.
    g.bid(10 - players[2].getBid());
    assertTrue(players[0].getUs().isTeam10());
    assertEquals(BidCard.TITLE_TEAM10, bidCard(g, 0).getTitle());
    if (players[2].getBid() > 0) assertEquals(BidCard.TITLE_TEAM10, bidCard(g, 2).getTitle());
  }
}
