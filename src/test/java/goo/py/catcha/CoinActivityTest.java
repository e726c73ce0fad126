/*
 * Robolectric tests for the coin shop screen. Each test stores a coin balance and a fish_count
 * preference, builds the activity through start, then clicks purchase rows, video views or
 * permission results. It then checks the stored counts, the toolbar subtitle, dialogs, snackbars
 * and toasts. start must run before the other helpers, since they read views of the activity it
 * returns. Every click is followed by idle before anything is asserted.
 */
package goo.py.catcha;

import static goo.py.catcha.TestData.click;
import static goo.py.catcha.TestData.showsText;
import static goo.py.catcha.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import goo.py.catcha.activity.CoinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinActivityTest {

    /**
     * Runs before each test, ahead of any activity built by start.
     */
    @Before
    public void enableClicks() throws Exception {
        TestData.enableClicks();
    }

    /**
     * The counts are written before setup because the activity is created inside setup, so
     * whatever it reads on creation is already in place.
     */
    private static CoinActivity start(int coins, int fish) {
        TestData.coins(coins);
        TestData.prefs().edit().putInt("fish_count", fish).commit();
        CoinActivity activity = Robolectric.buildActivity(CoinActivity.class).setup().get();
        idle();
        return activity;
    }

    private static String subtitle(CoinActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle().toString();
    }

    /**
     * The subtitle text the activity is expected to show; for example, 12 coins gives "12 "
     * followed by the coin string.
     */
    private static String balance(CoinActivity activity, int coins) {
        return coins + " " + activity.getString(R.string.coin);
    }

    /**
     * row is the child index inside purchase_list. The click lands on that row's cost view, not on
     * the row itself.
     */
    private static void buyRow(CoinActivity activity, int row) {
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.purchase_list);
        rows.getChildAt(row).findViewById(R.id.cost).performClick();
        idle();
    }

    /**
     * The -1 default lets an assertion tell a missing key apart from a stored zero.
     */
    private static int fish() {
        return TestData.prefs().getInt("fish_count", -1);
    }

    /**
     * Searches the whole decor view, so a snackbar counts wherever it is attached.
     */
    private static boolean snackbar(CoinActivity activity, int message) {
        return showsText(activity.getWindow().getDecorView(), activity.getString(message));
    }

    @Test
    public void eachRowBuysItsFishForItsCoinsAfterConfirming() {
        CoinActivity activity = start(12, 0);
        assertEquals(balance(activity, 12), subtitle(activity));
        // Each pair is {fish gained, coins spent}: 1 for 1, 5 for 4, 10 for 7. Starting from 12,
        // the balance goes 11, 7, 0, which spends it exactly.
        int[][] rows = {{1, 1}, {5, 4}, {10, 7}};
        int coins = 12;
        for (int row = 0; row < 3; row++) {
            // Resetting to zero before each row makes the assertion below check that row's fish
            // alone, not a running total.
            TestData.prefs().edit().putInt("fish_count", 0).commit();
            buyRow(activity, row);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            idle();
            coins -= rows[row][1];
            assertEquals(rows[row][0], fish());
            assertEquals(coins, TestData.coins());
            assertEquals(balance(activity, coins), subtitle(activity));
        }
    }

    @Test
    public void passingTenFishOrLackingCoinsRefusesWithASnackbarAndChangesNothing() {
        // The fish key is removed only after start, so the activity was built seeing 6 fish. With
        // 4 coins, row 0 then shows no_more_coin and opens no dialog.
        CoinActivity activity = start(4, 6);
        TestData.prefs().edit().remove("fish_count").commit();
        buyRow(activity, 0);
        assertTrue(snackbar(activity, R.string.no_more_coin));
        assertNull(ShadowDialog.getLatestDialog());

        // Three coins is one short of row 1's price of 4 in the table of the first test.
        TestData.coins(3);
        TestData.prefs().edit().putInt("fish_count", 0).commit();
        buyRow(activity, 1);
        assertTrue(snackbar(activity, R.string.no_coin));
        assertNull(ShadowDialog.getLatestDialog());

        // Neither refusal wrote anything: the values are the ones the test itself stored.
        assertEquals(0, fish());
        assertEquals(3, TestData.coins());
    }

    @Test
    public void eachVideoPaysFiveCoinsAndTheEmptyOfferwallPaysNothing() {
        // Starting from zero makes each video's payment of 5 visible: 0, then 5, then 10.
        CoinActivity activity = start(0, 0);

        click(activity, R.id.video_watch_view);
        assertEquals(5, TestData.coins());
        click(activity, R.id.video_watch_view_second);
        assertEquals(10, TestData.coins());
        assertEquals(balance(activity, 10), subtitle(activity));

        // The toast count is taken first so the test can show that the receive click raises no
        // toast and leaves the balance at 10.
        int toasts = ShadowToast.shownToastCount();
        click(activity, R.id.receive);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(10, TestData.coins());
        assertEquals("0", ((TextView) activity.findViewById(R.id.unreceived_coin)).getText().toString());

        // The charger views are only checked to leave the activity open.
        for (int id : new int[]{R.id.charger1, R.id.charger2, R.id.charger3, R.id.charger4}) {
            click(activity, id);
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusingThePhoneStatePermissionClosesTheShop() {
        // The activity asks for READ_PHONE_STATE while it is set up. The test replays that
        // request's code with each result.
        CoinActivity activity = start(0, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};

        // A grant leaves the shop open. The denial that follows toasts need_permission and
        // finishes the activity.
        activity.onRequestPermissionsResult(request.requestCode, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());

        activity.onRequestPermissionsResult(request.requestCode, permissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.need_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
