/*
 * Marks which rule preferences are on by coloring each rule's label white when its boolean
 * preference is true and gray otherwise; a missing preference counts as false. It also fills the
 * scoring explanations from HTML string resources. It names the partner and opponent difficulty
 * levels by looking up the stored skill values in the difficulty-name array.
 */
package spades.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.TextView;

import melvetec.spades.R;

/**
 * Shows the rules of the current game
 */
public class AboutRules extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_rules);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Set the enable/disable stuff here
		initRule("Cut", R.id.chk_cut);
		initRule("2clubs", R.id.chk_2clubs);
		initRule("Raise", R.id.chk_raise);
		initRule("misDeal", R.id.chk_misdeal);
		initRule("Board", R.id.chk_board_req);
		
		initRule("Nils", R.id.chk_allow_nil);
		initRule("Dnil", R.id.chk_dbl_nil);
		
		initRule("noNines", R.id.chk_no_nines);
		initRule("Team10", R.id.chk_team10);
		initRule("Team6", R.id.chk_6dark);
		initRule("Blind", R.id.chk_allow_blind);
		initRule("100behind", R.id.chk_gt100);
		
		initRule("bagIgnore", R.id.chk_no_bags);
		initRule("Bag10", R.id.chk_10over);
		initRule("Bag2x", R.id.chk_2xover);
		initRule("Bag1x", R.id.chk_1xover);
		
		((TextView) findViewById(R.id.textBid)).setText(Html.fromHtml(getResources().getString(R.string.about_scores_bids)));
		((TextView) findViewById(R.id.textValue)).setText(Html.fromHtml(getResources().getString(R.string.about_scores_made)));
		((TextView) findViewById(R.id.textOver)).setText(Html.fromHtml(getResources().getString(R.string.about_scores_over)));
		((TextView) findViewById(R.id.textUnder)).setText(Html.fromHtml(getResources().getString(R.string.about_scores_under)));

		// The stored skill ints, with DIFF_STD as the default, are used directly as array indexes,
		// so they must lie within difficulty_names.
		String[] diffs = getResources().getStringArray(R.array.difficulty_names);
		((TextView) findViewById(R.id.diff_pard)).setText(diffs[prefs.getInt("pardSkill", SpadesConstants.DIFF_STD)]);
		((TextView) findViewById(R.id.diff_opp)).setText(diffs[prefs.getInt("spadesDiff", SpadesConstants.DIFF_STD)]);
	}

	private void initRule(String prefName, int viewId) {
		// Each view id must point to a TextView in the about_rules layout, or the cast fails.
		TextView v = (TextView) findViewById(viewId);
		boolean pref = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(prefName, false);
		if (pref) v.setTextColor(Color.WHITE);
		else v.setTextColor(getResources().getColor(R.color.gray));
	}

}
