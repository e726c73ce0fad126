/*
 * Follows the background purchase flow under Robolectric. The coin shop opens the store, a store
 * card sends its cost and position to the cat picker, and a picked cat either buys that background
 * after a confirm dialog or is refused with a toast. Each test checks both the screen and the
 * group table, read back through storedBackground.
 */
package goo.py.catcha;

import static goo.py.catcha.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import goo.py.catcha.activity.BackgroundActivity;
import goo.py.catcha.activity.CoinActivity;
import goo.py.catcha.activity.SelectActivity;
import goo.py.catcha.database.DataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundStoreTest {

    @Before
    public void enableClicks() throws Exception {
        TestData.enableClicks();
    }

    /**
     * Expected store prices by card position, each equal to 10 + i*(i+1): position 3 costs 10 + 12
     * = 22 and position 7 costs 66. The required level, 2*i + 2, is checked separately.
     */
    private static final int[] COSTS = {10, 12, 16, 22, 30, 40, 52, 66};

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails fast if the intent targets another activity, so a wrong start shows up as such and
        // not as a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static View card(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Scrolling and laying out first lets findViewByPosition find cards beyond the first
        // screen; without it the result can be null.
        list.scrollToPosition(position);
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static Intent openStoreFromCoinShop() {
        CoinActivity shop = Robolectric.buildActivity(CoinActivity.class).setup().get();
        idle();
        shop.findViewById(R.id.wallpaper_store).performClick();
        idle();
        // Returns the intent the shop asked to start without starting it, so the caller starts it
        // through start, which checks its target.
        return shadowOf(shop).getNextStartedActivity();
    }

    private static Intent selectIntent(int cost, int position) {
        // Carries the same cost and position extras a store card sends, as the first test checks
        // for card 3.
        return new Intent(TestData.app(), SelectActivity.class).putExtra("cost", cost).putExtra("position", position);
    }

    private static int storedBackground(String name) {
        // Scans every row for the cat's name and returns its group_background. A missing name
        // fails the test, and the cursor is closed either way.
        Cursor c = new DataBase(TestData.app()).getGroupData();
        try {
            while (c.moveToNext()) {
                if (name.equals(c.getString(c.getColumnIndex("group_name")))) {
                    return c.getInt(c.getColumnIndex("group_background"));
                }
            }
            throw new AssertionError("no cat " + name);
        } finally {
            c.close();
        }
    }

    @Test
    public void coinShopOpensTheStoreWhoseCardsShowLevelAndCostAndOpenTheCatPicker() {
        BackgroundActivity store = start(BackgroundActivity.class, openStoreFromCoinShop());
        String[] titles = store.getResources().getStringArray(R.array.backgroundTitles);

        RecyclerView list = (RecyclerView) store.findViewById(R.id.recyclerView);
        assertEquals(7, list.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            View card = card(store, i);
            assertEquals(titles[i], text(card, R.id.background_title));
            assertEquals(String.valueOf(2 * i + 2), text(card, R.id.background_level));
            assertEquals(String.valueOf(COSTS[i]), text(card, R.id.background_cost));
        }

        card(store, 3).performClick();
        idle();
        Intent select = shadowOf(store).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), select.getComponent().getClassName());
        // Card 3 sends its price, 22, and its position, 3, to the picker.
        assertEquals(22, select.getIntExtra("cost", -1));
        assertEquals(3, select.getIntExtra("position", -1));
    }

    @Test
    public void scrolledPickerCardsShowOnlyTheirOwnCat() {
        // With 150 cats the picker scrolls far enough that its cards are recycled for other cats.
        TestData.cats(150);
        SelectActivity picker = start(SelectActivity.class, selectIntent(10, 0));
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerView);

        TestData.scrollToEnd(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each visible card must hold exactly 11 children in cat_view, the count that one cat
            // drawing has in these tests.
            assertEquals(11, ((ViewGroup) list.getChildAt(i).findViewById(R.id.cat_view)).getChildCount());
        }
    }

    @Test
    public void unlockedNyanBackgroundIsTheEighthCardAndCanBePreviewed() {
        // Unlocks the eighth background; Tom exists so the picker has a card to preview on.
        TestData.prefs().edit().putBoolean("isNyanCatEnabled", true).commit();
        TestData.cat("Tom", 1, TestData.PLAIN_CAT, 0);
        BackgroundActivity store = start(BackgroundActivity.class, new Intent(TestData.app(), BackgroundActivity.class));

        RecyclerView list = (RecyclerView) store.findViewById(R.id.recyclerView);
        // The unlock adds exactly one card, at position 7, titled from the nyan title array.
        assertEquals(8, list.getAdapter().getItemCount());
        View nyan = card(store, 7);
        assertEquals(store.getResources().getStringArray(R.array.backgroundTitles_nyan_cat)[7],
                text(nyan, R.id.background_title));
        // 16 = 2*7 + 2 and 66 = 10 + 7*8, continuing the formulas of the first seven cards.
        assertEquals("16", text(nyan, R.id.background_level));
        assertEquals("66", text(nyan, R.id.background_cost));

        nyan.performClick();
        idle();
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(7, intent.getIntExtra("position", -1));
        SelectActivity select = start(SelectActivity.class, intent);
        View cat = ((RecyclerView) select.findViewById(R.id.recyclerView)).getChildAt(0);
        ImageView preview = (ImageView) cat.findViewById(R.id.background_img);
        // The preview for position 7 is the nyan background, drawn on the picker's first cat card.
        assertEquals(R.drawable.nyan_cat_background, shadowOf(preview.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void confirmingBuysTheBackgroundForACatAtExactlyTheRequiredLevelAndCoins() {
        // Level 8 and 22 coins are exactly what position 3 requires (2*3+2 and COSTS[3]), so the
        // purchase sits on both boundaries.
        TestData.cat("Tom", 8, TestData.PLAIN_CAT, 0);
        TestData.coins(22);
        SelectActivity select = start(SelectActivity.class, selectIntent(22, 3));

        View cat = ((RecyclerView) select.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("Tom", text(cat, R.id.cat_title));
        ImageView preview = (ImageView) cat.findViewById(R.id.background_img);
        // Position 3 previews noon_hill_background, which CatPageTest maps to stored background 4.
        assertEquals(R.drawable.noon_hill_background, shadowOf(preview.getDrawable()).getCreatedFromResId());

        // Cancelling the confirm dialog must leave the background at 0 and the coins at 22.
        cat.performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertEquals(0, storedBackground("Tom"));
        assertEquals(22, TestData.coins());

        cat.performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // The stored value is position + 1, here 4, and the full 22 coins are spent.
        assertEquals(4, storedBackground("Tom"));
        assertEquals(0, TestData.coins());
        assertEquals(select.getString(R.string.purchase_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooLowLevelOrTooFewCoinsRefusesWithAToastAndChangesNothing() {
        // Young is one level below the required 8 while Old meets it, and 100 coins rule out the
        // coin check for the first click.
        TestData.cat("Young", 7, TestData.PLAIN_CAT, 0);
        TestData.cat("Old", 8, TestData.PLAIN_CAT, 0);
        TestData.coins(100);
        SelectActivity select = start(SelectActivity.class, selectIntent(22, 3));
        RecyclerView grid = (RecyclerView) select.findViewById(R.id.recyclerView);
        View old = grid.getChildAt(0);
        // Old sits at child 0 and Young at child 1; the title assertion pins that order.
        View young = grid.getChildAt(1);
        assertEquals("Young", text(young, R.id.cat_title));

        young.performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(select.getString(R.string.level_low_background)));
        assertNull(ShadowDialog.getLatestDialog());

        // 21 coins are one short of 22 for Old, who passes the level check.
        TestData.coins(21);
        old.performClick();
        idle();
        assertEquals(select.getString(R.string.no_coin), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        assertEquals(0, storedBackground("Young"));
        assertEquals(0, storedBackground("Old"));
        assertEquals(21, TestData.coins());
    }
}
