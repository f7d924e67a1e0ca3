/*
 * A list preference for the table background that shows a scaled sample of the chosen background
 * beside its name. The entry values are rewritten to their own positions, so a chosen value is
 * also its index into BG_RESID and the entries. The choice is stored as an int under
 * "SetTableTop", the key the game screen reads.
 */
package spades.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import melvetec.spades.R;

/**
 * On the Display options page, allows the
 * user to choose the table top
 */
public class PrefTableTop extends ListPreference implements Preference.OnPreferenceChangeListener {
	private static final String TAG = "PrefTableTop";
	private ImageView sample = null;
	private int tableTop = 0;
	
	/**
	 * Instantiated
	 */
	public PrefTableTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.pref_tabletop_widget);
		
		setOnPreferenceChangeListener(this);
		
		// Assure that position == value for determine which color is selected
		String[] resId = new String[getEntries().length];
		// Example: three entries get the values "0", "1" and "2".
		for (int i = 0; i < getEntries().length; i++)
			resId[i] = "" + i;
		setEntryValues(resId);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		view.setMinimumHeight(233);
		sample = (ImageView) view.findViewById(R.id.tableWidgetView);
		
		tableTop = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("SetTableTop", 0);
		
		// Set widget image and title
		sample.setImageBitmap(getSample(tableTop));
		setTitle(getEntries()[tableTop]);
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		tableTop = Integer.parseInt(newValue.toString());	// value matches index of backgrounds
		PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
			.putInt("SetTableTop", tableTop).commit();
		sample.setImageBitmap(getSample(tableTop));
		setTitle(getEntries()[tableTop]);
		
		// Returning false stops the ListPreference from saving its own string value; the int was
		// already saved above.
		return false;
	}
	
	private Bitmap getSample(int resId) {
		// The sample is scaled to 160 by 233 without filtering, which matches the row's minimum
		// height of 233.
		return Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(getContext().getResources(), SpadesConstants.BG_RESID[resId]),
				160, 233, false);
	}

}
