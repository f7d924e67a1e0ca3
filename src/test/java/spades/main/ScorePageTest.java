/*
 * Builds score records from the four real seats of one SpadesGame and opens ScorePage with them
 * under "DATA" and an empty ScoreSummary under "SUMMARY". The same players array is reused for
 * every hand: hand resets and fills each seat, then snapshots all four into a new ScoreRecord. The
 * tests check the summary cells, the table's row count and the colors of the first hand's cells.
 */
package spades.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import melvetec.spades.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import spades.game.ScoreRecord;
import spades.game.ScoreSummary;
import spades.game.SpadesGame;
import spades.game.SpadesPlayer;

/** The score page. */
@RunWith(RobolectricTestRunner.class)
public class ScorePageTest {
  private final SpadesPlayer[] players = new SpadesGame(
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()),
      new Handler(Looper.getMainLooper())).getPlayers();

  /** Records one hand: bids and tricks taken by seat. */
  private ScoreRecord hand(int[] bid, int[] took, boolean weBust) {
    for (int p = 0; p < 4; p++) {
      players[p].initHand();
      players[p].setBid(bid[p]);
      players[p].setTaken(took[p]);
      // A seat counts as busted only when it bid nil and still took at least one trick.
      players[p].setBusted(bid[p] == 0 && took[p] > 0);
    }
    // The team bust is set separately, on the team reached through seat 0.
    players[0].getUs().setBusted(weBust);
    return new ScoreRecord(players);
  }

  private static ScorePage open(ArrayList<ScoreRecord> hands) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScorePage.class);
    intent.putExtra("DATA", hands);
    intent.putExtra("SUMMARY", new ScoreSummary());
    return Robolectric.buildActivity(ScorePage.class, intent).setup().get();
  }

  private static String text(ScorePage page, int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  @Test
  public void totalsBustsAndAveragesOfTwoHands() {
    ArrayList<ScoreRecord> hands = new ArrayList<>();
    // Seat 2 bids nil and takes a trick here, so it busts; seat 0's team is also marked busted for
    // this hand.
    hands.add(hand(new int[] {4, 3, 0, 5}, new int[] {3, 4, 1, 5}, true));
    hands.add(hand(new int[] {3, 2, 4, 3}, new int[] {4, 2, 4, 3}, false));
    ScorePage page = open(hands);

    // Team totals read taken/bid: taken 3+1+4+4=12, bid 4+0+3+4=11, hence "12/11"; seat 0 took and
    // bid 7 each.
    assertEquals("7/7", text(page, R.id.ss_ptb0));
    assertEquals("12/11", text(page, R.id.ss_ttb0));
    assertEquals("1/1", text(page, R.id.ss_px2));
    assertEquals("1", text(page, R.id.ss_tx0));
    // Averages divide the totals by the two hands: seat 0 gets 7/2=3.5 each, the team 12/2=6 and
    // 11/2=5.5.
    assertEquals("3.5/3.5", text(page, R.id.ss_pa0));
    assertEquals("6/5.5", text(page, R.id.ss_ta0));
    assertEquals("2", text(page, R.id.ss_hand_no0));
    TableLayout table = (TableLayout) page.findViewById(R.id.score_table);
    // One row comes first, then three rows per hand.
    assertEquals(1 + 3 * 2, table.getChildCount());
    TableRow first = (TableRow) table.getChildAt(1);
    // In the first hand, the busted team's score and seat 2's nil bid show red; seat 2 reads
    // "1/0", one trick taken on a nil bid.
    assertEquals(0xffaa0000, ((TextView) first.findViewById(R.id.s0)).getCurrentTextColor());
    assertEquals(0xffaa0000, ((TextView) first.findViewById(R.id.b2)).getCurrentTextColor());
    assertEquals("1/0", ((TextView) first.findViewById(R.id.b2)).getText().toString());
    assertEquals(Color.DKGRAY, ((TextView) first.findViewById(R.id.b0)).getCurrentTextColor());
  }

  @Test
  public void averagesShowADashBeforeAnyHand() {
    ScorePage page = open(new ArrayList<>());
    // With no hands, averages show "-" rather than dividing by zero, while totals show "0/0".
    assertEquals("-", text(page, R.id.ss_pa3));
    assertEquals("-", text(page, R.id.ss_ta1));
    assertEquals("0/0", text(page, R.id.ss_ptb0));
  }
}
