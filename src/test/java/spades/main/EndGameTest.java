/*
 * Plays through the end of a game and each way of leaving it, using GameDriver with the cut, nils
 * and misdeals turned on. Back opens and closes the exit menu. exitWith hands the chosen button's
 * result to the new-game screen, whose response decides whether a new game starts or both screens
 * close. A misdeal is called from the exit menu during bidding, and its count reaches the score
 * page inside the summary in the page's intent.
 */
package spades.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import melvetec.spades.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import spades.game.ScoreSummary;

/** Game over, the exit menu and misdeal. */
@RunWith(RobolectricTestRunner.class)
public class EndGameTest {

  @Before
  public void rules() {
    // These rules are added on top of whatever is stored; nothing is cleared first.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .edit().putBoolean("Cut", true).putBoolean("Nils", true).putBoolean("misDeal", true).commit();
  }

  private static String text(GameDriver g, int id) {
    return ((TextView) g.find(id)).getText().toString();
  }

  /** Taps through the cut and bids 3. */
  private static void bid(GameDriver g) {
    g.tap(R.id.player_fan);
    g.tap(R.id.text_view);
    g.bid(3);
    g.tap(R.id.text_view);
  }

  @Test
  public void aTeamOver500ThatLeadsWinsTheGame() {
    GameDriver g = new GameDriver();
    // The user's team starts at 900, so one played hand is enough to end the game.
    g.game.getPlayers()[0].getUs().setScore(900);
    bid(g);
    g.playHand();
    int[] score = {g.game.getPlayers()[0].getUs().getScore(), g.game.getPlayers()[1].getUs().getScore()};
    assertTrue(g.game.isGameOver());
    assertEquals(score[0] + " : " + score[1], text(g, R.id.rpt_gamescore));
    assertEquals(g.play.getString(R.string.victory), text(g, R.id.rpt_message));
    assertTrue(g.shown(R.id.exit_menu));
    // Once the game is over, Back leaves the exit menu up instead of closing it.
    g.play.onBackPressed();
    assertTrue(g.shown(R.id.exit_menu));
  }

  @Test
  public void backTogglesTheExitMenuAndNewHandKeepsTheNewGameScreen() {
    GameDriver g = new GameDriver();
    g.play.onBackPressed();
    assertTrue(g.shown(R.id.exit_menu));
    g.play.onBackPressed();
    assertFalse(g.shown(R.id.exit_menu));
    // The third Back reopens the menu, so exitWith finds it shown and taps New Hand; result 7 ends
    // this game but leaves the new-game screen open.
    g.play.onBackPressed();
    assertEquals(7, g.exitWith(R.id.hand_new));
    assertTrue(g.game.isDoneYet());
    assertFalse(g.start.isFinishing());
  }

  @Test
  public void playAgainStartsANewGame() {
    GameDriver g = new GameDriver();
    g.play.onBackPressed();
    assertEquals(SpadesConstants.PLAY_AGAIN, g.exitWith(R.id.hand_play));
    assertTrue(g.game.isDoneYet());
    // On PLAY_AGAIN the new-game screen starts PlaySpades again itself.
    Intent again = shadowOf(g.start).getNextStartedActivity();
    assertEquals(PlaySpades.class.getName(), again.getComponent().getClassName());
    assertFalse(g.start.isFinishing());
  }

  @Test
  public void quitClosesBothScreens() {
    GameDriver g = new GameDriver();
    g.play.onBackPressed();
    assertEquals(Activity.RESULT_OK, g.exitWith(R.id.hand_quit));
    assertTrue(g.game.isDoneYet());
    assertTrue(g.play.isFinishing());
    assertTrue(g.start.isFinishing());
  }

  @Test
  public void aMisdealDealsAgainAndCountsOnTheScorePage() {
    GameDriver g = new GameDriver();
    g.tap(R.id.player_fan);
    g.tap(R.id.text_view);
    g.play.onBackPressed();
    // During bidding the exit menu offers a misdeal.
    assertTrue(g.shown(R.id.hand_misdeal));
    g.tap(R.id.hand_misdeal);
    AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The dialog click doesn't go through GameDriver.tap, so settle lets the redeal run.
    g.settle();
    // dealt again: the bid grid waits for the user's bid of the new hand
    assertFalse(g.shown(R.id.exit_menu));
    assertTrue(g.shown(R.id.bidView));
    g.bid(3);
    g.tap(R.id.text_view);
    g.playHand();
    g.tap(R.id.score_block);
    Intent page = shadowOf(g.play).getNextStartedActivity();
    assertEquals(1, ((ScoreSummary) page.getSerializableExtra("SUMMARY")).getMisdeals());
    // ScorePage is built from the very intent PlaySpades sent, so it shows the misdeal count
    // carried in the summary.
    ScorePage scores = Robolectric.buildActivity(ScorePage.class, page).setup().get();
    assertEquals("1", ((TextView) scores.findViewById(R.id.ss_hand_no1)).getText().toString());
  }
}
