package spades.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import melvetec.spades.R;

/**
 * Help screen showing the about text and the version
 */

public class AboutSpades extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_spades);
		// This is just the help screen
		
		((TextView) findViewById(R.id.about_text)).setText(
				Html.fromHtml(getResources().getString(R.string.about_spades_text)));
		((TextView) findViewById(R.id.version)).setText("Version: " +
				getResources().getString(R.string.app_vers) +	"  " +
				getResources().getString(R.string.copyright));
	}
}
