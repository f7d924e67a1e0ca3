/*
 * Draws the Spades table and turns the game thread's requests into on-screen steps, each of which
 * later lets that thread continue. The game thread sends Bundles to the Handler from
 * getSpadesHandler, and each key it finds calls a private step such as initHand, getUserBid,
 * playBid, playCard, collectTrick, handOver or gameOver. Most steps end by calling resumeThread,
 * either from an animation listener, a click on the message text or fan, a bid grid tap, or a
 * dialog button, and that call clears the thread's paused flag and notifies it. setThread must
 * come before layout, because onLayout builds the hand and starts the thread once the view has a
 * size. Card positions, scale and animations are shared fields that initScale and initAnimations
 * recompute whenever the layout changes.
 */
package spades.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cards.Card;
import cards.Hand;
import cards.StandardDeck;
import cards.TouchBox;

import java.util.ArrayList;

import melvetec.spades.R;

import spades.game.ScoreRecord;
import spades.game.ScoreSummary;
import spades.game.SpadesGame;
import spades.game.SpadesPlayer;
import spades.game.SpadesTeam;
import spades.main.PlaySpades;
import spades.main.ScorePage;
import spades.main.SpadesConstants;

/** THE MAIN PLAY SCREEN, INCLUDING GRAPHICS AND SOME GAME INTERACTION */

/** Lots of stuff here... interplays with SpadesGame thread, displays game options */
public class SpadesView extends LinearLayout {
	/**
	 * Normal score text color; textColor2 marks a team or player that is short of its bid or has a
	 * negative hand score.
	 */
	private int textColor1 = Color.WHITE;
	private int textColor2 = Color.RED;
	private static final String TAG = "SpadesView";

	/**
	 * Index is the seat: 0 is the user at the bottom, 1 left, 2 top and 3 right, going by the
	 * positions initAnimations gives them.
	 */
	private ImageView[] playerCard = new ImageView[4];
	/**
	 * Rebuilt by initAnimations; each slides a seat's card from off-screen at its edge to its
	 * table spot, then resumes the thread.
	 */
	private Animation[] cardAnim = new Animation[4];
	private TextView[] scoreBid = new TextView[4];
	/**
	 * Indexed by team, seat % 2, so seats 0 and 2 share slot 0 and seats 1 and 3 share slot 1.
	 */
	private TextView[] scoreHand = new TextView[2];
	private TextView[] scoreGame = new TextView[2];
	/**
	 * The cheat arrays are indexed by suit and stay null until initCheatBar runs on the first
	 * updateCheat or updateDisplayOptions.
	 */
	private TextView[] cheatHi = new TextView[4];
	private TextView[] cheatCount = new TextView[4];
	private ImageView[] cheatSuit= new ImageView[4];
	private Drawable[] suitGlyph = new Drawable[4];
	/**
	 * Four slots holding the rank and suit glyph of each card in the last trick, filled by
	 * collectTrick.
	 */
	private LinearLayout[] lastPlay = new LinearLayout[4];
	private TextView[] recapStat = new TextView[2];
	private TextView[] recapScore = new TextView[2];
	private LinearLayout[] recapBonus = new LinearLayout[2];
	private TextView[] recapBonusText = new TextView[2];
	private TextView[] recapBonusVal = new TextView[2];
	private LinearLayout[] recapBags = new LinearLayout[2];
	private TextView[] recapBagsText = new TextView[2];
	private TextView[] recapBagsVal = new TextView[2];
	private LinearLayout[] recapPlayer = new LinearLayout[4];
	private TextView[] recapPlayerText = new TextView[4];
	private TextView[] recapPlayerVal = new TextView[4];

	private Display display;
	private ImageView fan;
	private LinearLayout lastTrick;
	private PlaySpades context;
	private SharedPreferences prefs;
	private StandardDeck deck;
	private View bidView;
	private View recapView;
	private Button buttMisdeal;
	private TextView textView;
	private TextView recapTitle;
	private TextView recapGame;
	private TextView recapMessage;
	private LinearLayout cheatInfo;	

	/**
	 * Table center; midY already sits one card height (140 * scale) above the middle of tableTop.
	 */
	private int midX;
	private int midY;
	/**
	 * Screen spot of the card under the user's finger, set in HandListener.onTouch and read by
	 * FollowAnimation and initCardAnim.
	 */
	private int animX;
	private int animY;
	/**
	 * Where each seat's played card rests on the table; seatX and seatY are the off-screen points
	 * cards fly from and are collected to.
	 */
	private int[] cardX = new int[4];
	private int[] cardY = new int[4];
	private int[] seatX = new int[4];
	private int[] seatY = new int[4];
	private HandListener playerListener;
	private HandDraw handDraw;
	/**
	 * Card scale, min(1, width / 600); cards are 100 by 140 pixels at scale 1.
	 */
	private float scale = 1;
	private int overlap = 24;
	/**
	 * The game thread this view pauses and resumes through its monitor; nearly every method
	 * assumes it is set.
	 */
	private SpadesGame thread;
	private Animation.AnimationListener resumeAnim;
	private Animation.AnimationListener noChing;
	private Animation.AnimationListener chaChing;
	private Animation.AnimationListener badChing;

	/**
	 * Counts misdeals the user declared, copied into each ScoreSummary.
	 */
	private int misdeals;
	/**
	 * Visibility of the bid panel kept by saveMode for restoreMode.
	 */
	private int saveBid;
	
	private MediaPlayer cardSound;
	private MediaPlayer cardSound2;
	private MediaPlayer goodSound;
	private MediaPlayer badSound;
	private MediaPlayer shuffleSound;
	private MediaPlayer riffleSound;
	private MediaPlayer madeBidSound;
	private MediaPlayer collectSound;

	/**
	 * One ScoreRecord is added per finished hand and the whole list goes to the score page.
	 */
	private ArrayList<ScoreRecord> scoreHist = new ArrayList<ScoreRecord>();
	private ScoreSummary scoreSum = new ScoreSummary();
	
	public SpadesView(Context c, AttributeSet attrs) {
		super(c, attrs);
		// The Context must be the PlaySpades activity; the cast fails for any other Context.
		context = (PlaySpades) c;
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
			.inflate(R.layout.game_area, null);
		layout.setFocusable(true);
		layout.requestFocus();
		addView(layout );

		deck = new StandardDeck(context);
		deck.setCardStyle(prefs.getInt("setCardStyle", 1));
		// prefOf reads missing keys as false, so this write makes bid cards show by default.
		if (!prefs.contains("showBidCards"))
			prefs.edit().putBoolean("showBidCards", true).commit();
		
		playerCard[0] = (ImageView) layout.findViewById(R.id.play0);
		playerCard[1] = (ImageView) layout.findViewById(R.id.play1);
		playerCard[2] = (ImageView) layout.findViewById(R.id.play2);
		playerCard[3] = (ImageView) layout.findViewById(R.id.play3);
		// The inflated layout is already a child here, so this view's own findViewById finds its
		// ids too.
		recapTitle = (TextView) findViewById(R.id.rpt_title);
		recapGame = (TextView)findViewById(R.id.rpt_gamescore);
		recapMessage = (TextView)findViewById(R.id.rpt_message);
		recapStat[0] = (TextView)findViewById(R.id.rpt_stat0);
		recapStat[1] = (TextView)findViewById(R.id.rpt_stat1);
		recapScore[0] = (TextView)findViewById(R.id.rpt_score0);
		recapScore[1] = (TextView)findViewById(R.id.rpt_score1);
		recapBags[0] = (LinearLayout)findViewById(R.id.rpt_bags0);
		recapBags[1] = (LinearLayout)findViewById(R.id.rpt_bags1);
		recapBagsText[0] = (TextView)findViewById(R.id.rpt_bagsText0);
		recapBagsText[1] = (TextView)findViewById(R.id.rpt_bagsText1);
		recapBagsVal[0] = (TextView)findViewById(R.id.rpt_bagsVal0);
		recapBagsVal[1] = (TextView)findViewById(R.id.rpt_bagsVal1);
		recapBonus[0] = (LinearLayout)findViewById(R.id.rpt_bonus0);
		recapBonus[1] = (LinearLayout)findViewById(R.id.rpt_bonus1);
		recapBonusText[0] = (TextView)findViewById(R.id.rpt_bonusText0);
		recapBonusText[1] = (TextView)findViewById(R.id.rpt_bonusText1);
		recapBonusVal[0] = (TextView)findViewById(R.id.rpt_bonusVal0);
		recapBonusVal[1] = (TextView)findViewById(R.id.rpt_bonusVal1);
		recapPlayer[0] = (LinearLayout)findViewById(R.id.rpt_player0);
		recapPlayerText[0] = (TextView)findViewById(R.id.rpt_playerText0);
		recapPlayerVal[0] = (TextView)findViewById(R.id.rpt_playerVal0);
		recapPlayer[1] = (LinearLayout)findViewById(R.id.rpt_player1);
		recapPlayerText[1] = (TextView)findViewById(R.id.rpt_playerText1);
		recapPlayerVal[1] = (TextView)findViewById(R.id.rpt_playerVal1);
		recapPlayer[2] = (LinearLayout)findViewById(R.id.rpt_player2);
		recapPlayerText[2] = (TextView)findViewById(R.id.rpt_playerText2);
		recapPlayerVal[2] = (TextView)findViewById(R.id.rpt_playerVal2);
		recapPlayer[3] = (LinearLayout)findViewById(R.id.rpt_player3);
		recapPlayerText[3] = (TextView)findViewById(R.id.rpt_playerText3);
		recapPlayerVal[3] = (TextView)findViewById(R.id.rpt_playerVal3);

		// add a drop shadow on all the text
		for (int i=0; i<4; i++) {
			setShadow(recapPlayerText[i]);
			setShadow(recapPlayerVal[i]);
		}
		
		for (int i=0; i<2; i++){
			setShadow(recapStat[i]);
			setShadow(recapScore[i]);
			setShadow(recapBonusText[i]);
			setShadow(recapBonusVal[i]);
			setShadow(recapBagsText[i]);
			setShadow(recapBagsVal[i]);
		}
		
		setShadow((TextView)findViewById(R.id.rpt_title));
		setShadow(recapGame);
		setShadow(recapMessage);

		recapView = findViewById(R.id.report_view);

		bidView = findViewById(R.id.bidView);
		bidView.setVisibility(GONE);

		textView = (TextView) findViewById(R.id.text_view);
		textView.setVisibility(GONE);
		
		fan = (ImageView) findViewById(R.id.player_fan);
		playerListener = new HandListener();
		
		// Shared by both raise buttons: Raise hands the choice to the thread, while the other
		// button just lets it continue.
		OnClickListener adj = new OnClickListener() {
			public void onClick(View v) {
				findViewById(R.id.adjView).setVisibility(GONE);
				if (v.getId() == R.id.adjRaise)
					thread.setUserRaise();
				else
					resumeThread();
			}
		};
		findViewById(R.id.adjNO).setOnClickListener(adj);
		findViewById(R.id.adjRaise).setOnClickListener(adj);

		// Default end-of-animation hook: a card that has finished sliding in lets the game thread
		// go on.
		resumeAnim = new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				resumeThread();
			}
			public void onAnimationRepeat(Animation animation) {		}
			public void onAnimationStart(Animation animation) {	}
		};

		// Used by getChing when East or West wins a trick; it acts the same as resumeAnim.
		noChing = new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				resumeThread();
			}
			public void onAnimationRepeat(Animation animation) {		}
			public void onAnimationStart(Animation animation) {	}
		};

		// Ends a trick collected by seat 0 or 2 with the good sound before resuming.
		chaChing = new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				playSound(goodSound);
				resumeThread();
			}
			public void onAnimationRepeat(Animation animation) {		}
			public void onAnimationStart(Animation animation) {	}
		};

		// Ends a collect with the bad sound when getChing finds a North or South nil bidder has
		// taken at most one trick.
		badChing = new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				playSound(badSound);
				resumeThread();
			}
			public void onAnimationRepeat(Animation animation) {		}
			public void onAnimationStart(Animation animation) {	}
		};
		
		// saveMode runs last, so it records the bid panel as GONE, the state set above.
		initAdapter();
		saveMode();		
	}

	/**
	 * Grid position doubles as the bid value; setUserBid returns null when it accepts the bid, or
	 * a code and a number that makeAToast turns into a message.
	 */
	public void initAdapter() {
		BidAdapter b = new BidAdapter(context);
		
		((GridView)findViewById(R.id.bidGrid)).setAdapter(b);
		((GridView)findViewById(R.id.bidGrid)).setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int bid, long id) {
				int[] excp = thread.setUserBid(bid);
				if (excp == null)
					hideBidView();
				else
					makeAToast(excp);
			}
			
		});
	}
	
	/**
	 * Accepting a bid only resumes the thread; the panel itself is hidden by later steps such as
	 * biddingComplete or getUserRaise.
	 */
	private void hideBidView() {
		resumeThread();
	}

	/**
	 * A shadow of radius 5 offset 5 by 5, plus 5 pixels of right padding so the shadow is not cut
	 * off.
	 */
	private void setShadow(TextView v) {
		v.setShadowLayer(5, 5, 5, 0x40000000);
		v.setPadding(0, 0, 5, 0);
	}
	
	/**
	 * Builds the suit glyphs at a tenth of the card scale, then links each cheatInfo row i, laid
	 * out as rank text, suit image and count text, to suit i using that suit's color.
	 */
	private void initCheatBar() {
		float q = .1f * scale;
		suitGlyph[0] = deck.getSuitDrawable(q, 0);
		suitGlyph[1] = deck.getSuitDrawable(q, 1);
		suitGlyph[2] = deck.getSuitDrawable(q, 2);
		suitGlyph[3] = deck.getSuitDrawable(q, 3);
		lastTrick = (LinearLayout)findViewById(R.id.lastTrick);
		lastPlay[0] = (LinearLayout)findViewById(R.id.last_0);
		lastPlay[1] = (LinearLayout)findViewById(R.id.last_1);
		lastPlay[2] = (LinearLayout)findViewById(R.id.last_2);
		lastPlay[3] = (LinearLayout)findViewById(R.id.last_3);
		// With scale 0.8 the pad is 8, giving 4 pixels on each side and 8 on top of every glyph.
		int pad = (int) (10 * scale);
		for (int u=0; u<4; u++) {
			((ImageView)lastPlay[u].getChildAt(1)).setPadding(pad/2, pad, pad/2, 0);
		}
		cheatInfo = (LinearLayout)findViewById(R.id.cheatInfo);		
		for (int i=0; i<cheatInfo.getChildCount(); i++) {
			LinearLayout q1 = (LinearLayout)cheatInfo.getChildAt(i);
			cheatHi[i] = (TextView)q1.getChildAt(0);
			cheatHi[i].setTextColor(deck.getColor(i));
			cheatCount[i] = (TextView)q1.getChildAt(2);
			cheatCount[i].setTextColor(deck.getColor(i));
			cheatSuit[i] = (ImageView)q1.getChildAt(1);
			cheatSuit[i].setPadding(pad/2, pad, pad/2, 0);
		}
		for (int i=0; i<4; i++)
			cheatSuit[i].setImageDrawable(suitGlyph[i]);
		// Visibility follows the showInfoBar preference; collectTrick and updateDisplayOptions
		// apply the same rule again.
		if (prefOf("showInfoBar"))	
			cheatInfo.setVisibility(VISIBLE);
		else
			cheatInfo.setVisibility(GONE);
	}

	/** Provided pointer to the scoreboard w/ bid boxes */
	public void setScoreboard(LinearLayout scoreboard) {
		// Must be called before any scoring message arrives, because the score and bid text fields
		// are only linked here.
		scoreBid[0] = (TextView) scoreboard.findViewById(R.id.bidView0);
		scoreBid[1] = (TextView) scoreboard.findViewById(R.id.bidView1);
		scoreBid[2] = (TextView) scoreboard.findViewById(R.id.bidView2);
		scoreBid[3] = (TextView) scoreboard.findViewById(R.id.bidView3);
		scoreGame[0] = (TextView) scoreboard.findViewById(R.id.team_0);
		scoreGame[1] = (TextView) scoreboard.findViewById(R.id.team_1);
		scoreHand[0] = (TextView) scoreboard.findViewById(R.id.scoreView0);
		scoreHand[1] = (TextView) scoreboard.findViewById(R.id.scoreView1);
		scoreboard.findViewById(R.id.score_block).setOnClickListener(scoreListener());
	}

	/** Provide pointer to the game thread, critical to this do be done */
	public void setThread(SpadesGame thread) {
		// Must be set before the first layout, since onLayout starts this thread.
		this.thread = thread;
	}

	/** Called from remote to unpause game thread */
	public void resumeThread() {
		// notify needs the thread's monitor, so the flag change and the wake-up happen under it
		// together.
		synchronized(thread) {
			thread.setPaused(false);
			thread.notify();
		}
	}

	/** Called when the user declares a misdeal */
	public void declareMisdeal() {
		// Counted before the thread is told, so the next ScoreSummary includes this misdeal.
		misdeals++;
		synchronized(thread) {
			thread.callMisdeal();
			thread.notify();
		}
	}

	/** Initiates a deck cut, currently just animates the cards */
	private void cutForDeal() {
		// Shows 52 card backs across the screen; a tap on them hides the prompt and lets the
		// thread deal, and touch play stays off meanwhile.
		textView.setText(R.string.label_opt_cut);
		textView.setVisibility(VISIBLE);
		textView.setClickable(false);
		fan.setImageDrawable(new FanBacks(52, scale, display.getWidth()));
		fan.setOnTouchListener(null);
		fan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				textView.setVisibility(GONE);
				resumeThread();
			}
		});
		playSound(riffleSound);
	}
	
	/** A called from the game thread after a player has made a bid */ 
	private void playBid(SpadesPlayer player, boolean isRaise) {
		((GridView)findViewById(R.id.bidGrid)).setEnabled(false);
		// The bid grid stays disabled until getUserBid turns it back on for the user's next bid.
		int who = player.getSeat(); 
		int bid = player.getBid();
		int color = Color.BLACK;
		// Title priority is raise, then blind, then Team 10, then Six-in-the-Dark, then a plain
		// bid.
		int title = BidCard.TITLE_BID;
		if (isRaise)
			title = BidCard.TITLE_RAISE;
		else if (player.isBlind())
			title = BidCard.TITLE_BLIND;
		else if (player.getUs().isTeam10())
			title = BidCard.TITLE_TEAM10;
		else if (player.getUs().isBlind6())
			title = BidCard.TITLE_6DARK;
		// Partner sits across the table: seat 1 gives (1+2) % 4 = 3, and seat 3 gives 1.
		int pard = (player.getSeat()+2) % 4;
		// Without bid cards no animation runs to resume the thread, so the else branch resumes it
		// directly.
		if (prefOf("showBidCards")) {
			if (player.isBlind())
				color = 0xFFAA0000;
			else if (player.getUs().isTeam10() || player.getUs().isBlind6())
				color = 0xFF888800;
			playerCard[who].setBackgroundDrawable(StandardDeck.makeBlank(scale));
			playerCard[who].setImageDrawable(new BidCard(bid, scale, title, color));
			playerCard[who].startAnimation(cardAnim[who]);
			// When a Team 10 bid follows a partner who already bid, the partner's card is retitled
			// Team 10 and recolored unless it is blind or shows zero; this assumes the partner's
			// image is still the BidCard set for their bid.
			if (player.getUs().isTeam10() && player.getOther(pard).getBid() > 0) {
				BidCard pardCard = (BidCard) playerCard[pard].getDrawable();
				if (pardCard.getTitle() != BidCard.TITLE_BLIND &&
					pardCard.getBid() > 0)
					pardCard.setColor(0xFF888800);
				pardCard.setTitle(BidCard.TITLE_TEAM10);
			}
		}
		else
			resumeThread();
		playSound(cardSound2);
		scoreBid[who].setText(""+bid);
		// The team's hand score turns dark gray while bidding is under way.
		scoreHand[who%2].setTextColor(Color.DKGRAY);
		scoreHand[who%2].setText(""+player.getUs().getHandScore());
	}
	
	/** Called from thread to get session from User bid */
	private void getUserBid(int[] items) {
		fan.setVisibility(GONE);
		if (prefOf("misDeal"))
			buttMisdeal.setVisibility(VISIBLE);
		textMessage(trickCount(items[0]));
		boolean blind;
		if (items[1] == 1)
			blind = true;
		else
			blind = false;
		((GridView)findViewById(R.id.bidGrid)).setEnabled(true);
		// cheatInfo is null until initCheatBar runs, and lastTrick is set in the same call, so one
		// check covers both.
		if (cheatInfo != null) {
			lastTrick.setVisibility(GONE);
			cheatInfo.setVisibility(GONE);
		}
		if (blind) {
			fan.setImageDrawable(new FanBacks(13, scale, fan.getWidth()));
			fan.setVisibility(VISIBLE);
			fan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					thread.unblindUser();
					showCards();
				}
			});
		} else
			showCards();
	}
	
	/** User made a mis-bid, create messages */
	private void makeAToast(int[] excp) {
		String text = "";
		// excp[1] carries the number for EXCP_TOO_MANY, EXCP_UNDER_BOARD and EXCP_OVER_BLIND. Any
		// other code shows an empty toast.
		switch(excp[0]) {
		case SpadesConstants.EXCP_NO_NIL:
			text = getString(R.string.toast_no_nil);
			break;
		case SpadesConstants.EXCP_DBL_NIL:
			text = getString(R.string.toast_no_dbl_nil);
			break;
		case SpadesConstants.EXCP_TOO_MANY:
			text = getString(R.string.toast_too_many) + " (" + excp[1] + ")"; 
			break;
		case SpadesConstants.EXCP_UNDER_BOARD:
			text = getString(R.string.toast_short_board) + " " + excp[1];
			if (prefOf("Nils"))
				text += " " + getString(R.string.toast_board_or_nil);
			break;
		case SpadesConstants.EXCP_OVER_BLIND:
			text = getString(R.string.toast_over_blind) + " (" + excp[1] + ")";
			break;
		case SpadesConstants.EXCP_NO_NINES:
			text = getString(R.string.toast_no_nines);
			break;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();		
	}

	/** Called from thread to display user's hand and allow them to slide things around */
	public void showCards() {
		fan.setVisibility(VISIBLE);
		fan.setOnClickListener(null);
		if (handDraw == null)
			handDraw = new HandDraw(deck, thread.getUserHand(), scale, display.getWidth());
		fan.setImageDrawable(handDraw);
		handDraw.setLegal(HandDraw.ANY);
		setHandOptions();
		initAnimations(true);
	}

	/** Set the rules for our hand display */
	private void setHandOptions() {
		handDraw.setInvertSort(prefOf("setInvert"));
		handDraw.setGroupSuits(prefOf("setGroup"));
		handDraw.setSingleFan(!prefOf("setSingleFan"));
		handDraw.setCollapse(prefOf("setCollapse"));
		deck.setCardStyle(prefs.getInt("setCardStyle", 1));
		// while bidding, adjust card style and fan layout
		if (bidView.getVisibility() == VISIBLE) { 
			if (deck.getCardStyle() == StandardDeck.STYLE_BIGGER) {
				if (!prefOf("setSingleFan"))
					deck.setCardStyle(StandardDeck.STYLE_BIG);
			} else 
				handDraw.setSingleFan(true);
		} else
			if (deck.getCardStyle() == StandardDeck.STYLE_BIGGER)
				handDraw.setSingleFan(false);
		// Touch boxes are rebuilt last, because sort, grouping, rows and card style all change
		// where each card sits.
		handDraw.initTouchBoxes();		
	}

	/** called from thread to get user response to a raisebid */
	private void getUserRaise(int tricks) {
		// Hides the bid grid and shows the raise buttons; the adj listener in the constructor
		// handles the answer.
		textMessage(trickCount(tricks) + " " + getString(R.string.want_raise));
		bidView.setVisibility(GONE);
		findViewById(R.id.adjView).setVisibility(VISIBLE);
	}

	/** Returns readable string from value of trick count */
	public String trickCount(int tricks) {
		// -2 gives "2 overbid", 1 gives "1 trick left", 3 gives "3 tricks left" and 0 gives an
		// empty string.
		String kount = "";
		if (tricks < 0)
			kount += Math.abs(tricks) + " overbid";
		else if (tricks > 0) {
			kount += tricks;
			if (tricks > 1)
				kount += " tricks left";
			else
				kount += " trick left";
		}
		return kount;
	}

	/** called from threads to display message */
	private void textMessage(String text) {
		textView.setText(text);
		textView.setVisibility(VISIBLE);
		textView.setClickable(false);
	}

	/** called from threads to display message and to continue the thread on click  */
	private void textPause(String text) {
		textView.setText(text);
		textView.setVisibility(VISIBLE);
		textView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				textView.setVisibility(GONE);
				resumeThread();
			}
		});
	}

	/** GUI response to bidding complete signal */
	private void biddingComplete(int tricks) {
		// Zero remaining tricks adds nothing to the message, so the plain bidding-over text is
		// shown.
		String g = getString(R.string.bidding_over); 
		if (tricks != 0)
			g += " " + trickCount(tricks);
		textPause(g);
		bidView.setVisibility(GONE);
		showCards();
		initAnimations(true);	
	}

	/** End a trick, called from thread */
	private void pauseTrick(Bundle mDat) {
		SpadesPlayer player = (SpadesPlayer) mDat.getSerializable("callPauseTrick");
		String msg = getString(R.string.trick_taken) + " " + player.getName();
		textPause(msg);
	}

	/** Menu contents, score, etc as hand ends */
	private void handOver(Bundle mDat) {
		buttMisdeal.setVisibility(GONE);
		recapMessage.setText(getString(R.string.deal_pass) + " " + mDat.getString("callPauseNexHand"));
		updateScoreHand((SpadesPlayer[])mDat.getSerializable("callScoreHand"));
		if (cheatInfo != null) {
			cheatInfo.setVisibility(GONE);
			lastTrick.setVisibility(GONE);
		}
		textPause("");
	}

	/** Game is over, show a report */
	private void gameOver(Bundle mDat) {
		// Team 0 in the recap is player 0's team and team 1 is the other; a tie counts as victory,
		// since only a lower score shows defeat, so 480 : 480 reads as a victory.
		SpadesPlayer[] player = (SpadesPlayer[]) mDat.getSerializable("callScoreHand");
		updateScoreHand(player);
		int[] scores = new int[2];
		scores[0] = player[0].getUs().getScore();
		scores[1] = player[0].getThem().getScore();
		recapTitle.setText(Html.fromHtml(getString(R.string.game_over)));
		recapGame.setText(scores[0] + " : " + scores[1]);
		recapGame.setVisibility(VISIBLE);
		if (scores[0] < scores[1]) {
			recapMessage.setText(R.string.defeat);
			recapMessage.setTextColor(0xFFAA0000);
		}
		else {
			recapMessage.setText(R.string.victory);
			recapMessage.setTextColor(0xFF888800);
		}
		// The exit menu is left up, and showExitMenu will not hide it once the game is over.
		findViewById(R.id.exit_menu).setVisibility(VISIBLE);
	}

	/** display standing score asynchronously */
	private void updateScoreHand(SpadesPlayer[] player) {
		// Marks a team busted when it took fewer tricks than it bid, then redraws both game and
		// hand scores before building the recap.
		SpadesTeam[] team = new SpadesTeam[2];
		team[0] = player[0].getUs();
		team[1] = player[0].getThem();
		for (int i=0; i<2; i++) {
			if (team[i].getTaken() < team[i].getCurBid())
				team[i].setBusted(true);
			scoreGame[i].setText(""+team[i].getScore());
			scoreHand[i].setText(""+team[i].getHandScore());
			// hold-my-nose compare hand score since penalties can make it negative
			if (team[i].getHandScore() < 0 || team[i].isBusted())
				scoreHand[i].setTextColor(textColor2);
			else
				scoreHand[i].setTextColor(textColor1);
		}
		ScoreRecord rec = new ScoreRecord(player);
		scoreHist.add(rec);

		// === Report Screen ===
		scoreSum = new ScoreSummary(player);
		scoreSum.setMisdeals(misdeals);
		String op;
		int v;
		String res = "good";
		String val;
		// Player lines: a blind bid is worth 100 and a nil adds 100, so a blind nil shows "blind
		// nil". A blind player who took more than they bid, and is not nil, drops to 0 and "over".
		// Lines with neither blind nor nil are hidden.
		for (int i=0; i<4; i++) {
			op = "";
			res = "good";
			v = 0;
			if (player[i].isBlind()) { 
				v = 100;
				op = "blind ";
				if (player[i].getBid() < player[i].getTaken() && !player[i].isNil()){
					v = 0;
					res = "over";
				}
			}
			if (player[i].isNil()) {
				v += 100;
				op += "nil ";
			}
			// A blind player who took fewer than their bid is shown as set even if the busted flag
			// is not raised.
			if (player[i].isBusted() || (player[i].isBlind() && player[i].getBid()>player[i].getTaken())) {
				val = "-" + v;
				res = "set";
				recapPlayerText[i].setTextColor(0xFFAA0000);
				recapPlayerVal[i].setTextColor(0xFFAA0000);
			} else {
				val = "+" + v;
				recapPlayerText[i].setTextColor(Color.BLACK);
				recapPlayerVal[i].setTextColor(Color.BLACK);
			}
			if (op.equals(""))
				recapPlayer[i].setVisibility(GONE);
			else {
				recapPlayer[i].setVisibility(VISIBLE);
				recapPlayerText[i].setText(player[i].getPosessive() + op + res);
				recapPlayerVal[i].setText(val);
			}
		}
		String sco;
		// res starts as "We " for team 0 and is reset to "They " at the end of the first pass.
		res = "We ";
		for (int i=0; i<2; i++) {
			int taken = team[i].getTaken();
			int bid = team[i].getCurBid();
			if (team[i].isBusted()) {
				res += "were set";
				recapStat[i].setTextColor(0xFFAA0000);
				recapScore[i].setTextColor(0xFFAA0000);
				// A busted bid of 5 shows "-50"; made, it shows "50", and with 7 tricks taken and
				// bags counted, "50+2".
				sco = "" + (team[i].getCurBid()*-10);
			} else {
				recapStat[i].setTextColor(Color.BLACK);
				recapScore[i].setTextColor(Color.BLACK);
				res += "scored ";
				sco = "" + (team[i].getCurBid()*10);
				if (!prefOf("bagIgnore") && !prefOf("Bag1x") && taken > bid)
					sco += "+" + (taken - bid);
			}
			recapStat[i].setText(res);
			recapScore[i].setText(sco);
			recapBonus[i].setVisibility(GONE);
			recapBonusText[i].setTextColor(Color.BLACK);
			recapBonusVal[i].setTextColor(Color.BLACK);
			// Only one bonus line is shown per team: Team 10, then Six-in-the-Dark, then Double
			// Nil for a team bid of zero. With TeamPenalty off, a failure shows no value.
			if (team[i].isTeam10()) {
				String t = "Team 10 ";
				if (taken == 10)
					val = "+100";
				else if (taken > 10) {
					t += "took >10";
					val = "+0";
				} else {
					if (prefOf("TeamPenalty")) {
						t += "set";
						val = "-100";
					} else {
						t += "failed";
						val = "";
					}
					recapBonusText[i].setTextColor(0xFFAA0000);
					recapBonusVal[i].setTextColor(0xFFAA0000);
				}
				recapBonus[i].setVisibility(VISIBLE);
				recapBonusText[i].setText(t);
				recapBonusVal[i].setText(val);
			} else if (team[i].isBlind6()) {
				String t = "Six-in-the-Dark ";
				if (!team[i].isBusted())
					val = "+60";
				else {
					recapBonusText[i].setTextColor(0xFFAA0000);
					recapBonusVal[i].setTextColor(0xFFAA0000);
					if (prefOf("TeamPenalty")) {
						t += "set";
						val = "-60";
					} else {
						t += "failed";
						val = "";
					}
				}
				recapBonus[i].setVisibility(VISIBLE);
				recapBonusText[i].setText(t);
				recapBonusVal[i].setText(val);			
			} else if (bid == 0) {
				String t = "Double Nil ";
				if (taken == 0)
					val = "+200";
				else {
					recapBonusText[i].setTextColor(0xFFAA0000);
					recapBonusVal[i].setTextColor(0xFFAA0000);
					if (prefOf("TeamPenalty")) {
						val = "-200";
						t += "set";
					} else {
						val = "";
						t += "failed";
					}
				}
				recapBonus[i].setVisibility(VISIBLE);
				recapBonusText[i].setText(t);
				recapBonusVal[i].setText(val);								
			}
			// The bag penalty line only shows when the team's penalty is nonzero.
			if (team[i].getPenalty() != 0) {
				recapBags[i].setVisibility(VISIBLE);
				recapBagsText[i].setTextColor(0xFFAA0000);
				recapBagsVal[i].setTextColor(0xFFAA0000);
				recapBagsText[i].setText(getString(R.string.bag_penalty));
				recapBagsVal[i].setText("" + team[i].getPenalty());
			} else
				recapBags[i].setVisibility(GONE);
			res = "They ";
		}
		recapView.setVisibility(VISIBLE);
	}

	/** Update score asynchronously for the trick */
	private void updateScoreTrick(Bundle mDat) {
		// The team box shows tricks taken by the whole team, while the seat box shows "taken/bid",
		// for example "2/4".
		SpadesPlayer player = (SpadesPlayer) mDat.getSerializable("callScoreTrick");
		int i = player.getSeat();
		// change color to red if player is short of their bid
		scoreHand[i%2].setText(""+player.getUs().getTaken());
		if (player.getUs().isBusted())
			scoreHand[i%2].setTextColor(textColor2);
		else
			scoreHand[i%2].setTextColor(textColor1);

		scoreBid[i].setText(player.getTaken()+"/"+player.getBid()); 
		if (player.isBusted())
			scoreBid[i].setTextColor(textColor2);
		else
			scoreBid[i].setTextColor(textColor1);
	}

	/** Letting the User select a card, which they will then play */
	public void enableCards(boolean enable) {
		// Touch play only works while playerListener is attached; playIt detaches it again after
		// each card.
		if (enable) 
			fan.setOnTouchListener(playerListener);
		else
			fan.setOnTouchListener(null);
	}

	/** Thread has set play to be made via user input */
	private void getUserPlay(int legal) {
		// The empty image follows the finger through FollowAnimation until onTouch puts the
		// selected card into it.
		playerCard[0].startAnimation(new FollowAnimation());
		playerCard[0].setVisibility(VISIBLE);
		playerCard[0].setImageDrawable(null);
		enableCards(true);
		handDraw.setLegal(legal);
	}

	/** Update a player's card as the play is made */
	private void playCard(Bundle mDat){
		// item[0] is the seat; item[2] and item[1] fill makeCard's rank and suit places, in the
		// same order onTouch passes box.rank and box.suit.
		int[] item = mDat.getIntArray("callPlayCard");
		int who = item[0];
		playerCard[who].setImageDrawable(deck.makeCard(item[2], item[1], scale, StandardDeck.LEGAL));
		playerCard[who].startAnimation(cardAnim[who]);
		playSound(cardSound2);
	}

	/** Remove all card images, nothing displaying on screen */
	private void clearPlays() {
		for (int i=0; i<4; i++) {
			playerCard[i].setImageDrawable(null);
			playerCard[i].setBackgroundDrawable(null);
			// Clearing the animation drops the fill-after offset, so an emptied slot keeps no
			// leftover translation.
			playerCard[i].setAnimation(null);
			playerCard[i].invalidate();
		}
		invalidate();
	}

	public SpadesGame getThread() {
		return thread;
	}

	/** List user's current hand */
	private void updateCheat(Hand h) {
		// Built lazily because the suit glyphs depend on scale, which is only known after layout.
		if (cheatInfo == null)
			initCheatBar();
		for (int suit=0; suit<4; suit++) {
			// A suit with no cards left shows blank count and rank; otherwise its count and its
			// ruling rank from getRuler.
			if (h.getSuitLeft(suit) > 0) {
				cheatCount[suit].setText(""+h.getSuitLeft(suit));
				cheatHi[suit].setText(StandardDeck.RANKS[h.getRuler(suit)]);
			} else {
				cheatCount[suit].setText("");
				cheatHi[suit].setText("");
			}
		}
	}

	/** Shows the exit menu, or hides it again while the game is still going */
	public boolean showExitMenu() {
		// Returns true only when this call made the menu visible; a second call hides it unless
		// the game has ended.
		boolean shown = false;
		if (findViewById(R.id.exit_menu).getVisibility() != VISIBLE) {
			findViewById(R.id.exit_menu).requestFocus();
			findViewById(R.id.exit_menu).setVisibility(VISIBLE);
			shown = true;
		} else {
			// keep the menu up once the game is over
			if (!thread.isGameOver())
				findViewById(R.id.exit_menu).setVisibility(GONE);
		}
		return shown;
	}

	/** Called by game thread to set up and animate thread views */
	private void initHand() {
		textView.setVisibility(GONE);
		recapView.setVisibility(GONE);
		// A new hand starts with the bid panel up, the fan hidden and untouchable, and the table
		// emptied; the animations are rebuilt because bid panel visibility moves midY.
		bidView.setVisibility(VISIBLE);
		fan.setOnTouchListener(null);
		fan.setVisibility(INVISIBLE);
		playSound(shuffleSound);
		clearPlays();
		initAnimations(true);
		for (int i=0; i<4; i++) {
			scoreBid[i].setText("");
			scoreBid[i].setTextColor(textColor1);
			scoreHand[i%2].setText("");
		}
	}
	
	private void userMadeBid(boolean good) {
		playSound(madeBidSound);
	}

	/** Bigtime handler, falls of the end of all these messages from SpadesGame */
	public Handler getSpadesHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle mDat = msg.getData();
				if (mDat.containsKey("callPlayCard"))
					playCard(mDat);
				if (mDat.containsKey("callGetCard"))
					getUserPlay(mDat.getInt("callGetCard"));
				if (mDat.containsKey("callCLearPlays"))
					clearPlays();
				if (mDat.containsKey("callInitHand"))
					initHand();
				if (mDat.containsKey("callGetBid"))
					SpadesView.this.getUserBid(mDat.getIntArray("callGetBid"));
				if (mDat.containsKey("callGetRaise"))
					getUserRaise(mDat.getInt("callGetRaise"));
				if (mDat.containsKey("callShowBid"))
					playBid((SpadesPlayer)mDat.getSerializable("callShowBid"), false);
				if (mDat.containsKey("callShowRaise"))
					playBid((SpadesPlayer)mDat.getSerializable("callShowRaise"), true);
				if (mDat.containsKey("callGetTeamBlind"))
					SpadesView.this.getTeamBlinds();
				if (mDat.containsKey("callBidComplete"))
					biddingComplete(mDat.getInt("callBidComplete"));
				if (mDat.containsKey("callGetCut"))
					SpadesView.this.cutForDeal();
				if (mDat.containsKey("callPauseText"))
					textPause(mDat.getString("callPauseText"));
				if (mDat.containsKey("callScoreTrick"))
					SpadesView.this.updateScoreTrick(mDat);
				if (mDat.containsKey("callCollect"))
					collectTrick(mDat);
				if (mDat.containsKey("callPauseTrick"))
					pauseTrick(mDat);
				if (mDat.containsKey("callPauseNexHand"))
					handOver(mDat);
				if (mDat.containsKey("callGameOver"))
					gameOver(mDat);
				if (mDat.containsKey("callUpdateCheat"))
					updateCheat((Hand) mDat.getSerializable("callUpdateCheat"));
				if (mDat.containsKey("callMadeBid"))
					userMadeBid(mDat.getBoolean("callMadeBid"));
			}
		};
	}

	/** Collect all cards to winner */
	private void collectTrick(Bundle mDat) {
		// ints[0] is the seat that won the trick and ints[1] the slot where the first card of the
		// trick goes.
		int[] ints = mDat.getIntArray("callCollect");
		int who = ints[0];
		int slot = ints[1];
		// The last trick is written into slots starting at the leader's and wrapping at 4. With
		// leader 2, the cards fill slots 2, 3, 0, 1.
		ArrayList<Card> played = (ArrayList<Card>) mDat.getSerializable("dataLastTrick");
		for (Card card: played) {
			((TextView)lastPlay[slot].getChildAt(0))
				.setText(StandardDeck.RANKS[card.getRank()]);
			((TextView)lastPlay[slot].getChildAt(0))
				.setTextColor(deck.getColor(card.getSuit()));
			((ImageView)lastPlay[slot].getChildAt(1))
				.setImageDrawable(suitGlyph[card.getSuit()]);
			slot++;
			slot %= 4;
		}
		if (prefOf("showInfoBar"))	
			cheatInfo.setVisibility(VISIBLE);
		else
			cheatInfo.setVisibility(GONE);
		if (prefOf("showLastTrick"))
			lastTrick.setVisibility(VISIBLE);
		else
			lastTrick.setVisibility(GONE);
		// The winner's card is raised so the other three slide under it on the way to the winner's
		// seat.
		playerCard[who].bringToFront();
		handDraw.setSelected(false);
		Interpolator drv = new AccelerateInterpolator(2);
		// All four cards wait 500 ms, then move in 200 ms to the winner's off-screen seat; only
		// the last one carries the listener, so the thread is resumed once.
		for (int i=0; i<4; i++) {
			TranslateAnimation collect = new TranslateAnimation(
				cardX[i], seatX[who], 
				cardY[i], seatY[who]);
			collect.setStartOffset(500);
			collect.setInterpolator(drv);
			collect.setFillBefore(true);
			collect.setFillAfter(true);
			collect.setDuration(200);
			if (i==3)
				collect.setAnimationListener(getChing(who));
			playerCard[i].startAnimation(collect);
		}
		playSound(collectSound);
	}
	
	/** Returns the animation listener for the end of the collect: a sound when North or South
	 *  take the trick, the bad one when a nil bidder there has taken no more than one */
	private Animation.AnimationListener getChing(int who) {
		// Seats 0 and 2 are the user's team; an East or West win gets the silent listener.
		SpadesPlayer[] players = thread.getPlayers();
		if ((who == 0 || who == 2) &&
			players[who].isNil() &&
			players[who].getTaken() <= 1)
			return badChing;
		else if (who == 0 || who == 2)
			return chaChing;
		return noChing;
	}

	/**
	 * A 480-pixel-wide view gives scale 0.8 and h 112, so the fan is at least 224 high and
	 * (int)(0.8 * 616) = 492 wide.
	 */
	public void initScale() { 
		// Pick card-size by finding our width and using that height   
		scale = Math.min(1f, (float)getWidth() / 600f);
		int h = (int) (140 * scale);
		fan.setMinimumHeight(h*2);
		fan.setMinimumWidth((int) (scale * (overlap * 9 + 400)));
		midX = getWidth()/2;
		midY = findViewById(R.id.tableTop).getHeight()/2 - h;

	}

	/**
	 * At scale 1 with midX 300 and w 100, the table spots are x 250 for seats 0 and 2, 150 for
	 * seat 1 and 350 for seat 3. With the bid panel gone, midY moves down by half the bid grid
	 * height, and with two fan rows it moves up by half a card.
	 */
	public void initAnimations(boolean shift) {
		int w = (int) (100 * scale);
		int h = (int) (140 * scale);
		int midY = this.midY;
		// Old spots are copied before the new ones are computed, so that shift can slide cards
		// already shown from the old place to the new one.
		int[] wasX = cardX.clone();
		int[] wasY = cardY.clone();
		if (bidView.getVisibility() == GONE)
			midY += findViewById(R.id.bidGrid).getHeight()/2;
		if (handDraw != null && !handDraw.isSingleFan())
			midY -= h/2;

		seatX[0] = midX - (w/2);
		seatY[0] = getHeight();
		cardX[0] = midX - (w/2);
		cardY[0] = midY;

		seatX[1] = 0 - w;
		seatY[1] = midY - (h/2);
		cardX[1] = (int) (midX - (1.5f * w));
		cardY[1] = midY - (h/2);
		
		seatX[2] = midX - (w/2);
		seatY[2] = 0 - h; 
		cardX[2] = midX - (w/2);
		cardY[2] = midY - h;

		seatX[3] = getWidth();
		seatY[3] = midY - (h/2);
		cardX[3] = midX + (w/2);
		cardY[3] = midY - (h/2);
		
		for (int i=0; i<4; i++) {
			cardAnim[i] = new TranslateAnimation(
				seatX[i], cardX[i], 
				seatY[i], cardY[i]);
			cardAnim[i].setFillBefore(true);
			cardAnim[i].setFillAfter(true);
			cardAnim[i].setDuration(200);
			// Each rebuild replaces cardAnim, so a card played afterward uses the new spots and
			// still resumes the thread when it lands.
			cardAnim[i].setAnimationListener(resumeAnim);
		}
		if (shift) {
			for (int i=0; i<4; i++) {
				if (playerCard[i].getDrawable() != null) {
					Animation k = new TranslateAnimation(
							wasX[i], cardX[i], 
							wasY[i], cardY[i]);
					k.setFillAfter(true);
					k.setFillBefore(true);
					playerCard[i].startAnimation(k);	
				}
			}
		}
	}
	
	/** Animates the player's card from under their finger to its place on the table */
	private Animation initCardAnim() {
		// Starts at the finger position recorded by onTouch and resumes the thread when the card
		// reaches seat 0's spot.
		Animation k = new TranslateAnimation(
				animX, cardX[0], 
				animY, cardY[0]);
		k.setFillBefore(true);
		k.setFillAfter(true);
		k.setDuration(200);
		k.setAnimationListener(resumeAnim);
		return k;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs only when size or position changed: scale and spots are recomputed, and the hand
		// drawing is rebuilt at the new scale.
		if (changed) {
			initScale();
			if (thread != null) {
				handDraw = null;
				showCards();
			}
			initAnimations(false);
			// A Thread can only be started once, so the game thread is started on the first
			// layout, when sizes are known, and later layouts leave it alone.
			if (thread.getState() == Thread.State.NEW)
				thread.start();
		}
	}
	
	/** Simple convenience */
	public String getString(int resId) {
		return context.getResources().getString(resId);
	}
	/**
	 * Reads the default preferences each time, so changed settings take effect on the next call; a
	 * missing key reads as false.
	 */
	public boolean prefOf(String prefName) {
		return PreferenceManager.getDefaultSharedPreferences(context)
			.getBoolean(prefName, false);
	}
	public StandardDeck getDeck() {
		return deck;
	}

	/** Called when user makes changes to display */
	public void updateDisplayOptions() {
		if (handDraw == null)
			handDraw = new HandDraw(deck, thread.getUserHand(), scale, display.getWidth());
		fan.invalidate();
		if (cheatInfo == null)
			initCheatBar();
		if (prefOf("showInfoBar"))	
			cheatInfo.setVisibility(VISIBLE);
		else
			cheatInfo.setVisibility(GONE);
		if (prefOf("showLastTrick"))
			lastTrick.setVisibility(VISIBLE);
		else
			lastTrick.setVisibility(GONE);
		setHandOptions();
		initAnimations(true);
	}
	
	/** Load sound data. */
	public void allocateSounds() {
		cardSound = MediaPlayer.create(getContext(), R.raw.play_card);
		cardSound2 = MediaPlayer.create(getContext(), R.raw.play_card2);
		goodSound = MediaPlayer.create(getContext(), R.raw.good_take);
		badSound = MediaPlayer.create(getContext(), R.raw.double_click);
		shuffleSound = MediaPlayer.create(getContext(), R.raw.shuffle);
		riffleSound = MediaPlayer.create(getContext(), R.raw.riffle);
		madeBidSound = MediaPlayer.create(getContext(), R.raw.made_bid);
		collectSound = MediaPlayer.create(getContext(), R.raw.collect);
	}
	
	/** Play a sound, make sure the preference is set */
	public void playSound(MediaPlayer sound) {
		// Plays only when prefSound is on; a missing player or one in a bad state is skipped
		// silently.
		if (prefOf("prefSound"))
		try {
			sound.start();
		} catch (IllegalStateException | NullPointerException e) {}
	}
	
	/** Free up resources */
	public void releaseSounds() {
		try {
			cardSound.release();
			cardSound2.release();
			goodSound.release();
			badSound.release();
			shuffleSound.release();
			riffleSound.release();
			madeBidSound.release();
			collectSound.release();
		} catch (IllegalStateException | NullPointerException e) {}
	}

	/** Kill thread, called by main activity before it exits and calls onStop() */
	public void shutDownThread() {
		// The shutdown flag is set first, then the notify wakes a paused thread so it can see the
		// flag and finish.
		thread.shutdown();
		synchronized(thread) {
			thread.notify();
		}
		// Polls isDoneYet every 10 ms, using wait under this view's monitor as a short sleep, then
		// joins, retrying until the join is not interrupted.
		while (!thread.isDoneYet()) {
			synchronized(this) {
				try {
					this.wait(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}							
			}
		}
		synchronized(thread) { 
			boolean retry = true;
			while (retry) {
				try {
					thread.join();
					retry = false;
				} catch (InterruptedException e) {}
			}
		}
	}

	public void confirmMisdeal() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("Confirm Misdeal")
				.setMessage(R.string.confirm_misdeal)
				.setIcon(null)
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("Misdeal", new DialogInterface.OnClickListener() {
					// Records the misdeal and then resumes the thread, in case it was paused
					// waiting for the user.
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						declareMisdeal();
						resumeThread();
					}
				});
			dialog.create().show();
			// Toggles the exit menu: it is shown if hidden, and hidden if up while the game is
			// still going.
			showExitMenu();
	}
	
	private void getTeamBlinds() {
		LinearLayout v = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.team_bid, null);
		ImageView six = (ImageView)v.findViewById(R.id.tbid_card);
		six.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		six.setBackgroundDrawable(StandardDeck.makeBlank(1.5f));
		// Rank 6 and this title match the card shown for a Six-in-the-Dark bid.
		six.setImageDrawable(new BidCard(6, 1.5f, BidCard.TITLE_6DARK, 0xFF888800));
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			// The second setTitle replaces this title, so the dialog shows the youre_behind
			// string.
			dialog.setTitle("Team Blinds")
			.setView(v)
			.setTitle(R.string.youre_behind)
			.setIcon(null)
			.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					resumeThread();
				}
			})
			.setPositiveButton("YES!", new DialogInterface.OnClickListener() {
				// YES sets a team blind of 6, reveals the hand and resumes the thread; NO only
				// resumes it.
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					thread.setTeamBlind(6);
					showCards();
					resumeThread();
				}
			});
		dialog.create().show();
	}
	
	/** Event Listener to send the box to the score page */
	private OnClickListener scoreListener () {
		// Sends the history and the latest summary at click time, so the score page reflects hands
		// scored so far.
		return new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, ScorePage.class);
				intent.putExtra("DATA", scoreHist);
				intent.putExtra("SUMMARY", scoreSum);
				// The score history is sent as a serializable ArrayList extra.
				context.startActivityForResult(intent, SpadesConstants.SCORE_PAGE);
			}
			
		};
	}
	
	/** Provide pointer to the misdeal button */
	public void setMisdeal(Button misdeal) {
		buttMisdeal = misdeal;
	}
	
	public void saveMode() {
		saveBid = findViewById(R.id.bidView).getVisibility();
	}
	public void restoreMode() {
		findViewById(R.id.bidView).setVisibility(saveBid);
	}
	
	/**
	 * Turns touches on the fan into selection and play: dragging selects the legal card under the
	 * finger, and depending on setConfirm either lifting the finger or a second tap on the same
	 * card plays it.
	 */
	private class HandListener implements OnTouchListener {
		/**
		 * Index in handDraw's touch boxes of the selected card, or -1 when none is selected.
		 */
		private int lastBox = -1;
		public HandListener() { }

		/** play the selected card */
		private void playIt() {
			// The played box's suit is set to -1 so the hit test, which needs suit > -1, no longer
			// matches it.
			thread.setUserPlay(handDraw.getSelected());
			handDraw.getBox().get(lastBox).suit = -1;
			lastBox = -1;
			enableCards(false); // stop taking touches
			playerCard[0].startAnimation(initCardAnim());
			playSound(cardSound2);
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean tap = prefOf("setConfirm");
			int x = (int) event.getX();
			int y = (int) event.getY();
			ArrayList<TouchBox> boxes = handDraw.getBox();
			switch (event.getAction()) {
			// ACTION_DOWN has no break: after clearing lastBox it falls through to the ACTION_MOVE
			// code, so the first touch selects a card at once.
			case MotionEvent.ACTION_DOWN:
				// with setConfirm on, tapping the selected card again plays it
				if (tap &&
					handDraw.isSelected() && 
					lastBox > -1 && 
					boxes.get(lastBox).rect.contains(x, y)) {
						playIt();
						return true;
				}				
				lastBox = -1;
				fan.invalidate();
			case MotionEvent.ACTION_MOVE:
				
				// select the topmost card under the finger, if it is a legal play
				
				View p = (View) v.getParent();  
				boolean valid = false;
				// Later boxes are checked first and the loop stops at the first hit, so where
				// cards overlap the later one wins.
				for (int i=boxes.size()-1; i>=0; i--) {
					TouchBox box = boxes.get(i);
					if (box.suit > -1 && box.rect.contains(x, y)) {
						if (thread.legalPlay(box.suit, box.rank)) {
							if (i != lastBox) { // don't overdraw if box is active one
								handDraw.setSelected(box.rank, box.suit);
								// The card copy is placed at the box's screen spot, raised by half
								// a card height (70 pixels at scale 1).
								animX = p.getLeft() + v.getLeft() + boxes.get(i).rect.left;
								animY = (int)(boxes.get(i).rect.top + p.getTop() - 140f * scale / 2f);
								playerCard[0].setImageDrawable(deck.makeCard(
										box.rank, box.suit, scale));
								playerCard[0].invalidate();
								fan.invalidate();
							}
							lastBox = i;
							valid = true;
						} else {
							handDraw.setSelected(false);
							if (i != lastBox) {
								playerCard[0].setImageDrawable(null);
								fan.invalidate();
							}
						}
						break;
					}
				}
				// Lifting the finger over no card, or touching off the cards, clears the
				// selection.
				if (!valid)
					clearSelection();
				break;
			case MotionEvent.ACTION_UP:
				// Without setConfirm, lifting the finger plays the card selected during the drag.
				if (!tap && handDraw.isSelected() && lastBox > -1)
					playIt();
				fan.invalidate();
				break;
			}
			return true;
		}
		// when you push outside of edges, or go up over no-card area
		private void clearSelection() {
			handDraw.setSelected(false);
			fan.invalidate();
			lastBox = -1;
			playerCard[0].setImageDrawable(null);
		}
	}
	
	/** An animation which drags the player's selected card along with their finger */
	private class FollowAnimation extends Animation {
		private Matrix mat;
		public FollowAnimation() {
			setFillBefore(true);
			setFillAfter(true);
		}
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			mat = t.getMatrix();
			mat.setTranslate(animX,animY);
		}
	}

}
