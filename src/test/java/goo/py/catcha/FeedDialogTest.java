/*
 * Checks FeedDialogActivity, which feeds a saved cat for coins when OK is pressed. Each test saves
 * cats and coins through TestData, opens the dialog with the cat's name, level and rare value,
 * then reads back the cat's level from the database, the coin count and feed preferences, the
 * scheduled FeedReceive alarm and the Games log. Since the feeding reward is random, coin checks
 * accept each allowed net gain.
 */
package goo.py.catcha;

import static goo.py.catcha.TestData.alarms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import goo.py.catcha.activity.FeedDialogActivity;
import goo.py.catcha.database.DataBase;
import goo.py.catcha.service.FeedReceive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedDialogTest {

    @Before
    public void enableClicks() throws Exception {
        TestData.enableClicks();
    }

    /**
     * Time of the OK press, taken just before the click so alarm delays can be measured from it.
     */
    private long clickedAt;

    /** Opens the dialog with the extras DBRecyclerViewAdapter sends for a saved cat and presses OK. */
    private FeedDialogActivity feed(String name, int level, int isRare) {
        Intent intent = new Intent(TestData.app(), FeedDialogActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("level", level);
        intent.putExtra("isRare", isRare);
        FeedDialogActivity activity = Robolectric.buildActivity(FeedDialogActivity.class, intent).setup().get();
        TestData.idle();
        clickedAt = System.currentTimeMillis();
        TestData.click(activity, R.id.ok);
        return activity;
    }

    private static int level(String name) {
        try (Cursor cursor = new DataBase(TestData.app()).getGroupData()) {
            while (cursor.moveToNext()) {
                if (name.equals(cursor.getString(cursor.getColumnIndex(DataBase.GROUP_NAME)))) {
                    return cursor.getInt(cursor.getColumnIndex(DataBase.GROUP_LEVEL));
                }
            }
        }
        // Fails the test when no saved row carries the name, rather than returning a default
        // level.
        throw new AssertionError("no cat " + name);
    }

    /**
     * Requires the next alarm to target FeedReceive and fire between delay and delay plus 5
     * seconds after the press; the margin absorbs the time spent handling the click.
     */
    private void assertFeedAlarmAfter(long delay) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(FeedReceive.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        long after = alarm.triggerAtTime - clickedAt;
        assertTrue("alarm after " + after + " ms", after >= delay && after < delay + 5000);
    }

    @Test
    public void feedingAPlainCatRaisesItsLevelAndStartsTheHalfMinutePerLevelCoolDown() {
        TestData.cat("Tom", 3, TestData.PLAIN_CAT, 0);
        TestData.coins(3);

        FeedDialogActivity activity = feed("Tom", 3, TestData.PLAIN_CAT[5]);

        // Starting from 3 coins, paying the level-3 price and getting the random reward must leave
        // 1 or 2 coins more than before.
        int net = TestData.coins() - 3;
        assertTrue("net " + net, net == 1 || net == 2);
        assertEquals(4, level("Tom"));
        // A plain cat cools down half a minute per level before feeding: 3 × 30 000 = 90 000 ms.
        assertFeedAlarmAfter(3 * 30 * 1000);
        assertFalse(TestData.prefs().getBoolean("isFeedAvailable", true));
        // last_fed_level keeps the level before feeding, 3, while the leaderboard gets the new
        // level 4.
        assertEquals(3, TestData.prefs().getInt("last_fed_level", 0));
        assertTrue(activity.isFinishing());
        assertTrue(TestData.log("Games").contains("submitScore leaderboard_level 4"));
    }

    @Test
    public void aRareCatCostsAndPaysDoubleAndCoolsDownALevelInMinutes() {
        TestData.cat("Goldie", 3, TestData.RARE_CAT, 0);
        TestData.coins(6);

        feed("Goldie", 3, TestData.RARE_CAT[5]);

        int net = TestData.coins() - 6;
        // Double pay gives a net of 2 or 4, and the cool-down is a minute per level: 3 × 60 000 =
        // 180 000 ms.
        assertTrue("net " + net, net == 2 || net == 4);
        assertEquals(4, level("Goldie"));
        assertFeedAlarmAfter(3 * 60 * 1000);
    }

    @Test
    public void tooFewCoinsShowsNoCoinAndChangesNothing() {
        TestData.cat("Tom", 9, TestData.PLAIN_CAT, 0);
        TestData.cat("Goldie", 4, TestData.RARE_CAT, 0);
        TestData.coins(5);

        FeedDialogActivity activity = feed("Tom", 9, TestData.PLAIN_CAT[5]);
        assertEquals(activity.getString(R.string.no_coin), ShadowToast.getTextOfLatestToast());
        // A rare cat costs twice its level: 5 coins are enough for level 4 only when plain.
        activity = feed("Goldie", 4, TestData.RARE_CAT[5]);
        assertEquals(activity.getString(R.string.no_coin), ShadowToast.getTextOfLatestToast());

        assertEquals(5, TestData.coins());
        assertEquals(9, level("Tom"));
        assertEquals(4, level("Goldie"));
        // Neither refused feeding schedules an alarm, marks feeding unavailable, stores a fed
        // level or logs to Games.
        assertNull(alarms().getNextScheduledAlarm());
        assertTrue(TestData.prefs().getBoolean("isFeedAvailable", true));
        assertFalse(TestData.prefs().contains("last_fed_level"));
        assertTrue(TestData.log("Games").isEmpty());
    }
}
