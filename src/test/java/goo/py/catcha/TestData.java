package goo.py.catcha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import goo.py.catcha.activity.MainActivity;
import goo.py.catcha.database.DataBase;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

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

    /** Starts the app on the page of the given bottom-navigation tab. */
    static ActivityController<MainActivity> page(int tab) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        controller.get().getBottomNavigation().setSelectedIndex(tab, false);
        idle();
        return controller;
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

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Scrolls a list to its end, so that cards scrolled out of sight are bound again to later rows. */
    static void scrollToEnd(RecyclerView list) {
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight() / 2);
            idle();
        }
    }

    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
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

    /** What was logged under tag, e.g. by the Games stand-in. */
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
