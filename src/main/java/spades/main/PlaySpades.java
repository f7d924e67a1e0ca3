/*
 * Runs the card table. It connects the SpadesView to a new SpadesGame built from the default
 * shared preferences and the view's handler, sets up the end-of-hand buttons, and sends menu
 * choices to the rules, help, feedback and display-options screens. Sounds are released in onPause
 * and reallocated in onResume. A quit button pauses the game, shuts down the view's thread and
 * returns its result code to the caller. The back key only shows the view's exit menu.
 */
package spades.main;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import melvetec.spades.R;

import spades.game.SpadesGame;
import spades.view.SpadesView;

public class PlaySpades extends Activity {
	private static final String TAG = "PlaySpades";
	private SpadesView view;
	SpadesGame thread;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.card_table);
        
        view = (SpadesView) findViewById(R.id.spadesView);
        view.setScoreboard((LinearLayout) findViewById(R.id.score_block));
        
        // The game receives the view's handler and the view receives the game through setThread,
        // so the two are linked both ways before the buttons are wired.
        thread = new SpadesGame(PreferenceManager.getDefaultSharedPreferences(this), view.getSpadesHandler());
        view.setThread(thread);
        
        // Each button finishes the activity with its own result code: NEW_GAME, PLAY_AGAIN or
        // QUIT_GAME.
        findViewById(R.id.hand_new).setOnClickListener(getQuitter(SpadesConstants.NEW_GAME));
        findViewById(R.id.hand_play).setOnClickListener(getQuitter(SpadesConstants.PLAY_AGAIN));
        findViewById(R.id.hand_quit).setOnClickListener(getQuitter(SpadesConstants.QUIT_GAME));
        
        Button misdeal = (Button) findViewById(R.id.hand_misdeal);
        misdeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.confirmMisdeal();
			}
   		});
        view.setMisdeal(misdeal);
        
        // The stored table-top index, 0 by default, picks the background from BG_RESID and must
        // lie within that array.
        findViewById(R.id.tableTopBack).setBackgroundResource(
        		SpadesConstants.BG_RESID[(PreferenceManager.getDefaultSharedPreferences(this).getInt("SetTableTop", 0))]);
        // Volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		view.releaseSounds();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		view.allocateSounds();
	}
	
	private View.OnClickListener getQuitter(final int result) {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shutDownGame(result);
			}
		};
	}
	
	private void shutDownGame(int res) {
		// The game is paused first, then the view's thread is shut down, then the result is set
		// and the activity finishes.
		thread.setPaused(true);
		view.shutDownThread();
		setResult(res);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		view.showExitMenu();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// returning from the display preferences
		if (requestCode == SpadesConstants.DISPLAY_OPT) {
	        // Only the display-options screen is started for a result. On return, the background
	        // and view options are read again so changes made there take effect.
	        findViewById(R.id.tableTopBack).setBackgroundResource(
	        		SpadesConstants.BG_RESID[(PreferenceManager.getDefaultSharedPreferences(this).getInt("SetTableTop", 0))]);
	        view.updateDisplayOptions();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.spades_option, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.opt_show_rules:
			// rules display
			Intent intent = new Intent(this, AboutRules.class);
			startActivity(intent);
			break;

		case R.id.opt_help:
			// help
			intent = new Intent(this, AboutSpades.class);
			startActivity(intent);
			break;

		case R.id.opt_feedback:
			// email msg
			intent = new Intent(this, EMailView.class);
			startActivity(intent);
			break;
			
		case R.id.opt_display:
			// display prefs
			intent = new Intent(this, PrefsDisplay.class);
			startActivityForResult(intent, SpadesConstants.DISPLAY_OPT);
			break;

		default:
			break;
		}
		// Every item, including unknown ones, reports the selection as handled.
		return true;
	}

}
