/*
 * Draws playing-card faces for a 100x140-unit card and supplies static helpers that build,
 * randomise and deal lists of Card objects into Hand objects. Suits are vector outlines in a
 * 200x200 box; number cards place them using the patterns and pips tables, and J, Q and K use
 * bitmaps scaled by loadImage. makeCard and miniCard record a face into a Picture wrapped as a
 * Drawable, while drawCard paints onto a caller's Canvas. Backgrounds and rank text share one
 * Paint that these methods reconfigure on every call, and colorSet and cardStyle, changed through
 * setters, pick colours and layout. Face bitmaps exist only after the Context constructor has
 * loaded them.
 */
package cards;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import melvetec.spades.R;

public class StandardDeck{
	/**
	 * Suit codes double as column indices into colors and as indices into suits, SUITS and Ss, so
	 * SPADES is 0 to match spade(), the first path.
	 */
	public static final int HEARTS=1;
	public static final int CLUBS=2;
	public static final int DIAMONDS=3;
	public static final int SPADES=0;

	/**
	 * Rank codes index RANKS directly; an ace is 1 when low and 14 when high, and every drawing
	 * method folds 14 back to 1.
	 */
	public static final int ACE=1;
	public static final int JACK=11;
	public static final int QUEEN=12;
	public static final int KING=13;
	public static final int BIG_JOKER=16;
	public static final int JOKER=15;
	public static final int LO_ACE=1;
	public static final int HI_ACE=14;

    public static final String[] Ss={"S","H","C","D"};
    
    /**
     * Card modes for drawCard and makeCard; drawCard changes its output only for ILLEGAL, which
     * shades the card.
     */
    public static final int ILLEGAL = -1;
    public static final int LEGAL = 0;
    public static final int SELECT = 1;

    static private final String TAG = "StandardDeck";

    /**
     * Card size in drawing units; face methods multiply it by their scale, so scale 1.5 records a
     * 150x210-pixel picture.
     */
    public static final int widthStd = 100, heightStd=140;

    static public final Path[] suits={spade(),heart(),club(),diamond()};

    static public final int cardColorBlue   =      0xFF003471;
    static public final int cardColorGreen  =      0xFF004F11;
    static public final int cardColorViolet =      0xFF440E62;
    static public final int cardColorRed    =      0xFFAA0000;
    static public final int cardColorOrange =      0xFFCF4700;
    static public final int cardColorGold   =      0xFF888800;
    
    /**
     * Five colour sets, one row each, chosen by colorSet; columns follow suit codes, so set 0
     * paints spades and clubs black and hearts and diamonds red, while set 4 gives each suit its
     * own colour.
     */
    static public final int[][] colors=new int[][]{
    	{Color.BLACK,    cardColorRed,       Color.BLACK,    cardColorRed},
    	{Color.BLACK,    cardColorOrange,    Color.BLACK,    cardColorOrange},
    	{cardColorBlue,  cardColorRed,       cardColorBlue,  cardColorRed},
    	{cardColorGreen, cardColorRed,       cardColorGreen, cardColorRed},
    	{cardColorViolet,cardColorRed,       cardColorBlue,  cardColorGreen},
    };
    
    static public final String[] SUITS=new String[] {
        "Spades","Hearts","Clubs","Diamonds"
    };
    
    /**
     * Labels indexed by rank code: index 0 is a placeholder and 14 repeats A, so a high ace also
     * has a label.
     */
    static public final String[] RANKS=new String[] {
        "?","A","2","3","4","5","6","7","8","9","10","J","Q","K","A"
    };

    /* One row per rank, each padded with zeros to ten pip indices (1-based into pips). */
    static public final int[][] patterns={
        {11,0,0,0,0,0,0,0,0,0},
        {12,13,0,0,0,0,0,0,0,0},
        {11,12,13,0,0,0,0,0,0,0},
        {1,4,6,9,0,0,0,0,0,0},
        {1,4,6,9,11,0,0,0,0,0},
        {1,4,5,6,9,10,0,0,0,0},
        {1,4,5,6,9,10,14,0,0,0},
        {1,4,5,6,9,10,14,15,0,0},
        {1,2,3,4, 6,7,8,9,11,0},
        {1,2,3,4, 6,7,8,9,16, 17},
    };

    /**
     * Pip positions as {column, row}: column -1, 0 or 1 is left, centre or right, and drawCard
     * maps row r to y = 10r + 5, so rows 2 to 11 span 25 to 115 of the 140-unit height.
     */
    static public final float[][] pips = {
        {-1f, 2},
        {-1f, 5},
        {-1f, 8},
        {-1f,11},
        {-1f, 6.5f},
        
        {1f, 2},
        {1f, 5},
        {1f, 8},
        {1f,11},
        {1f, 6.5f},

        {0f, 6.5f},
        {0f, 2},
        {0f, 11},
        {0f, 4},
        {0f, 9},
        {0f,3.5f},
        {0f,9.5f},
    };

    /**
     * Face art indexed [suit][rank - JACK], so 0, 1, 2 hold J, Q, K; full images are 70x118 and
     * mini ones are the top half at 46x41.
     */
    private Bitmap[][] miniJQK = new Bitmap[4][3];
    private Bitmap[][] fullJQK = new Bitmap[4][3];

    private int widthMini=55, heightMini=77;
    
    public static final int STYLE_STD=0;
    public static final int STYLE_BIG=1;
    public static final int STYLE_BIGGER=2;
    private int cardStyle=STYLE_BIGGER;

    /**
     * Background and rank-text paint shared by makeCard, drawCard and miniCard; each sets the
     * colour and text size it draws with, overwriting what the previous call left.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    private boolean noImages=false;
    
    private int colorSet=0;

    public StandardDeck(){
    	noImages=true;
        paint.setStyle(Style.FILL);
        paint.setColor(Color.LTGRAY);
        paint.setTextSize(22);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Align.CENTER);
    }

    public StandardDeck(Context context){
        paint.setStyle(Style.FILL);
        paint.setColor(Color.LTGRAY);
        paint.setTextSize(22);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Align.CENTER);
        Resources res = context.getResources();
        loadImage(res, JACK, CLUBS, R.drawable.j_clubs);
        loadImage(res, JACK, DIAMONDS, R.drawable.j_diamonds);
        loadImage(res, JACK, HEARTS, R.drawable.j_hearts);
        loadImage(res, JACK, SPADES, R.drawable.j_spades);
        loadImage(res, QUEEN, CLUBS, R.drawable.q_clubs);
        loadImage(res, QUEEN, DIAMONDS, R.drawable.q_diamonds);
        loadImage(res, QUEEN, HEARTS, R.drawable.q_hearts);
        loadImage(res, QUEEN, SPADES, R.drawable.q_spades);
        loadImage(res, KING, CLUBS, R.drawable.k_clubs);
        loadImage(res, KING, DIAMONDS, R.drawable.k_diamonds);
        loadImage(res, KING, HEARTS, R.drawable.k_hearts);
        loadImage(res, KING, SPADES, R.drawable.k_spades);
    }
    
    public int getColor(int i){
    	return colors[colorSet][i];
    }
    
    public void setColorSet(int n){
    	colorSet=n;
    }
    
    public int getCardStyle(){
    	return cardStyle;
    }
	
    public void setCardStyle(int style){
    	cardStyle=style;
    }
	
    /**
     * rank must be JACK, QUEEN or KING, since rank - JACK indexes a 3-wide array. Only the top
     * half of the image goes into the mini version; both scalings skip filtering.
     */
    public void loadImage(Resources r, int rank, int suit, int res){
    	Bitmap full = BitmapFactory.decodeResource(r, res);
    	Bitmap half = Bitmap.createBitmap(full,0,0,full.getWidth(),full.getHeight()/2);
    	fullJQK[suit][rank-JACK]=Bitmap.createScaledBitmap(full,70,118,false);
    	miniJQK[suit][rank-JACK]=Bitmap.createScaledBitmap(half,46,41,false);
    }
    
	/**
	 * Cards come off the end of the list, so hand 0 takes the last size cards, hand 1 the next
	 * size, and the list shrinks by players * size; 4 players of 13 empty a 52-card list. If it
	 * runs out, ArrayList.get throws IndexOutOfBoundsException.
	 */
	public static Hand[] deal(ArrayList<Card> deck, int players, int size, Hand[] hands){
		for(int  j=0; j<players; j++){
			hands[j].initHand();
			for(int i=0; i<size;i++){
				hands[j].addCard( deck.get(deck.size()-1) );
				deck.remove(deck.size()-1);
			}
		}
		return hands;
	}
    
	/**
	 * ran is uniform over 0 to 51: the quotient gives suit 0 to 3 and the remainder plus 2 gives
	 * ranks 2 to 14, so aces are high; ran 27 gives suit 2 (CLUBS), rank 3.
	 */
	public static Card randomCard(){
		int ran = (int) Math.floor(Math.random() * 52);
		return new Card(ran/13, ran%13 + 2);
	}
	
	/**
	 * Same dealing order as the other deal, but creates fresh Hand objects instead of resetting
	 * given ones.
	 */
	public static Hand[] deal(ArrayList<Card> deck, int players, int size){
		Hand[] hands = new Hand[players];
		for(int  j=0; j<players; j++){
			hands[j] = new Hand();
			for(int i=0; i<size;i++){
				hands[j].addCard( deck.get(deck.size()-1) );
				deck.remove(deck.size()-1);
			}
		}
		return hands;
	}
	
	/**
	 * a is 1 for HI_ACE, shifting the 13 ranks from 1..13 to 2..14; any other aceValue gives low
	 * aces. Each card also gets a random value 0 to 255 before the list is sorted by Card's
	 * natural ordering.
	 */
	public static ArrayList<Card> getShuffledDeck(int aceValue){
		ArrayList<Card> deck = new ArrayList<Card>();
		int a=aceValue==HI_ACE?1:0;
		for(int suit=0;suit<4;suit++){
			for(int rank=a+1;rank<a+14;rank++)
				deck.add(new Card(suit,rank,(int) Math.floor(Math.random()*256)));
		}
		Collections.sort(deck);
		return deck;
	}

/*
 * =======================================================================
 * Code for generating non-interactive versions of the four suits at any scale
 * =======================================================================
 */
	
	public Drawable getSuitDrawable(float s, int suit){
		// The picture is the path's bounds times s; as the outline is centred on the origin,
		// drawing it at the picture's centre fills it, so a 200-unit suit at s 0.1 gives 20 pixels
		// centred at 10.
		RectF r=new RectF();
		suits[suit].computeBounds(r, true);
		Picture p = new Picture();
		Canvas c = p.beginRecording((int)(r.width()*s), (int)(r.height()*s));
		drawSuit(c, (int)(r.width()*s/2), (int)(r.height()*s/2), s, suit);
		p.endRecording();
		return new PictureDrawable(p);
	}
	
	/**
	 * preScale after setTranslate scales the outline about its centre before moving it, so (x, y)
	 * is where that centre lands and scale 0.125 turns 200 units into 25. A local Paint leaves the
	 * shared one untouched.
	 */
	private void drawSuit(Canvas c, float x, float y, float scale, int suit){
		Path work = new Path();
		Matrix m = new Matrix();
		m.setTranslate(x,y);
		m.preScale(scale,scale);
		suits[suit].transform(m,work);
		Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Style.FILL);
		paint.setColor(colors[colorSet][suit]);
		c.drawPath(work, paint);		
	}
	
	/* Suit outlines, centred on the origin within a 200x200 box. */
	
	static public Path heart(){
		Path heart = new Path();
		heart.addArc(new RectF(-100,-100, 0, 0), 0, -175);
		heart.cubicTo(-105, 20, -20, 80, 0, 100);
		heart.cubicTo(20, 80, 105, 20, 100, -50);
		heart.addArc(new RectF(0,-100, 100, 0), 0, -180);
		return heart;
	}
	
	static public Path spade(){
		Path spade = new Path();
		spade.moveTo(0,40);
		spade.cubicTo(0,50,-15,100,-30,100);
		spade.lineTo(30,100);
		spade.cubicTo(15,100,0,50,0,40);
		spade.close();
		spade.addArc(new RectF(-100,-30,0,70),0,180);
		spade.cubicTo(-100,-20,-25,-50,0,-100);
		spade.cubicTo(25,-50,100,-20,100,20);
		spade.addArc(new RectF(0,-30,100,70),0,180);
		return spade;
	}
	
	static public Path diamond(){
		Path diamond = new Path();
		diamond.moveTo(0,-100);
		diamond.quadTo(35,-35,100,0);
		diamond.quadTo(35,35,0,100);
		diamond.quadTo(-35,35,-100,0);
		diamond.quadTo(-35,-35,0,-100);
		return diamond;
	}

	static public Path club(){
		Path club = new Path();
		club.moveTo(0,0);
		club.cubicTo(0,50,-25,100,-50,100);
		club.lineTo(50,100);
		club.cubicTo(25,100,0,50,0,0);
		club.close();
		club.addCircle(-55,25,45,Path.Direction.CW);
		club.addCircle(55,25,45,Path.Direction.CW);
		club.addCircle(0,-55,45,Path.Direction.CW);
		return club;
	}
	
	static public Drawable makeBlank(float scale){
        Picture p = new Picture();
        Canvas c = p.beginRecording((int)(widthStd*scale),(int)(heightStd*scale));
        c.scale(scale,scale);
    	drawBlank(c);
    	p.endRecording();
		return new PictureDrawable(p);
	}

	static public void drawBlank(Canvas c){
    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	paint.setStyle(Style.FILL);
    	paint.setColor(Color.LTGRAY);
    	Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    	paint2.setColor(Color.BLACK);
    	paint2.setStyle(Style.STROKE);
    	float s=10;
    	c.drawRoundRect(new RectF(0,0,widthStd,heightStd), s,s,paint);
    	c.drawRoundRect(new RectF(0,0,widthStd,heightStd), s,s,paint2);
	}

	static public Drawable makeBack(float scale){
        Picture p = new Picture();
        Canvas c = p.beginRecording((int)(widthStd*scale),(int)(heightStd*scale));
        c.scale(scale,scale);
    	drawBack(c);
    	p.endRecording();
		return new PictureDrawable(p);
	}

	static public void drawBack(Canvas c){
    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	paint.setStyle(Style.FILL);
    	paint.setColor(Color.LTGRAY);
    	Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    	paint2.setColor(Color.BLACK);
    	paint2.setStyle(Style.STROKE);
    	float s=10;
    	c.drawRoundRect(new RectF(0,0,widthStd,heightStd), s,s,paint);
    	c.drawRoundRect(new RectF(0,0,widthStd,heightStd), s,s,paint2);
    	paint.setColor(0xFFA02000);
    	c.drawRect(new RectF(s,s,widthStd-s,heightStd-s),paint);
	}

	public Drawable makeCard(Card card, float scale, int mode){
		return makeCard(card.getRank(),card.getSuit(),scale,mode);
	}
	
	public Drawable makeCard(int rank, int suit, float scale){
		return makeCard(rank,suit,scale,LEGAL);
	}
	
	public Drawable makeCard(int rank, int suit, float scale, int mode){
		// A high ace shares the low ace's label and single-pip layout.
		if(rank==HI_ACE) rank=LO_ACE;
        Picture p = new Picture();
        int width = (int) (widthStd*scale);
        int height = (int) (heightStd*scale);
        Log.d(TAG,"makecard scale="+scale);
        paint.setStyle(Style.FILL);
        paint.setColor(Color.LTGRAY);
        paint.setTextSize(20*scale);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Align.CENTER);
        paint.setTextScaleX(0.8f);
        // Recorded at pixel size; drawCard applies the scale itself, and overrides the text size
        // set above for each style.
        Canvas c = p.beginRecording(width,height);
        drawCard(c,rank,suit,scale,mode);
    	p.endRecording();
		return new PictureDrawable(p);
	}

	/**
	 * Draws at the box's top-left corner; save and restore keep the translation out of the
	 * caller's later drawing.
	 */
	public void drawCard(Canvas c, TouchBox box, float scale, int mode){
		int rank=box.rank;
		int suit=box.suit;
		int x=box.rect.left;
		int y=box.rect.top;
		c.save();
		c.translate(x, y);
    	drawCard(c,rank,suit,scale,mode);
		c.restore();
	}
	
	/** Draw a single card face up onto the given canvas at the given scale. **/
	public void drawCard(Canvas c, int rank, int suit, float scale, int mode){
		if(rank==HI_ACE) rank=LO_ACE;
        // Background, outline and rank text use pixel coordinates (units times scale); the corner
        // suit and pips are drawn after c.scale, in 100x140 units.
        int width = (int) (widthStd*scale);
        int height = (int) (heightStd*scale);
        paint.setStyle(Style.FILL);
        paint.setColor(Color.LTGRAY);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Align.CENTER);
        paint.setTextScaleX(0.8f);
        c.save();
        c.drawRoundRect(new RectF(0,0,width,height), 10*scale, 10*scale, paint);
        Matrix m = new Matrix();
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(Color.BLACK);
		// Outline width follows scale but stays between 0.5 and 1 pixel.
		paint2.setStrokeWidth(Math.min(Math.max(scale, 0.5f),1));
		paint2.setStyle(Paint.Style.STROKE);
		c.drawRoundRect(new RectF(0,0,width,height), 10*scale, 10*scale, paint2);
	    paint.setColor(colors[colorSet][suit]);
	    if(rank==10) paint.setTextScaleX(.7f);
        // Each style sets the rank's pixel size and position plus a matrix placing the corner suit
        // in card units; STYLE_STD shrinks the 200-unit outline by 0.06 to 12 units centred at
        // (10, 35).
        switch(cardStyle){
    	case STYLE_BIG:
    		paint.setTextSize(48*scale);
    		c.drawText(RANKS[rank],20*scale,45*scale,paint);
    		m.setTranslate(21,71);
    		m.preScale(.15f,.15f);
    		break;
    	case STYLE_BIGGER:
    		paint.setTextSize(80*scale);
    		c.drawText(RANKS[rank],width*.33f,height/2,paint);
    		m.setTranslate(67,105);
    		m.preScale(.25f,.25f);
    		break;
    	case STYLE_STD: default:
    		paint.setTextSize(20*scale);
    		c.drawText(RANKS[rank],10*scale,23*scale,paint);
    		m.setTranslate(10,35);
    		m.preScale(.06f,.06f);
    	}
        c.scale(scale,scale);
        Path work = new Path(suits[suit]);
        work.transform(m);
        c.drawPath(work, paint);
        // In STYLE_BIG the pip area shrinks to two thirds and moves to the lower right, mapping
        // (0, 0)-(100, 140) to about (33, 47)-(100, 140) beside the large rank.
        if(cardStyle==STYLE_BIG){
        	c.translate(100f/3, 140f/3);
        	c.scale(.67f,.67f);
        }
		if(cardStyle != STYLE_BIGGER){
	        // Ranks 1 to 10 draw pips; higher ranks use rank - JACK, 0 to 2 for J, Q, K, as the
	        // face index.
	        if(rank<11 && rank>0){
		    	for(int i=0;i<rank;i++){
		    		// Row rank-1 of patterns lists 1-based pip numbers, and only its first rank
		    		// entries are read, so the zero padding is never reached.
		    		float[] pip = pips[patterns[rank-1][i]-1];
		    		float s = rank==1 && suit==0 ? .25f : .125f;
		    		// At scale 1 the centre column is at x = (100 + 6) / 2 = 53, the others 22
		    		// units either side; seven of hearts' first pip {-1, 2} lands at (31, 25).
		    		drawSuit(c,pip[0]*22+((float)width/scale+6)/2,pip[1]*10+5,s,suit);
		    	}
	        }
	        else{
	        	int ord=rank-JACK;
	        	// 70x118 art at (18, 12) ends at (88, 130), inside the card; the small suit is
	        	// drawn over its upper-left corner.
	        	if(!noImages)c.drawBitmap(fullJQK[suit][ord],18,12,null);
	        	drawSuit(c,28,22,.09f,suit);
	        }
		}
    	// Restoring undoes c.scale and the STYLE_BIG shift, so the shading below covers the card
    	// in pixels.
    	c.restore();
    	if(mode == ILLEGAL){
    		// Alpha 64 of 255 black darkens the card; the shared paint keeps this colour until the
    		// next call sets it again.
    		paint.setARGB(64, 0,0,0);
    		   c.drawRoundRect(new RectF(0,0,width,height), 10*scale, 10*scale,paint);
    	}
	}
	
	/**
	 * Sets the shared paint's text size and scale itself, since makeCard and drawCard leave theirs;
	 * style and alignment stay the bold centred text that every method sets.
	 */
	public Drawable miniCard(int rank, int suit){
		if(rank==HI_ACE) rank=LO_ACE; // as in drawCard
		paint.setTextSize(22);
		paint.setTextScaleX(rank==10 ? .8f : 1f);
        Picture p = new Picture();
        Canvas c = p.beginRecording(widthMini,heightMini);
    	paint.setColor(Color.LTGRAY);
    	c.drawRoundRect(new RectF(0,0,widthMini,heightMini), 5, 5, paint);
	    paint.setColor(colors[colorSet][suit]);
	    c.drawText(RANKS[rank],widthMini*.25f,20,paint);
	    drawSuit(c, (float) (widthMini*.67),14,.09f,suit);
	    if(rank<11 && rank>0){
	    	// Pips use a canvas scaled to a third: x = 82 ± 30 (3 * 55 / 2 in integer division)
	    	// and y = 80 + 10 * row, so row 2 gives 100, about 33 pixels.
	    	c.scale(.33f,.33f);
	    	for(int i=0;i<rank;i++){
	    		float[] pip = pips[patterns[rank-1][i]-1];
	    		float s=.15f; if(rank==1) s=suit==0?.4f:.25f;
	    		drawSuit(c,3*widthMini/2+30*pip[0],80+10*pip[1],s,suit);
	    	}
	    }
	    else{
	    	int ord=rank-JACK;
	    	// The 46x41 bitmap at (4, 28) ends at (50, 69), inside the 55x77 card. Without a
	    	// Context no face bitmaps exist, as in drawCard.
	    	if(!noImages)c.drawBitmap(miniJQK[suit][ord],4,28,null);
	    	// Unlike the pips, the small suit is placed in unscaled pixels, since only the pip
	    	// branch scales the canvas.
	    	drawSuit(c,11,36,.06f,suit);
	    }
    	p.endRecording();
		return new PictureDrawable(p);
	}
	
}
