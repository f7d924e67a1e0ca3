/*
 * A feedback form: the user picks a subject from a spinner, types a message, and both go to any
 * mail app through the system chooser. Cancel and send both close the screen; send closes it right
 * after opening the chooser.
 */
package spades.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import melvetec.spades.R;

public class EMailView extends Activity {
	private static final String TAG = "EMailView";

	RatingBar play;
	RatingBar disp;
	RatingBar ease;
	boolean willBuy = false;
	TextView pollYes;
	TextView pollNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.email_layout);

		// When the form opens, focus goes to the subject spinner rather than the message box.
		findViewById(R.id.mail_msg).clearFocus();
		findViewById(R.id.spin_subject).requestFocus();
		
		((TextView) findViewById(R.id.title_contact)).setText(
				Html.fromHtml(getResources().getString(R.string.title_contact_us)));
		
		((TextView) findViewById(R.id.text_credits)).setText(
				Html.fromHtml(getResources().getString(R.string.about_credits)));
		
		findViewById(R.id.mail_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.mail_send).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Spinner spin = (Spinner) findViewById(R.id.spin_subject);
				String subj = (String) spin.getSelectedItem();
				String msg = ((EditText) findViewById(R.id.mail_msg)).getText().toString();

				// The recipient comes from the mailto_feedback string resource. The subject is the
				// spinner's selected item cast to String, so the spinner's items must be strings.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { getResources().getString(R.string.mailto_feedback) });  
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, subj);
				emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
				EMailView.this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				finish();
			}
		});
	}

}
