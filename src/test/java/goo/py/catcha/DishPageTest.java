/*
 * Robolectric tests for MainActivity's dish page. Each test seeds preference keys (fish_count,
 * isCatEaten, fish_loaded, isThief and the stored cat record boolean0..5 and color0..2) and then
 * builds the activity through start. Loading a fish is checked through the alarm it schedules,
 * which must target AlarmReceive, and through the delay of that alarm. The cat tests check the
 * drawn cat view, the record written to preferences, the rare-coat rule, the state after a pause
 * and resume, and the count of long presses that leads to NyanCatActivity.
 */
package goo.py.catcha;

import static goo.py.catcha.TestData.showsText;
import static goo.py.catcha.TestData.notifications;
import static goo.py.catcha.TestData.alarms;
import static goo.py.catcha.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import goo.py.catcha.activity.MainActivity;
import goo.py.catcha.activity.NyanCatActivity;
import goo.py.catcha.service.AlarmReceive;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DishPageTest {

    /**
     * Set by start and kept so a test can pause and resume the same activity; null until start
     * runs.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A linear scan that returns false for an empty palette.
     */
    private static boolean contains(int[] palette, int color) {
        for (int c : palette) if (c == color) return true;
        return false;
    }

    /**
     * Marks a cat as having eaten the fish, with the dish no longer loaded, so the next start
     * shows the visiting cat.
     */
    private static void catEatenFish() {
        TestData.prefs().edit().putBoolean("isCatEaten", true).putBoolean("fish_loaded", false).commit();
    }

    /**
     * The time is taken before the click, so the returned delay is measured from just before the
     * press. For example, an alarm at before + 300000 returns 300000 ms. The method asserts that
     * an alarm exists and that its intent targets AlarmReceive.
     */
    private static long loadFishAndGetAlarmDelay(MainActivity a) {
        long before = System.currentTimeMillis();
        TestData.click(a, R.id.floatingActionButton);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmReceive.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm.triggerAtTime - before;
    }

    @Test
    public void firstFishOnAnEmptyDishCallsACatAtOnceWithTheTutorial() {
        // 10 fish and 7 coins; loading one fish must leave 9 in both the preference and the label.
        TestData.prefs().edit().putInt("fish_count", 10).putInt("coin_count", 7).commit();
        MainActivity a = start();
        assertEquals("7", text(a, R.id.coin_count));
        assertEquals("10", text(a, R.id.fish_count));

        long delay = loadFishAndGetAlarmDelay(a);

        // A delay under one second means the first cat is called at once.
        assertTrue("alarm " + delay + " ms from now", delay >= 0 && delay < 1000);
        assertEquals(9, TestData.prefs().getInt("fish_count", -1));
        assertEquals("9", text(a, R.id.fish_count));
        assertEquals(a.getString(R.string.shh), text(a, R.id.dish_text));
        assertTrue(TestData.prefs().getBoolean("fish_loaded", false));
        assertTrue(showsText(a.getWindow().getDecorView(), a.getString(R.string.tutorial)));
    }

    @Test
    public void withACatSavedTheNextCatComesFourToSixMinutesLater() {
        TestData.cats(1);
        MainActivity a = start();

        long delay = loadFishAndGetAlarmDelay(a);

        // The window is 240000 to 361000 ms. The extra second allows for time passing between the
        // clock read and the scheduling.
        assertTrue("alarm " + delay + " ms from now", delay >= 4 * 60_000 && delay <= 6 * 60_000 + 1000);
        assertFalse(showsText(a.getWindow().getDecorView(), a.getString(R.string.tutorial)));
    }

    @Test
    public void withNoFishLeftTheDishStaysEmpty() {
        // With zero fish the click only toasts no_fish. No alarm is set and neither preference
        // changes.
        TestData.prefs().edit().putInt("fish_count", 0).commit();
        MainActivity a = start();

        TestData.click(a, R.id.floatingActionButton);

        assertEquals(a.getString(R.string.no_fish), ShadowToast.getTextOfLatestToast());
        assertNull(alarms().getNextScheduledAlarm());
        assertEquals(0, TestData.prefs().getInt("fish_count", -1));
        assertFalse(TestData.prefs().getBoolean("fish_loaded", false));
    }

    @Test
    public void aVisitingCatIsDrawnKeptAndClearsTheNotifications() {
        catEatenFish();
        // The two notifications are posted before start so the test can see that showing the cat
        // cancels both.
        NotificationManager manager = (NotificationManager) TestData.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(TestData.app()).setSmallIcon(R.drawable.stat_icon).build();
        manager.notify(111, notification);
        manager.notify(112, notification);

        MainActivity a = start();

        ViewGroup cat = (ViewGroup) a.findViewById(R.id.dish_cat_image);
        assertEquals(View.VISIBLE, cat.getVisibility());
        assertEquals(11, cat.getChildCount());
        assertNull(notifications().getNotification(111));
        assertNull(notifications().getNotification(112));

        SharedPreferences prefs = TestData.prefs();
        // The cat's record, boolean0..5 and color0..2, is written when the cat is drawn.
        for (int i = 0; i <= 5; i++) assertTrue("boolean" + i, prefs.contains("boolean" + i));
        for (int i = 0; i <= 2; i++) assertTrue("color" + i, prefs.contains("color" + i));
        // color0 is the coat, and the dish text is tinted with it.
        int coat = prefs.getInt("color0", 0);
        assertEquals(coat, ((TextView) a.findViewById(R.id.dish_text)).getCurrentTextColor());
        int[] rarePalette = a.getResources().getIntArray(R.array.colorRareCat);
        // Rarity rule: boolean5 of 10 or less means rare, so the coat comes from colorRareCat,
        // otherwise from colorCat, and isRare matches. For example, boolean5 = 7 gives a rare cat.
        // The -1 default cannot hide a missing key, because the key was asserted to exist above.
        boolean rare = prefs.getInt("boolean5", -1) <= 10;
        assertEquals(rare, contains(rarePalette, coat));
        assertEquals(!rare, contains(a.getResources().getIntArray(R.array.colorCat), coat));
        assertEquals(rare, prefs.getBoolean("isRare", false));

        // A snapshot of every preference taken before pause and resume. Equality afterwards, with
        // the same child count and text color, shows that resuming neither redraws nor rewrites
        // the cat.
        Map<String, ?> shown = prefs.getAll();
        controller.pause().resume();
        idle();

        assertEquals(shown, prefs.getAll());
        assertEquals(11, cat.getChildCount());
        assertEquals(coat, ((TextView) a.findViewById(R.id.dish_text)).getCurrentTextColor());
    }

    @Test
    public void aThiefLeavesAnEmptyDishSayingOops() {
        catEatenFish();
        // With isThief set the dish says oops, the cat view is gone and empty, and no record is
        // stored.
        TestData.prefs().edit().putBoolean("isThief", true).commit();

        MainActivity a = start();

        assertEquals(a.getString(R.string.oops), text(a, R.id.dish_text));
        ViewGroup cat = (ViewGroup) a.findViewById(R.id.dish_cat_image);
        assertEquals(View.GONE, cat.getVisibility());
        assertEquals(0, cat.getChildCount());
        assertFalse(TestData.prefs().contains("boolean0"));
    }

    @Test
    public void aStoredCatWithARareCoatIsShownAsRare() {
        catEatenFish();
        // The coat is the last entry of the rare palette, with the plain traits from TestData.
        // boolean5 reads back as 50, above the limit of 10, yet isRare is true, so here rarity
        // follows the stored coat.
        int[] rarePalette = TestData.app().getResources().getIntArray(R.array.colorRareCat);
        int coat = rarePalette[rarePalette.length - 1];
        SharedPreferences.Editor editor = TestData.prefs().edit();
        for (int i = 0; i <= 5; i++) editor.putInt("boolean" + i, TestData.PLAIN_CAT[i]);
        editor.putInt("color0", coat).putInt("color1", TestData.COLORS[1]).putInt("color2", TestData.COLORS[2]).commit();

        MainActivity a = start();

        assertEquals(a.getString(R.string.wild_rare_cat), text(a, R.id.dish_text));
        assertTrue(TestData.prefs().getBoolean("isRare", false));
        assertEquals(coat, TestData.prefs().getInt("color0", 0));
        assertEquals(50, TestData.prefs().getInt("boolean5", 0));
    }

    @Test
    public void longPressesOnTheCatMeowThenOpenTheNyanCat() {
        catEatenFish();
        MainActivity a = start();
        View cat = a.findViewById(R.id.dish_cat_image);
        String meow = a.getString(R.string.meow_cat);

        // Each of the first three long presses toasts meow_cat and starts nothing. The fourth
        // press, or else a fifth, must open NyanCatActivity with seek_nyan_cat set, so either
        // count passes.
        for (int press = 1; press <= 3; press++) {
            ShadowToast.reset();
            cat.performLongClick();
            idle();
            assertEquals(meow, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        cat.performLongClick();
        idle();
        Intent started = shadowOf(a).getNextStartedActivity();
        if (started == null) {
            cat.performLongClick();
            idle();
            started = shadowOf(a).getNextStartedActivity();
        }

        assertNotNull(started);
        assertEquals(NyanCatActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("seek_nyan_cat", false));
    }
}
