package spades.main;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * On the rules page, chooses a skill from difficulty_names. The choice is stored as an int
 * index, the way Spades, AboutRules and SpadesGame read it.
 */
public class PrefSkill extends ListPreference {

	public PrefSkill(Context context, AttributeSet attrs) {
		super(context, attrs);
		// position == value, as in PrefTableTop
		String[] values = new String[getEntries().length];
		for (int i = 0; i < values.length; i++)
			values[i] = "" + i;
		setEntryValues(values);
	}

	@Override
	protected boolean persistString(String value) {
		return persistInt(Integer.parseInt(value));
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		return "" + getPersistedInt(SpadesConstants.DIFF_STD);
	}
}
