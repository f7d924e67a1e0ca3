/*
 * Drives the new-game screen, the rules editor, the rules display and a new SpadesGame through the
 * default SharedPreferences, which all of them read. Each test either writes preferences first or
 * changes them in the editor, then checks text colors and skill labels. The first test needs a set
 * order: the new-game screen is paused and stopped, the editor runs and is destroyed, and only
 * then is the screen restarted so that it shows the edited values.
 */
package spades.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import melvetec.spades.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import spades.game.Opponent;
import spades.game.SpadesGame;

/** The rules editor and the rules display. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

  private static SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  }

  private static String text(android.app.Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** Clicks the editor's row for the preference with this key. */
  private static void clickRow(PrefsRules editor, String key) {
    // Rows must be populated before getCount and getItemAtPosition can see the preferences; a key
    // with no row fails the test with an AssertionError.
    ListView list = editor.getListView();
    shadowOf(list).populateItems();
    for (int i = 0; i < list.getCount(); i++) {
      if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
        shadowOf(list).performItemClick(i);
        return;
      }
    }
    throw new AssertionError("no row for " + key);
  }

  @Test
  public void changesMadeInTheEditorShowOnTheNewGameScreen() {
    ActivityController<Spades> start = Robolectric.buildActivity(Spades.class).setup();
    Spades screen = start.get();
    // Gray marks a rule that is off; Raise starts off here and is expected white after the edit.
    assertEquals(screen.getResources().getColor(R.color.gray),
        ((TextView) screen.findViewById(R.id.chk_raise)).getCurrentTextColor());

    screen.findViewById(R.id.new_change).performClick();
    Intent next = shadowOf(screen).getNextStartedActivity();
    assertEquals(PrefsRules.class.getName(), next.getComponent().getClassName());
    ActivityController<PrefsRules> edit = Robolectric.buildActivity(PrefsRules.class, next).setup();
    // The new-game screen is put in the background while the editor runs, so the later restart is
    // what shows the edited values.
    start.pause().stop();

    clickRow(edit.get(), "Raise");
    clickRow(edit.get(), "spadesDiff");
    // Idling the main looper lets the choice dialog for spadesDiff appear before getLatestDialog
    // reads it.
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    // Index 2 is the third entry, which the checks below expect to be stored as 2 and shown as
    // "Hard" for the opponents.
    shadowOf(choice.getListView()).performItemClick(2);
    shadowOf(Looper.getMainLooper()).idle();
    edit.pause().stop().destroy();
    // The same Spades instance is brought back to the foreground, so the assertions below read its
    // refreshed views.
    start.restart().start().resume();

    assertEquals(2, prefs().getInt("spadesDiff", 1));
    assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.chk_raise)).getCurrentTextColor());
    assertEquals("Hard", text(screen, R.id.diff_opp));
    assertEquals("Standard", text(screen, R.id.diff_pard));
  }

  @Test
  public void aboutRulesShowsTheStoredRulesAndSkills() {
    // commit writes at once, so the values are stored before AboutRules is built and reads them.
    prefs().edit().putBoolean("Team10", true).putInt("pardSkill", 2).putInt("spadesDiff", 0).commit();
    AboutRules about = Robolectric.buildActivity(AboutRules.class).setup().get();

    assertEquals(Color.WHITE, ((TextView) about.findViewById(R.id.chk_team10)).getCurrentTextColor());
    assertEquals(about.getResources().getColor(R.color.gray),
        ((TextView) about.findViewById(R.id.chk_cut)).getCurrentTextColor());
    assertEquals("Hard", text(about, R.id.diff_pard));
    assertEquals("Easy", text(about, R.id.diff_opp));
    // The regex strips every tag from the string resource, for example "<b>Bid</b> first" becomes
    // "Bid first", matching the plain text shown.
    assertEquals(about.getString(R.string.about_scores_bids).replaceAll("<[^>]*>", ""), text(about, R.id.textBid));
  }

  @Test
  public void chosenSkillsReachTheComputerPlayers() {
    prefs().edit().putInt("pardSkill", 0).putInt("spadesDiff", 2).commit();
    SpadesGame game = new SpadesGame(prefs(), new Handler(Looper.getMainLooper()));
    // Seats 1 and 3 get the opponent skill from spadesDiff; seat 2, the partner, gets pardSkill.
    assertEquals(2, ((Opponent) game.getPlayers()[1]).getDifficulty());
    assertEquals(0, ((Opponent) game.getPlayers()[2]).getDifficulty());
    assertEquals(2, ((Opponent) game.getPlayers()[3]).getDifficulty());
  }
}
