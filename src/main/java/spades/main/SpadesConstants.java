/*
 * Holds the constants the activities share: difficulty levels, the ordered table-top drawable
 * list, codes for refused bids, activity request and result codes, SharedPreferences keys for
 * rules and display settings, and strings naming delayed calls. Because this is an interface, any
 * class implementing it can use these names unqualified. For the string keys, the value is what
 * gets stored, not the field name. Changing a key's text therefore leaves previously saved
 * preferences under the old key, unreachable.
 */
package spades.main;

import melvetec.spades.R;

public interface SpadesConstants {
  
  static public final int DISPLAY_OPT = 8;
  
  // playing difficulty
  static public final int DIFF_EASY = 0;
  /**
   * DIFF_STD is also the default when no skill is stored. These three values serve directly as
   * indexes into the difficulty_names string array on the new-game screen.
   */
  static public final int DIFF_STD = 1;
  static public final int DIFF_HARD = 2;

  // the available background styles
  static public final int[] BG_RESID = {
    R.drawable.tabletop_green,
    R.drawable.tabletop_asian,
    R.drawable.tabletop_chill,
    R.drawable.tabletop_chocolate,
    R.drawable.tabletop_drapes,
    R.drawable.tabletop_exotic7,
    R.drawable.tabletop_flowers,
    R.drawable.tabletop_folkart,
    R.drawable.tabletop_home_plate,
    R.drawable.tabletop_hydranea,
    R.drawable.tabletop_wood,
    R.drawable.tabletop_old_board,
    R.drawable.tabletop_purple_fractal,
    R.drawable.tabletop_sea_surface,
    R.drawable.tabletop_sparks,
    R.drawable.tabletop_tiger,
    R.drawable.tabletop_waves,
    R.drawable.tabletop_weird_object,
    R.drawable.tabletop_bamboo,
    R.drawable.tabletop_blue_fracal,
    R.drawable.tabletop_cat,
    R.drawable.tabletop_horse,
    R.drawable.tabletop_puppy,
    R.drawable.tabletop_flag_eagle,
    R.drawable.tabletop_flag_usa,
    R.drawable.tabletop_flag_uk
  };

  // exception messages when bid can't be made
  static public final int NIL = 0;
  /**
   * Refusal reasons run from 1 to 6. NIL is 0, so it never coincides with a refusal code.
   */
  static public final int EXCP_NO_NIL = 1;
  static public final int EXCP_DBL_NIL = 2;
  static public final int EXCP_TOO_MANY = 3;
  static public final int EXCP_UNDER_BOARD = 4;
  static public final int EXCP_OVER_BLIND = 5;
  static public final int EXCP_NO_NINES = 6;
  
  // activity request and result codes
  static public final int QUIT_GAME = -1;
  /**
   * Spades passes NEW_GAME as the request code for every PlaySpades launch. QUIT_GAME is -1, the
   * same value as Activity.RESULT_OK, so Spades handles it as a normal finish.
   */
  static public final int NEW_GAME = 7;
  /**
   * When a game returns PLAY_AGAIN, Spades launches another game using the current preferences.
   */
  static public final int PLAY_AGAIN = 6;
  /**
   * ScorePage sets SCORE_PAGE as its result code as soon as it is created.
   */
  static public final int SCORE_PAGE = 9;
  
  // preference key names
  static public final String SPADES_PREFS = "SpadesPrefs";
  /**
   * Spades writes its first-run defaults only when this key is absent from the default
   * preferences.
   */
  static public final String PREF_CUT = "Cut";
  static public final String PREF_2_CLUBS = "2clubs";
  static public final String PREF_RAISE = "Raise";
  static public final String PREF_MISDEAL = "misDeal";
  static public final String PREF_BOARD_REQ = "Board";
  /**
   * Nils is the only other rule set to true on first run. Rules that are not seeded read as false
   * until the user changes them.
   */
  static public final String PREF_ALLOW_NIL = "Nils";
  static public final String PREF_DOUBLE_NIL = "Dnil";
  static public final String PREF_NO_NINES = "noNines";
  static public final String PREF_TEAM_10 = "Team10";
  static public final String PREF_TEAM_6 = "Team6";
  static public final String PREF_TEAM_PEN = "TeamPenalty";
  static public final String PREF_BLINDS = "Blind";
  static public final String PREF_BLIND_100 = "100behind";
  static public final String PREF_BLIND_NIL = "Bnil";
  static public final String PREF_BLIND_CAP = "Cap";
  static public final String PREF_IGNORE_OT = "bagIgnore";
  static public final String PREF_BAG_10 = "Bag10";
  static public final String PREF_BAG_2X = "Bag2x";
  static public final String PREF_BAG_1X = "Bag1x";
  /**
   * These two keys hold ints read with getInt, unlike the boolean rule keys above, and they select
   * the skill names shown on the new-game screen.
   */
  static public final String PREF_DIFFICULTY = "spadesDiff";
  static public final String PREF_PARD_SKILL = "pardSkill";
  static public final String PREF_SOUND = "prefSound";
  
  // settings key names
  static public final String SETG_GROUPINGS = "setGroup";
  /**
   * The display-setting keys use their own string values, so none of them collides with a rule key
   * in the same preferences store.
   */
  static public final String SETG_SORT_INV = "setInvert";
  static public final String SETG_COLLAPSE = "setCollapse";
  static public final String SETG_ANI_DEAL = "showDeal";
  static public final String SETG_LAST_TRICK = "showLastTrick";
  static public final String SETG_INFO_BAR = "showInfoBar";
  static public final String SETG_TABLE_TOP = "SetTableTop";
  static public final String SETG_CARD_STYLE = "setCardStyle";
  static public final String SETG_TAP_PLAY = "setTaptoPlay";
  static public final String SETG_TRICK_PAUSE = "setTrickPause";
  static public final String SETG_SINGLE_FAN = "setSingleFan";
  static public final String SETG_BID_CARDS = "showBidCards";
  static public final String SETG_SHOW_DEAL = "setgShowDeal";
  static public final String SETG_MODE_STANDARD = "ModeStd";
  static public final String SETG_MODE_SPADES_NIL = "ModeSpNil";
  static public final String SETG_OTHER_TOP = "setOtherTop";
  static public final String SETG_CONFIRM = "setConfirm";
  static public final String SETG_MODE_SUICIDE = "ModeSui";
  
  // strings to convey method name to subclasses for delayed execution
  static public final String CALL_SHOW_TEXT = "callShowText";
  static public final String CALL_INIT_HAND = "callInitHand";
  static public final String CALL_GET_CUT = "callGetCut";
  static public final String CALL_SHOW_DEAL = "callShowDeal";
  static public final String CALL_PAUSE_TEXT = "callPauseText";
  static public final String CALL_BID_DONE = "callBidComplete";
  static public final String CALL_SHOW_BID = "callShowBid";
  static public final String CALL_GET_BLINDS = "callGetTeamBlind";
  static public final String CALL_PLAY_CARD = "callPlayCard";
  static public final String CALL_GET_CARD = "callGetCard";
  static public final String CALL_PAUSE_TRICK = "callPauseTrick";
  static public final String CALL_HAND_OVER = "callPauseNexHand";
  static public final String CALL_COLLECT = "callCollect";

  // delayed call data prop names
  static public final String DATA_LAST_TRICK = "dataLastTrick";
  
  // cheat note
  static public final String CALL_SHOW_RAISE = "callShowRaise";
  static public final String CALL_GET_BID = "callGetBid";
  static public final String CALL_UPDATE_CHEAT = "callUpdateCheat";
  static public final String CALL_GET_RAISE = "callGetRaise";
  static public final String NOTE_MADE_BID = "callMadeBid";
  static public final String CALL_SCORE_TRICK = "callScoreTrick";
  static public final String CALL_SCORE_HAND = "callScoreHand";
  static public final String CALL_GAME_OVER = "callGameOver";
  static public final String CALL_CLEAR_BIDS = "callClearBids";
  static public final String CALL_CLEAR_PLAYS = "callCLearPlays";
  
}
