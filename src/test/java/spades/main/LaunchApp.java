/*
 * Launches the activity the app's package declares as its launcher, found the same way Android
 * finds it. It then walks the visible view tree to print every text, and renders the whole window
 * into a PNG. printTexts walks the tree depth first and skips any view that isn't visible, along
 * with everything under it.
 */
package spades.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does: the launcher activity comes from the package manager's launch
 * intent. Prints the texts on the screen and saves a picture of it as target/start.png. Run by
 * the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // forName and asSubclass turn the launcher's class name into the typed class that
    // buildActivity needs, and fail at once if it isn't an Activity.
    Class<? extends Activity> cls =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup runs the activity through create, start and resume and makes it visible, so the decor
    // view is laid out before it is sized for the bitmap.
    Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
    View root = activity.getWindow().getDecorView();
    System.out.println("Started " + cls.getName());
    printTexts(root);
    Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(picture));
    // The path is relative, so the file lands under target in the directory the tests run from.
    File file = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Picture: " + file.getAbsolutePath());
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    // Buttons and edit fields are TextViews too, so their labels print as well.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
