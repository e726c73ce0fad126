/*
 * Reads the activity name, the extras and the tab from system properties, then builds the intent
 * and runs the activity through setup under Robolectric. It can select a bottom-navigation tab and
 * drains the main looper. Finally it walks the window's view tree for texts and draws the window
 * into a bitmap saved as PNG.
 */
package goo.py.catcha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import goo.py.catcha.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app on Robolectric, this app's Android host here; not a test (surefire's default run
 * skips it). Run: mvn test -Dtest=AppLauncher [-Dactivity=CoinActivity] [-Dtab=1]
 * [-Dextras=name=Tom,level=3,colors=-16777216:-1:-65536] (a value with ':' is an int array).
 * Prints the texts on the screen and saves target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // What a device would tell of the media files.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));

        String name = System.getProperty("activity", "MainActivity");
        // The name is resolved only inside goo.py.catcha.activity, e.g. CoinActivity becomes
        // goo.py.catcha.activity.CoinActivity.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("goo.py.catcha.activity." + name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // With no extras property the split yields one empty string. That string has no '=' and is
        // skipped like any malformed pair; limit 2 keeps any further '=' inside the value.
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) continue;
            // This is tested before the integer case, so '-16777216:-1:-65536' becomes {-16777216,
            // -1, -65536}; a non-numeric part throws NumberFormatException.
            if (pair[1].contains(":")) {
                String[] parts = pair[1].split(":");
                int[] values = new int[parts.length];
                for (int i = 0; i < parts.length; i++) values[i] = Integer.parseInt(parts[i]);
                intent.putExtra(pair[0], values);
            } else if (pair[1].matches("-?\\d+")) {
                intent.putExtra(pair[0], Integer.parseInt(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }

        // setup drives the activity through create, start, post-create, resume and becoming
        // visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The tab option assumes the activity extends BaseActivity, as MainActivity does.
        if (System.getProperty("tab") != null) {
            ((BaseActivity) activity).getBottomNavigation().setSelectedIndex(Integer.parseInt(System.getProperty("tab")), false);
        }
        // Runs queued main-looper work, such as fragment transactions committed during setup,
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + name + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(screen);

        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes the
        // drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // E.g. -Dtab=1 on MainActivity writes target/screens/MainActivity-tab1.png.
        File file = new File("target/screens/" + name + (System.getProperty("tab") != null ? "-tab" + System.getProperty("tab") : "") + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first and skips any view that is not VISIBLE together with its whole
     * subtree. It prints each non-empty TextView, buttons and edit fields included, indented by
     * two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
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
