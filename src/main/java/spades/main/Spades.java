/*
 * Runs the new-game screen, which shows which house rules are on, names the partner and opponent
 * skill levels, and offers buttons to change the rules, quit or start. On first run it seeds
 * default preferences. Each onResume rereads the preferences, so changes made in PrefsRules show
 * on return. Starting a game shows a loading dialog and launches PlaySpades for a result.
 * onActivityResult then closes the dialog and either finishes this screen or, on PLAY_AGAIN,
 * launches a fresh game.
 */
package spades.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import melvetec.spades.R;

public class Spades extends Activity implements OnClickListener {
  
  @SuppressWarnings("unused")
  private static final String TAG = "SpadesMain";

  private SharedPreferences prefs;
  private ProgressDialog dialog;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.new_game);
    
    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    findViewById(R.id.new_change).setOnClickListener(this);
    findViewById(R.id.new_quit).setOnClickListener(this);
    findViewById(R.id.new_start).setOnClickListener(this);
    // first run only
    if (!prefs.contains(SpadesConstants.PREF_CUT)) {
      prefs.edit().putBoolean(SpadesConstants.PREF_CUT, true).
        putBoolean(SpadesConstants.PREF_ALLOW_NIL, true).
        commit();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // style this page with the current options
    initRule(SpadesConstants.PREF_CUT, R.id.chk_cut);
    initRule(SpadesConstants.PREF_2_CLUBS, R.id.chk_2clubs);
    initRule(SpadesConstants.PREF_RAISE, R.id.chk_raise);
    initRule(SpadesConstants.PREF_MISDEAL, R.id.chk_misdeal);
    initRule(SpadesConstants.PREF_BOARD_REQ, R.id.chk_board_req);
    initRule(SpadesConstants.PREF_ALLOW_NIL, R.id.chk_allow_nil);
    initRule(SpadesConstants.PREF_DOUBLE_NIL, R.id.chk_dbl_nil);
    initRule(SpadesConstants.PREF_NO_NINES, R.id.chk_no_nines);
    initRule(SpadesConstants.PREF_TEAM_10, R.id.chk_team10);
    initRule(SpadesConstants.PREF_TEAM_6, R.id.chk_6dark);
    initRule(SpadesConstants.PREF_BLINDS, R.id.chk_allow_blind);
    initRule(SpadesConstants.PREF_BLIND_100, R.id.chk_gt100);
    initRule(SpadesConstants.PREF_IGNORE_OT, R.id.chk_no_bags);
    initRule(SpadesConstants.PREF_BAG_10, R.id.chk_10over);
    initRule(SpadesConstants.PREF_BAG_2X, R.id.chk_2xover);
    initRule(SpadesConstants.PREF_BAG_1X, R.id.chk_1xover);
    // The stored skill ints index this string array directly, with DIFF_STD (1) as the default, so
    // every value saved under these keys must be a valid index into difficulty_names.
    String[] diffs = getResources().getStringArray(R.array.difficulty_names);
    ((TextView)findViewById(R.id.diff_pard)).setText(diffs[prefs.getInt(SpadesConstants.PREF_PARD_SKILL, SpadesConstants.DIFF_STD)]);
    ((TextView)findViewById(R.id.diff_opp)).setText(diffs[prefs.getInt(SpadesConstants.PREF_DIFFICULTY, SpadesConstants.DIFF_STD)]);
  }

  private void initRule(String prefName, int viewId) {
    TextView v = (TextView)findViewById(viewId);
    // An absent preference counts as off. Rules that are on are drawn white, and rules that are
    // off use the gray colour resource.
    boolean pref = prefs.getBoolean(prefName, false);
    if (pref) {
      v.setTextColor(Color.WHITE);
    } else {
      v.setTextColor(getResources().getColor(R.color.gray));
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.new_quit:
      finish();
      break;
    case R.id.new_change:
      Intent intent = new Intent(this, PrefsRules.class);
      startActivity(intent);
      break;
    case R.id.new_start:
      progressMeter();
      Intent prefIntent = new Intent(this, PlaySpades.class);
      startActivityForResult(prefIntent, SpadesConstants.NEW_GAME);
      break;
    default:
      break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (dialog!=null) dialog.dismiss();
    dialog = null;
    // RESULT_OK is -1, the same value as QUIT_GAME, so a game returning that code also closes this
    // screen. Result codes other than these and PLAY_AGAIN leave the screen open.
    if (resultCode==Activity.RESULT_CANCELED || resultCode==Activity.RESULT_OK) {
      finish();
    } else if (resultCode==SpadesConstants.PLAY_AGAIN) {
      // run the game again with current prefs
      Intent intent = new Intent(this, PlaySpades.class);
      startActivityForResult(intent, SpadesConstants.NEW_GAME);
    }
  }
  
  private void progressMeter() {
    // The dialog is kept in the field so that onActivityResult can dismiss it when the game
    // returns.
    dialog = ProgressDialog.show(this, "", "Loading", true);
    dialog.show();
  }

}
