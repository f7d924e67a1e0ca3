/*
 * Loads the display preferences from XML and sets result code 1, so a result goes back to the
 * screen that started this one.
 */
package spades.main;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import melvetec.spades.R;

/**
 * Allows the user to set the display options
 */
public class PrefsDisplay extends PreferenceActivity {
	private static final String TAG = "PrefsDisplay";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs_display);
		setResult(1);
	}
}
