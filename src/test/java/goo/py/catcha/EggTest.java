/*
 * Robolectric tests for the egg grid page and EggBrokeActivity. egg writes rows into EggDataBase,
 * and savedCount reads them back by group_name, which lets tests compare the screen's count with
 * the stored one. crack stores an egg and opens EggBrokeActivity with the same four extras the
 * grid passes on a tap. confirm presses the positive button of the latest MaterialDialog. The
 * tests trace how taps, the hammer and a video lower the count, when the count is saved, and what
 * breaking the egg at zero pays.
 */
package goo.py.catcha;

import static goo.py.catcha.TestData.click;
import static goo.py.catcha.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import goo.py.catcha.activity.CatNameDialogActivity;
import goo.py.catcha.activity.EggBrokeActivity;
import goo.py.catcha.activity.MainActivity;
import goo.py.catcha.database.EggDataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EggTest {

    /**
     * Runs before each test, ahead of the activities built below.
     */
    @Before
    public void enableClicks() throws Exception {
        TestData.enableClicks();
    }

    /**
     * A fixed card color, compared back against a card's background and the color extra.
     */
    private static final int COLOR = 0xFF42A5F5;

    /**
     * isRare is an int: these tests pass 50 for a plain egg and 5 for a rare one.
     */
    private static void egg(String name, int count, int color, int isRare) {
        new EggDataBase(TestData.app()).setGroupData(name, count, color, isRare);
    }

    /** The saved count of the egg, or null when it is gone. */
    private static Integer savedCount(String name) {
        // The cursor is closed by try-with-resources. The scan returns the first matching row's
        // group_level, so with duplicate names the first row wins.
        try (Cursor c = new EggDataBase(TestData.app()).getGroupData()) {
            while (c.moveToNext()) {
                if (name.equals(c.getString(c.getColumnIndex("group_name")))) {
                    return c.getInt(c.getColumnIndex("group_level"));
                }
            }
        }
        return null;
    }

    /**
     * Page index 2 of MainActivity is the egg page these tests inspect.
     */
    private static MainActivity eggPage() {
        return TestData.page(2).get();
    }

    /**
     * The egg is stored first so savedCount has a row to compare with the count the activity
     * shows.
     */
    private static ActivityController<EggBrokeActivity> crack(String name, int count, int isRare) {
        egg(name, count, COLOR, isRare);
        Intent intent = new Intent(TestData.app(), EggBrokeActivity.class)
                .putExtra("name", name).putExtra("is_rare", isRare).putExtra("color", COLOR).putExtra("count", count);
        ActivityController<EggBrokeActivity> controller = Robolectric.buildActivity(EggBrokeActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static String shownCount(EggBrokeActivity a) {
        return ((TextView) a.findViewById(R.id.count)).getText().toString();
    }

    /**
     * Takes the most recent dialog, so it must follow the click that opened it, and then lets the
     * click's work finish.
     */
    private static void confirm() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    @Test
    public void eggPageShowsEggCardsAndATapOpensTheEggWithItsExtras() {
        egg("plain", 300, COLOR, 50);
        egg("rare", 1000, 0xFFFFD54F, 5);
        MainActivity activity = eggPage();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        // The rare egg, stored second, sits at child 0, and only its card shows rare_star.
        assertEquals(2, grid.getChildCount());
        View rare = grid.getChildAt(0);
        View plain = grid.getChildAt(1);
        assertEquals("1000", ((TextView) rare.findViewById(R.id.cat_level_title)).getText().toString());
        assertEquals(View.VISIBLE, rare.findViewById(R.id.rare_star).getVisibility());
        assertEquals("300", ((TextView) plain.findViewById(R.id.cat_level_title)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.rare_star).getVisibility());
        assertEquals(COLOR, ((CardView) plain).getCardBackgroundColor().getDefaultColor());

        // The tapped card starts EggBrokeActivity carrying its own name, is_rare, color and count.
        plain.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EggBrokeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("plain", started.getStringExtra("name"));
        assertEquals(50, started.getIntExtra("is_rare", -1));
        assertEquals(COLOR, started.getIntExtra("color", 0));
        assertEquals(300, started.getIntExtra("count", -1));
    }

    @Test
    public void eggPageWithoutEggsShowsTheEmptyView() {
        MainActivity activity = eggPage();
        // With no eggs the empty view is VISIBLE; with eggs it is INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount());
    }

    @Test
    public void tapsLowerTheCountAndLeavingSavesIt() {
        // Two taps show 8 while the database still holds 10. Only pause writes 8, and it also
        // finishes the activity.
        ActivityController<EggBrokeActivity> controller = crack("egg", 10, 50);
        EggBrokeActivity a = controller.get();
        assertEquals("10", shownCount(a));
        click(a, R.id.egg_view);
        click(a, R.id.egg_view);
        assertEquals("8", shownCount(a));
        assertEquals(Integer.valueOf(10), savedCount("egg"));

        controller.pause();
        assertEquals(Integer.valueOf(8), savedCount("egg"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aTapAtZeroEitherPaysCoinsOrHatchesACatAndTheEggIsGone() {
        TestData.coins(3);
        // With a count of 1, the first tap reaches 0 without finishing. The tap at 0 deletes the
        // egg and finishes, with one of two outcomes. Either nothing starts and 40 coins are paid
        // (3 becomes 43), or CatNameDialogActivity opens with five 0-or-1 traits, a last value
        // from 0 to 99 and three colors, and the coins stay at 3.
        EggBrokeActivity a = crack("egg", 1, 50).get();
        click(a, R.id.egg_view);
        assertEquals("0", shownCount(a));
        assertFalse(a.isFinishing());

        click(a, R.id.egg_view);
        assertNull(savedCount("egg"));
        assertTrue(a.isFinishing());
        Intent started = shadowOf(a).getNextStartedActivity();
        if (started == null) {
            assertEquals(43, TestData.coins());
            assertEquals("40" + a.getString(R.string.coin_get), ShadowToast.getTextOfLatestToast());
        } else {
            assertEquals(3, TestData.coins());
            assertEquals(CatNameDialogActivity.class.getName(), started.getComponent().getClassName());
            int[] booleans = started.getIntArrayExtra("booleans");
            assertEquals(6, booleans.length);
            for (int i = 0; i < 5; i++) {
                assertTrue(booleans[i] == 0 || booleans[i] == 1);
            }
            assertTrue(booleans[5] >= 0 && booleans[5] < 100);
            assertEquals(3, started.getIntArrayExtra("colors").length);
            assertEquals(a.getString(R.string.new_cat), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theHammerCostsTenCoinsTakesTwoHundredAndCracksARareEggForFifty() {
        // First hammer: 350 minus 200 leaves 150, and 25 coins become 15, while the database keeps
        // 350. Second hammer: the count is clamped to 0 and costs 10 more. The rare egg pays 50,
        // so the balance is 5 + 50 = 55, where a plain egg pays 40.
        TestData.coins(25);
        EggBrokeActivity a = crack("egg", 350, 5).get();

        click(a, R.id.hammer_view);
        confirm();
        assertEquals("150", shownCount(a));
        assertEquals(15, TestData.coins());
        assertEquals(Integer.valueOf(350), savedCount("egg"));
        assertFalse(a.isFinishing());

        click(a, R.id.hammer_view);
        confirm();
        assertEquals("0", shownCount(a));
        assertEquals(55, TestData.coins());
        assertEquals("50" + a.getString(R.string.coin_get), ShadowToast.getTextOfLatestToast());
        assertNull(savedCount("egg"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theHammerUnderTenCoinsOnlyToastsNoCoin() {
        // Nine coins is below the price of 10, so only no_coin is toasted: no dialog, and the
        // count and coins are unchanged.
        TestData.coins(9);
        EggBrokeActivity a = crack("egg", 350, 50).get();
        click(a, R.id.hammer_view);

        assertEquals(a.getString(R.string.no_coin), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("350", shownCount(a));
        assertEquals(9, TestData.coins());
    }

    @Test
    public void aWatchedVideoTakesTwoHundredFiftyAndSavesItThenCracksTheEgg() {
        // The video needs no coins. Unlike taps, its reduction from 300 to 50 is saved at once.
        // The second video reaches 0, pays 40 for the plain egg, deletes it and finishes.
        TestData.coins(0);
        EggBrokeActivity a = crack("egg", 300, 50).get();

        click(a, R.id.video_view);
        confirm();
        assertEquals("50", shownCount(a));
        assertEquals(Integer.valueOf(50), savedCount("egg"));
        assertFalse(a.isFinishing());

        click(a, R.id.video_view);
        confirm();
        assertEquals("0", shownCount(a));
        assertEquals(40, TestData.coins());
        assertNull(savedCount("egg"));
        assertTrue(a.isFinishing());
    }
}
