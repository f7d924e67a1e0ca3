package spades.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cards.TouchBox;

import java.time.Duration;
import java.util.function.Consumer;

import melvetec.spades.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import spades.game.SpadesGame;
import spades.view.HandDraw;
import spades.view.SpadesView;

/** Test helper: starts a game from the new-game screen's Start and plays it as a user does. */
class GameDriver {
  final ActivityController<Spades> startCtl = Robolectric.buildActivity(Spades.class).setup();
  final Spades start = startCtl.get();
  Intent playIntent;
  ActivityController<PlaySpades> playCtl;
  PlaySpades play;
  SpadesView view;
  SpadesGame game;

  GameDriver() {
    this(game -> {});
  }

  /** Starts the game screen; beforeStart sees the game before its thread starts. */
  GameDriver(Consumer<SpadesGame> beforeStart) {
    start.findViewById(R.id.new_start).performClick();
    playIntent = shadowOf(start).getNextStartedActivity();
    assertEquals(PlaySpades.class.getName(), playIntent.getComponent().getClassName());
    playCtl = Robolectric.buildActivity(PlaySpades.class, playIntent).create();
    play = playCtl.get();
    view = (SpadesView) play.findViewById(R.id.spadesView);
    game = view.getThread();
    beforeStart.accept(game);
    playCtl.start().postCreate(null).resume().visible();
    settle();
  }

  /** Runs the UI and the game thread until the game waits for the user. */
  void settle() {
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    for (int i = 0; i < 5000; i++) {
      awaitGame();
      if (looper.isIdle() && looper.getNextScheduledTaskTime().isZero()) return;
      looper.idleFor(Duration.ofMillis(50));
    }
    fail("the game never came to rest");
  }

  /** Waits until the game thread is paused in wait() or has ended. */
  private void awaitGame() {
    for (int i = 0; i < 20000; i++) {
      Thread.State s = game.getState();
      if (s == Thread.State.TERMINATED || s == Thread.State.NEW) return;
      if (s == Thread.State.WAITING) {
        synchronized (game) {
          if (game.isPaused() || game.isShutDown()) return;
        }
      }
      try {
        Thread.sleep(1);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    fail("game thread stuck in " + game.getState());
  }

  View find(int id) {
    return play.findViewById(id);
  }

  boolean shown(int id) {
    return find(id).getVisibility() == View.VISIBLE;
  }

  void tap(int id) {
    assertTrue("a user can tap it", find(id).isClickable() && find(id).isShown());
    find(id).performClick();
    settle();
  }

  void bid(int bid) {
    GridView grid = (GridView) find(R.id.bidGrid);
    grid.performItemClick(null, bid, bid);
    settle();
  }

  /** Touches the first legal card of the fan and lifts the finger on it. */
  void playCard() {
    ImageView fan = (ImageView) find(R.id.player_fan);
    for (TouchBox box : ((HandDraw) fan.getDrawable()).getBox()) {
      if (box.suit > -1 && game.legalPlay(box.suit, box.rank)) {
        touch(fan, MotionEvent.ACTION_DOWN, box);
        touch(fan, MotionEvent.ACTION_UP, box);
        settle();
        return;
      }
    }
    fail("no legal card in the fan");
  }

  static void touch(View v, int action, TouchBox box) {
    long now = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(now, now, action, box.rect.left + 3, box.rect.centerY(), 0);
    v.dispatchTouchEvent(e);
    e.recycle();
  }

  /** Plays the user's card in each trick until the hand report shows. */
  void playHand() {
    while (!shown(R.id.report_view)) {
      if (shown(R.id.text_view) && find(R.id.text_view).isClickable()) tap(R.id.text_view);
      else playCard();
    }
  }

  /** Leaves the game (Back opens the exit menu) with an exit-menu button and hands its result to the new-game screen. */
  int exitWith(int buttonId) {
    if (!shown(R.id.exit_menu)) play.onBackPressed();
    tap(buttonId);
    int result = shadowOf(play).getResultCode();
    if (play.isFinishing()) playCtl.pause().stop().destroy();
    shadowOf(start).receiveResult(playIntent, result, null);
    return result;
  }
}
