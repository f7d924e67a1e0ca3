/*
 * Checks the game screen's options menu and the screens it leads to: rules, help, feedback mail
 * and display options. Menu clicks are read back from Robolectric's record of started activities.
 * The display screen is built from the very request the game made. Its choices are written to the
 * default preferences and then returned to the game as a result. The game is expected to apply the
 * stored choices to its table, deck and info bar once that result arrives.
 */
package spades.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import melvetec.spades.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The options menu, help, feedback and display options. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

  private static SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  }

  @Test
  public void eachMenuItemOpensItsScreen() {
    GameDriver g = new GameDriver();
    ShadowActivity play = shadowOf(g.play);
    // items and screens run in parallel: each menu item must open the screen at the same index.
    int[] items = {R.id.opt_show_rules, R.id.opt_help, R.id.opt_feedback};
    Class<?>[] screens = {AboutRules.class, AboutSpades.class, EMailView.class};
    for (int i = 0; i < items.length; i++) {
      assertTrue(play.clickMenuItem(items[i]));
      assertEquals(screens[i].getName(), play.getNextStartedActivity().getComponent().getClassName());
    }
    // Display options open for a result under DISPLAY_OPT, so the game can react when they close.
    assertTrue(play.clickMenuItem(R.id.opt_display));
    ShadowActivity.IntentForResult display = play.getNextStartedActivityForResult();
    assertEquals(PrefsDisplay.class.getName(), display.intent.getComponent().getClassName());
    assertEquals(SpadesConstants.DISPLAY_OPT, display.requestCode);
  }

  @Test
  public void helpShowsTheTextAndVersion() {
    AboutSpades help = Robolectric.buildActivity(AboutSpades.class).setup().get();
    String about = ((TextView) help.findViewById(R.id.about_text)).getText().toString();
    assertTrue(about.startsWith("Spades"));
    assertEquals("Version: " + help.getString(R.string.app_vers) + "  " + help.getString(R.string.copyright),
        ((TextView) help.findViewById(R.id.version)).getText().toString());
  }

  @Test
  public void sendHandsTheMailToAChooserAndCloses() {
    EMailView mail = Robolectric.buildActivity(EMailView.class).setup().get();
    ((Spinner) mail.findViewById(R.id.spin_subject)).setSelection(1);
    ((EditText) mail.findViewById(R.id.mail_msg)).setText("Nice game");
    // Subject position 1 is expected to come out as the Bug report subject.
    mail.findViewById(R.id.mail_send).performClick();

    Intent chooser = shadowOf(mail).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The send intent travels inside the chooser as EXTRA_INTENT.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertArrayEquals(new String[] {mail.getString(R.string.mailto_feedback)},
        send.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertEquals("Bug report", send.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("Nice game", send.getStringExtra(Intent.EXTRA_TEXT));
    // The feedback screen finishes right after handing the mail on.
    assertTrue(mail.isFinishing());
  }

  @Test
  public void displayChoicesAreStoredAndTheGameTakesThem() {
    GameDriver g = new GameDriver();
    shadowOf(g.play).clickMenuItem(R.id.opt_display);
    ShadowActivity.IntentForResult request = shadowOf(g.play).getNextStartedActivityForResult();
    PrefsDisplay display = Robolectric.buildActivity(PrefsDisplay.class, request.intent).setup().get();
    ListView list = display.getListView();
    // populateItems creates the list's row views, which findViewById needs in order to reach the
    // style button.
    shadowOf(list).populateItems();

    // The bigger-style button stores 2 under setCardStyle at once, without any confirmation.
    list.findViewById(R.id.style_bigger).performClick();
    assertEquals(2, prefs().getInt("setCardStyle", 1));
    for (int i = 0; i < list.getCount(); i++) {
      String key = ((Preference) list.getItemAtPosition(i)).getKey();
      // Rows are found by preference key, not by position, so the loop still works if the screen's
      // order changes.
      if ("SetTableTop".equals(key) || "showInfoBar".equals(key)) shadowOf(list).performItemClick(i);
      if ("SetTableTop".equals(key)) {
        // The first idle lets the table-top dialog appear before it is read, and the second lets
        // the pick of item 3 be stored.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog tops = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(tops.getListView()).performItemClick(3);
        shadowOf(Looper.getMainLooper()).idle();
      }
    }
    assertEquals(3, prefs().getInt("SetTableTop", 0));
    assertTrue(prefs().getBoolean("showInfoBar", false));

    display.finish();
    // Result code 1 is delivered against the original request, and settle lets the game apply the
    // new options.
    shadowOf(g.play).receiveResult(request.intent, 1, null);
    g.settle();
    // The table background must come from BG_RESID at index 3, the same index that was stored.
    assertEquals(SpadesConstants.BG_RESID[3],
        shadowOf(g.find(R.id.tableTopBack).getBackground()).getCreatedFromResId());
    assertEquals(2, g.view.getDeck().getCardStyle());
    assertTrue(g.shown(R.id.cheatInfo));
  }
}
