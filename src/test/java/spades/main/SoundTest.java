/*
 * Registers media info for the eight raw sounds so the shadow media players can prepare them. The
 * test then sets the prefSound option, collects every player created through a create listener,
 * and starts a GameDriver. Each test checks the players' states: with sound on, the riffle plays
 * to completion and is released on quit; with sound off, every player is prepared and none is
 * started.
 */
package spades.main;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import melvetec.spades.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The game's sounds follow the Sound option. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
  private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

  @Before
  public void knowTheSounds() {
    int[] raw = {R.raw.play_card, R.raw.play_card2, R.raw.good_take, R.raw.double_click,
        R.raw.shuffle, R.raw.riffle, R.raw.made_bid, R.raw.collect};
    for (int id : raw) {
      // Each sound is keyed by a resource URI built from the package and the numeric id.
      // MediaInfo(200, 0) gives a 200 ms duration with no preparation delay, so a started sound
      // can complete.
      ShadowMediaPlayer.addMediaInfo(
          DataSource.toDataSource("android.resource://melvetec.spades/" + id), new MediaInfo(200, 0));
    }
  }

  private GameDriver startWithSound(boolean on) {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .edit().putBoolean("prefSound", on).commit();
    // The option and the listener must both be set before GameDriver is built, or players created
    // during setup would go uncollected.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
    return new GameDriver();
  }

  @Test
  public void soundOnPlaysTheRiffleAndPauseReleasesIt() {
    GameDriver g = startWithSound(true);
    ShadowMediaPlayer riffle = byResource(R.raw.riffle);
    // the cut for deal riffles the deck, and the sound has played to its end
    assertEquals(State.PLAYBACK_COMPLETED, riffle.getState());
    // Quitting the hand releases the player, which moves it to END.
    g.exitWith(R.id.hand_quit);
    assertEquals(State.END, riffle.getState());
  }

  @Test
  public void soundOffPlaysNothing() {
    GameDriver g = startWithSound(false);
    g.tap(R.id.player_fan);
    // All eight sounds are still created and prepared with sound off; only playback is skipped.
    assertEquals(8, sounds.size());
    for (ShadowMediaPlayer s : sounds) assertEquals(State.PREPARED, s.getState());
    g.exitWith(R.id.hand_quit);
  }

  private ShadowMediaPlayer byResource(int id) {
    // Players are matched by their source resource id, and the test fails if no collected player
    // used that id.
    for (ShadowMediaPlayer s : sounds) if (s.getSourceResId() == id) return s;
    throw new AssertionError("no player for " + id);
  }
}
