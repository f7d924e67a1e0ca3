/*
 * A custom preference row with three sample cards, one per card style; the selected style is drawn
 * as LEGAL and the others as ILLEGAL. Binding reads the stored style under the preference key,
 * with 1 as the default. Tapping a sample stores its index under "setCardStyle" and redraws all
 * three.
 */
package spades.main;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cards.StandardDeck;

import melvetec.spades.R;

/**
 * On the display options page, allows the user
 * to specify the style of cards
 */
public class PrefCardStyle extends Preference {
	private static final String TAG = "PrefCardStyle";
	private final ImageView[] optStyle = new ImageView[3];
	private int cardStyle = 0;
	private StandardDeck deck = new StandardDeck();

	/**
	 * Instantiate
	 */
	public PrefCardStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.pref_card_style);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		cardStyle = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(getKey(), 1);
		optStyle[0] = (ImageView) view.findViewById(R.id.style_std);
		optStyle[1] = (ImageView) view.findViewById(R.id.style_big);
		optStyle[2] = (ImageView) view.findViewById(R.id.style_bigger);
		
		// The style index is stored in each view's tag
		final View.OnClickListener styler = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The style index comes from each image view's tag, so the layout's tags must be
				// the numbers 0, 1 and 2.
				cardStyle = Integer.parseInt(v.getTag().toString());
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
					.putInt("setCardStyle", cardStyle).commit();
				showCardStyle();
			}
		};
		
		for (int i = 0; i < 3; i++) {
			// The shared deck is switched to each style before its sample is drawn, and it stays
			// on the last style afterwards.
			deck.setCardStyle(i);
			optStyle[i].setOnClickListener(styler);
			if (cardStyle == i)
				optStyle[i].setImageDrawable(deck.makeCard(10, 0, 1f, StandardDeck.LEGAL));
			else
				optStyle[i].setImageDrawable(deck.makeCard(10, 0, 1f, StandardDeck.ILLEGAL));
		}
	}
	
	// Show the card as selected
	private void showCardStyle() {
		for (int i = 0; i < 3; i++) {
			deck.setCardStyle(i);
			if (cardStyle == i)
				optStyle[i].setImageDrawable(deck.makeCard(10, 0, 1f, StandardDeck.LEGAL));
			else
				optStyle[i].setImageDrawable(deck.makeCard(10, 0, 1f, StandardDeck.ILLEGAL));
		}
	}

}
