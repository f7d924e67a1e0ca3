/*
 * Plays complete hands from the new-game screen through GameDriver and checks what the user sees
 * at each stage: the loading dialog, the cut, the bid cards, the hand report and the next deal. A
 * second test turns on card confirmation and checks that a first touch only selects a card and a
 * second touch plays it. Both tests leave through Quit, which ends the game.
 */
package spades.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cards.TouchBox;

import melvetec.spades.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import spades.game.SpadesPlayer;
import spades.game.SpadesTeam;
import spades.view.BidCard;
import spades.view.HandDraw;

/** A whole hand from the new-game screen's Start. */
@RunWith(RobolectricTestRunner.class)
public class PlaySpadesTest {

  private static String text(GameDriver g, int id) {
    return ((TextView) g.find(id)).getText().toString();
  }

  @Test
  public void aHandPlaysToItsReportAndTheNextDeal() {
    GameDriver g = new GameDriver();
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading.isShowing());

    // cut for deal: tap the deck, then the dealer message
    assertEquals(g.play.getString(R.string.label_opt_cut), text(g, R.id.text_view));
    g.tap(R.id.player_fan);
    // Matching "eal" accepts the dealer message whether it says Deal or deal.
    assertTrue(text(g, R.id.text_view).contains("eal"));
    g.tap(R.id.text_view);

    // computer bids before the user are shown as bid cards, then the grid waits
    assertTrue(g.shown(R.id.bidView));
    SpadesPlayer[] players = g.game.getPlayers();
    g.bid(3);
    assertEquals(3, players[0].getBid());
    assertTrue(text(g, R.id.text_view).startsWith(g.play.getString(R.string.bidding_over)));
    for (int seat = 1; seat < 4; seat++) {
      // Each computer seat's bid is printed in its bid view and also held by the bid card in its
      // play view.
      assertEquals(String.valueOf(players[seat].getBid()), text(g, bidView(seat)));
      BidCard card = (BidCard) ((ImageView) g.find(playView(seat))).getDrawable();
      assertEquals(players[seat].getBid(), card.getBid());
    }
    g.tap(R.id.text_view);

    g.playHand();
    int taken = 0;
    for (SpadesPlayer p : players) taken += p.getTaken();
    // All 13 tricks are counted across the four players.
    assertEquals(13, taken);
    SpadesTeam us = players[0].getUs();
    assertEquals(String.valueOf(us.getScore()), text(g, R.id.team_0));
    // After the hand, the user's bid view reads the tricks taken over the bid of 3.
    assertEquals(players[0].getTaken() + "/3", text(g, R.id.bidView0));
    assertTrue(text(g, R.id.rpt_stat0).startsWith("We "));
    assertTrue(text(g, R.id.rpt_message).startsWith(g.play.getString(R.string.deal_pass)));

    // a tap deals the next hand
    g.tap(R.id.text_view);
    assertFalse(g.shown(R.id.report_view));
    assertTrue(g.shown(R.id.bidView));
    int cards = 0;
    for (TouchBox box : ((HandDraw) ((ImageView) g.find(R.id.player_fan)).getDrawable()).getBox()) {
      // Boxes with suit -1 hold no card, so only the others are counted.
      if (box.suit > -1) cards++;
    }
    assertEquals(13, cards);
    g.exitWith(R.id.hand_quit);
  }

  @Test
  public void withConfirmOnASecondTapPlaysTheCard() {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .edit().putBoolean("Cut", false).putBoolean("setConfirm", true).commit();
    GameDriver g = new GameDriver();
    g.bid(3);
    g.tap(R.id.text_view);
    ImageView fan = (ImageView) g.find(R.id.player_fan);
    TouchBox legal = null;
    for (TouchBox box : ((HandDraw) fan.getDrawable()).getBox()) {
      // legal keeps the first box the game allows, and it is the fan's own object, so a later
      // change to it shows here.
      if (legal == null && g.game.legalPlay(box.suit, box.rank)) legal = box;
    }
    GameDriver.touch(fan, MotionEvent.ACTION_DOWN, legal);
    GameDriver.touch(fan, MotionEvent.ACTION_UP, legal);
    g.settle();
    // After one touch the card is only selected, so its box still holds a suit.
    assertTrue(legal.suit > -1);
    GameDriver.touch(fan, MotionEvent.ACTION_DOWN, legal);
    g.settle();
    // The second touch plays the card, and its box now reads suit -1.
    assertEquals(-1, legal.suit);
    g.exitWith(R.id.hand_quit);
  }

  private static int playView(int seat) {
    // Builds a new array on each call and indexes it by seat.
    return new int[] {R.id.play0, R.id.play1, R.id.play2, R.id.play3}[seat];
  }

  private static int bidView(int seat) {
    return new int[] {R.id.bidView0, R.id.bidView1, R.id.bidView2, R.id.bidView3}[seat];
  }
}
