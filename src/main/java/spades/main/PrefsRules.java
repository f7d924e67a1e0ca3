package spades.main;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import melvetec.spades.R;

/**
 * Allows the user to change the rules being
 * used for scoring.
 */
public class PrefsRules extends PreferenceActivity {
	private static final String TAG = "PrefsRules";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs_rules);
		// Result 1 is set on creation, so the caller receives it however this screen is closed.
		setResult(1);
	}
}
