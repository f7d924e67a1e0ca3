/*
 * Builds the score history screen from two serializable extras on the launching intent: a list of
 * ScoreRecord entries under "DATA" and a ScoreSummary under "SUMMARY". All the work happens once
 * in onCreate. It first fills the summary header. It then walks the records in order and inflates
 * three things per hand: a row of hand scores with took/bid pairs, a row of running game scores,
 * and a divider. Totals per seat and per team build up during that walk and go into the summary
 * cells afterwards, followed by averages per hand.
 */
package spades.main;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

import melvetec.spades.R;

import spades.game.ScoreRecord;
import spades.game.ScoreSummary;

public class ScorePage extends Activity {
  
  @SuppressWarnings("unused")
  static private final String TAG = "ScorePage";
  
  @SuppressWarnings("unchecked")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LayoutInflater inflater = LayoutInflater.from(this);
    // The result code is set up front, so the caller receives SCORE_PAGE when this page closes.
    this.setResult(SpadesConstants.SCORE_PAGE);
    setContentView(R.layout.score_top);
    // The unchecked cast relies on the sender having stored an ArrayList of ScoreRecord; a missing
    // extras bundle or a wrong type fails here with an exception. The record count becomes the
    // hand number shown in the header and the divisor for all averages.
    ArrayList<ScoreRecord> scoreHist = (ArrayList<ScoreRecord>)getIntent().getExtras().getSerializable("DATA");
    int handNo = scoreHist.size();
    int p,t;
    // retrieve the score table data
    ScoreSummary scoreSum = (ScoreSummary)getIntent().getExtras().getSerializable("SUMMARY");
    // fill in the full summary table
    ((TextView)findViewById(R.id.ss_bag0)).setText(String.valueOf(scoreSum.getBags()[0]));
    ((TextView)findViewById(R.id.ss_bag1)).setText(String.valueOf(scoreSum.getBags()[1]));
    ((TextView)findViewById(R.id.ss_score0)).setText(String.valueOf(scoreSum.getScore()[0]));
    ((TextView)findViewById(R.id.ss_score1)).setText(String.valueOf(scoreSum.getScore()[1]));
    ((TextView)findViewById(R.id.ss_hand_no0)).setText(String.valueOf(handNo));
    ((TextView)findViewById(R.id.ss_hand_no1)).setText(String.valueOf(scoreSum.getMisdeals()));
    // Accumulators are indexed by team (two entries) or by seat (four entries). Seats t and t+2
    // make up team t, which is how the team totals and averages below combine them.
    int tBust[] = new int[2];
    int pBust[] = new int[4];
    int totBid[] = new int[4];
    int totTaken[] = new int[4];
    int totCount[] = new int[4];
    int nilTry[] = new int[4];
    int nilOk[] = new int[4];
    for (ScoreRecord rec:scoreHist) {
      // two rows, one for this hand's scores and bids, another for the game scores
      TableRow row = (TableRow)inflater.inflate(R.layout.score_row, null);
      TableRow gameRow = (TableRow)inflater.inflate(R.layout.score_row, null);
      TextView[] hand = new TextView[2];
      TextView[] game = new TextView[2];
      TextView[] bid = new TextView[4];
      hand[0] = (TextView)row.findViewById(R.id.s0);
      hand[1] = (TextView)row.findViewById(R.id.s1);
      game[0] = (TextView)gameRow.findViewById(R.id.s0);
      game[1] = (TextView)gameRow.findViewById(R.id.s1);
      bid[0] = (TextView)row.findViewById(R.id.b0);
      bid[1] = (TextView)row.findViewById(R.id.b1);
      bid[2] = (TextView)row.findViewById(R.id.b2);
      bid[3] = (TextView)row.findViewById(R.id.b3);
      // In the team cells, a set tBusted flag draws that hand score in the custom colour
      // 0xffaa0000 and counts it into tBust. A negative running game score is drawn in red.
      for (t=0; t<2; t++){
        hand[t].setText(""+rec.hand[t]);
        game[t].setText(""+rec.game[t]);
        if (rec.tBusted[t]) {
          hand[t].setTextColor(0xffaa0000);
          tBust[t]++;
        } else {
          hand[t].setTextColor(Color.DKGRAY);
        }
        if (rec.game[t]<0) game[t].setTextColor(Color.RED);
      }
      for (p=0; p<4; p++) {
        bid[p].setText(""+rec.took[p]+"/"+rec.bid[p]);
        // Only tricks above the bid count as bags. For example, taking 5 on a bid of 3 gives a bag
        // of 2 and adds 3 to totCount. A zero bid with 2 tricks taken subtracts 1 instead.
        int bag = Math.max((rec.took[p]-rec.bid[p]),0);
        totTaken[p] += rec.took[p];
        totBid[p] += rec.bid[p];
        if (rec.bid[p]>0) {
          totCount[p] += (rec.took[p] - bag);
        } else if (rec.took[p] > 0) {
          totCount[p]--;
        }
        // nilTry counts once for a set pBlind flag and once for a zero bid, so a hand with both
        // adds two.
        if (rec.pBlind[p]) nilTry[p]++;
        if (rec.bid[p]==0) {
          nilTry[p]++;
          if (!rec.pBusted[p]) nilOk[p]++;
        }
        if (rec.pBusted[p]) {
          bid[p].setTextColor(0xffaa0000);
          pBust[p]++;
        } else {
          bid[p].setTextColor(Color.DKGRAY);
        }
      }
      // Rows are appended in record order, each hand contributing its hand row, then its game row,
      // then a divider.
      TableLayout scoreTable = (TableLayout)findViewById(R.id.score_table);
      scoreTable.addView(row);
      scoreTable.addView(gameRow);
      scoreTable.addView(inflater.inflate(R.layout.divider,null));
    }
    ((TextView)findViewById(R.id.ss_ptb0)).setText(""+totTaken[0]+"/"+totBid[0]);
    ((TextView)findViewById(R.id.ss_ptb1)).setText(""+totTaken[1]+"/"+totBid[1]);
    ((TextView)findViewById(R.id.ss_ptb2)).setText(""+totTaken[2]+"/"+totBid[2]);
    ((TextView)findViewById(R.id.ss_ptb3)).setText(""+totTaken[3]+"/"+totBid[3]);
    ((TextView)findViewById(R.id.ss_ttb0)).setText(""+(totTaken[0]+totTaken[2])+"/"+(totBid[0]+totBid[2]));
    ((TextView)findViewById(R.id.ss_ttb1)).setText(""+(totTaken[1]+totTaken[3])+"/"+(totBid[1]+totBid[3]));
    ((TextView)findViewById(R.id.ss_px0)).setText(""+nilTry[0]+"/"+pBust[0]);
    ((TextView)findViewById(R.id.ss_px1)).setText(""+nilTry[1]+"/"+pBust[1]);
    ((TextView)findViewById(R.id.ss_px2)).setText(""+nilTry[2]+"/"+pBust[2]);
    ((TextView)findViewById(R.id.ss_px3)).setText(""+nilTry[3]+"/"+pBust[3]);
    ((TextView)findViewById(R.id.ss_tx0)).setText(""+tBust[0]);
    ((TextView)findViewById(R.id.ss_tx1)).setText(""+tBust[1]);
    float aveT, aveB;
    String tAveX[] = new String[2];
    String pAveX[] = new String[4];
    NumberFormat numberFormat = NumberFormat.getInstance();
    numberFormat.setMaximumFractionDigits(1);
    numberFormat.setMinimumFractionDigits(0);
    numberFormat.setMaximumIntegerDigits(2);
    // Each average divides a total by the hand count and is formatted with at most one decimal and
    // no forced trailing zero. For example, 14 bids over 4 hands shows "3.5" and 12 shows "3".
    // Team t averages add seats t and t+2. With no hands, every average shows "-" rather than
    // dividing by zero, and the four-seat loop fills each team slot twice through i%2.
    if (handNo>0) {
      for (p=0; p<4; p++) {
        aveB = (float)totBid[p] / (float)handNo;
        aveT = (float)totTaken[p] / (float)handNo;
        pAveX[p] = numberFormat.format(aveT) + "/" + numberFormat.format(aveB);
      }
      for (t=0; t<2; t++) {
        aveB = (float)(totBid[t]+totBid[t+2]) / (float)handNo;
        aveT = (float)(totTaken[t]+totTaken[t+2]) / (float)handNo;
        tAveX[t] = numberFormat.format(aveT) + "/" + numberFormat.format(aveB);
      }
    } else {
      for (int i=0; i<4; i++) {
        pAveX[i] = "-";
        tAveX[i%2] = "-";
      }
    }
    ((TextView)findViewById(R.id.ss_pa0)).setText(pAveX[0]);
    ((TextView)findViewById(R.id.ss_pa1)).setText(pAveX[1]);
    ((TextView)findViewById(R.id.ss_pa2)).setText(pAveX[2]);
    ((TextView)findViewById(R.id.ss_pa3)).setText(pAveX[3]);
    ((TextView)findViewById(R.id.ss_ta0)).setText(tAveX[0]);
    ((TextView)findViewById(R.id.ss_ta1)).setText(tAveX[1]);
  }
  
}
