/*
 * Opens the new-game screen with pardSkill and spadesDiff stored but Cut and Nils unset, then
 * checks that Cut and Nils become true and show white. Raise and 1xover stay gray, and the skill
 * labels show "Easy" and "Hard". A second test taps Quit and expects the activity to be finishing.
 */
package spades.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.TextView;


import melvetec.spades.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start and quit on the new-game screen. */
@RunWith(RobolectricTestRunner.class)
public class SpadesTest {

  private static int color(Spades screen, int id) {
    return ((TextView) screen.findViewById(id)).getCurrentTextColor();
  }

  @Test
  public void firstRunTurnsOnCutAndNilsAndShowsRulesAndSkills() {
    SharedPreferences prefs =
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    // Only the skills are written, so the screen's first-run handling is what sets Cut and Nils.
    prefs.edit().putInt("pardSkill", 0).putInt("spadesDiff", 2).commit();
    Spades screen = Robolectric.buildActivity(Spades.class).setup().get();

    assertTrue(prefs.getBoolean("Cut", false));
    assertTrue(prefs.getBoolean("Nils", false));
    assertEquals(Color.WHITE, color(screen, R.id.chk_cut));
    assertEquals(Color.WHITE, color(screen, R.id.chk_allow_nil));
    // The gray color resource is what the screen uses for a rule that is off.
    int gray = screen.getResources().getColor(R.color.gray);
    assertEquals(gray, color(screen, R.id.chk_raise));
    assertEquals(gray, color(screen, R.id.chk_1xover));
    assertEquals("Easy", ((TextView) screen.findViewById(R.id.diff_pard)).getText().toString());
    assertEquals("Hard", ((TextView) screen.findViewById(R.id.diff_opp)).getText().toString());
  }

  @Test
  public void quitClosesTheApp() {
    Spades screen = Robolectric.buildActivity(Spades.class).setup().get();
    screen.findViewById(R.id.new_quit).performClick();
    // isFinishing shows that Quit finished the activity.
    assertTrue(screen.isFinishing());
  }
}
