/*
 * Calls each broadcast receiver and the token service directly with the app context and checks
 * what they leave behind: the notification posted under its id, the flags written to the meow
 * preferences and the log. TimeChanged is checked differently: first that the manifest registers
 * it for ACTION_TIME_CHANGED, then that handling the broadcast changes no preference and posts
 * nothing.
 */
package goo.py.catcha;

import static goo.py.catcha.TestData.notifications;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import goo.py.catcha.activity.MainActivity;
import goo.py.catcha.service.AlarmReceive;
import goo.py.catcha.service.FeedReceive;
import goo.py.catcha.service.FirebaseInstanceIDService;
import goo.py.catcha.service.HeartReceive;
import goo.py.catcha.service.TimeChanged;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void alarmReceiveTellsThatACatOrAThiefCame() {
        // fish_loaded is set first so the test can see AlarmReceive clear it.
        TestData.prefs().edit().putBoolean("fish_loaded", true).commit();

        new AlarmReceive().onReceive(TestData.app(), new Intent(TestData.app(), AlarmReceive.class));

        Notification notification = notifications().getNotification(111);
        assertNotNull(notification);
        // Thief or cat is a random outcome, so the title is checked against whichever one was
        // written to isThief.
        boolean thief = TestData.prefs().getBoolean("isThief", false);
        assertEquals(TestData.app().getString(thief ? R.string.oops_thief : R.string.cat_came), title(notification));
        assertTrue(TestData.prefs().contains("isThief"));
        assertTrue(TestData.prefs().getBoolean("isCatEaten", false));
        assertEquals(false, TestData.prefs().getBoolean("fish_loaded", true));
        // Tapping the notification must open MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void feedReceiveTellsThatFeedingIsAvailable() {
        new FeedReceive().onReceive(TestData.app(), new Intent(TestData.app(), FeedReceive.class));

        // Feed and heart notifications use ids 112 and 113, apart from the alarm's 111.
        Notification notification = notifications().getNotification(112);
        assertNotNull(notification);
        assertEquals(TestData.app().getString(R.string.feed_available), title(notification));
        assertTrue(TestData.prefs().getBoolean("isFeedAvailable", false));
    }

    @Test
    public void heartReceiveTellsThatAHeartIsAvailable() {
        new HeartReceive().onReceive(TestData.app(), new Intent(TestData.app(), HeartReceive.class));

        Notification notification = notifications().getNotification(113);
        assertNotNull(notification);
        assertEquals(TestData.app().getString(R.string.heart_available), title(notification));
        assertTrue(TestData.prefs().getBoolean("isHeartAvailable", false));
    }

    @Test
    public void startingTheTokenServiceLogsThatATokenArrived() {
        // startCommand with flags 0 and start id 1 runs the service once.
        Robolectric.buildService(FirebaseInstanceIDService.class).create().startCommand(0, 1);

        assertTrue(TestData.log("GameRank").contains("Refreshed token received"));
    }

    @Test
    public void timeChangedListensForTimeSetAndChangesNothing() {
        // setPackage limits the receiver query to this app.
        Intent timeSet = new Intent(Intent.ACTION_TIME_CHANGED).setPackage(TestData.app().getPackageName());
        List<String> receivers = new ArrayList<>();
        for (ResolveInfo info : TestData.app().getPackageManager().queryBroadcastReceivers(timeSet, 0)) {
            receivers.add(info.activityInfo.name);
        }
        assertTrue(receivers.toString(), receivers.contains(TimeChanged.class.getName()));

        TestData.prefs().edit().putBoolean("fish_loaded", true).putInt("coin_count", 3).commit();
        // A snapshot of all preferences, compared after the call, exposes any write at all.
        Map<String, ?> before = TestData.prefs().getAll();
        new TimeChanged().onReceive(TestData.app(), timeSet);

        assertEquals(before, TestData.prefs().getAll());
        assertEquals(0, notifications().size());
    }
}
