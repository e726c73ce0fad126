package goo.py.catcha;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import goo.py.catcha.database.DataBase;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Shared set-up for the tests: the app's preferences and saved cats. */
final class TestData {

    static final int[] PLAIN_CAT = {1, 0, 1, 0, 1, 50};
    static final int[] RARE_CAT = {0, 1, 0, 1, 0, 5};
    static final int[] COLORS = {0xFF8D6E63, 0xFFF48FB1, 0xFF1976D2};

    private TestData() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ButterKnife takes one click a main-looper frame and lets clicks in again by a post, which
     * Robolectric drops when it resets the looper between tests.
     */
    static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("meow", Context.MODE_PRIVATE);
    }

    static void coins(int coins) {
        prefs().edit().putInt("coin_count", coins).commit();
    }

    static int coins() {
        return prefs().getInt("coin_count", 0);
    }

    /** Saves a cat as CatNameDialogActivity does. */
    static void cat(String name, int level, int[] booleans, int background) {
        new DataBase(app()).setGroupData(name, booleans, COLORS, level, background);
    }

    static void cats(int count) {
        for (int i = 0; i < count; i++) {
            cat("cat" + i, 1, PLAIN_CAT, 0);
        }
    }

    /** What the Games stand-in logged. */
    static List<String> gamesLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Games")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
