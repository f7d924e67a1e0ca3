package cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The cards and the drawing of the small ones. */
@RunWith(RobolectricTestRunner.class)
public class StandardDeckTest {

  @Test
  public void equalCardsMeetInAHashSet() {
    Set<Card> deck = new HashSet<>(StandardDeck.getShuffledDeck(StandardDeck.HI_ACE));
    assertTrue(deck.contains(new Card(StandardDeck.SPADES, StandardDeck.HI_ACE)));
    deck.add(new Card(StandardDeck.HEARTS, 2));
    assertEquals(52, deck.size());
  }

  private static Bitmap draw(Drawable d) {
    Bitmap b = Bitmap.createBitmap(55, 77, Bitmap.Config.ARGB_8888);
    d.setBounds(0, 0, 55, 77);
    d.draw(new Canvas(b));
    return b;
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void miniCards() {
    StandardDeck deck = new StandardDeck(RuntimeEnvironment.getApplication());
    Bitmap five = draw(deck.miniCard(5, StandardDeck.CLUBS));
    // a full-size card leaves the shared paint at another text size and scale
    deck.makeCard(5, StandardDeck.CLUBS, 2f);
    assertTrue(five.sameAs(draw(deck.miniCard(5, StandardDeck.CLUBS))));
    // the high ace is drawn as an ace; a deck without pictures draws faces without them
    draw(deck.miniCard(StandardDeck.HI_ACE, StandardDeck.HEARTS));
    draw(new StandardDeck().miniCard(StandardDeck.JACK, StandardDeck.SPADES));
  }
}
