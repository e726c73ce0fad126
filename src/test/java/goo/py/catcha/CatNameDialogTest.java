/*
 * Drives the cat naming dialog in its two modes under Robolectric. Without a name extra it names
 * the visiting cat described by the pending-cat preferences, saving it as a new level 1 row and
 * paying coins. With a name it renames or frees an already saved cat. Each test seeds preferences,
 * coins and rows, acts through the dialog's buttons, and checks the toast, the group table, the
 * coins and whether the activity finished.
 */
package goo.py.catcha;

import static goo.py.catcha.TestData.click;
import static goo.py.catcha.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import goo.py.catcha.activity.CatNameDialogActivity;
import goo.py.catcha.database.DataBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatNameDialogTest {

    @Before
    public void enableClicks() throws Exception {
        TestData.enableClicks();
    }

    /** Opens the dialog as DishPageFragment does for a visiting cat, or as the cat card menu does with a name. */
    private CatNameDialogActivity start(int[] booleans, String savedName) {
        // Colors are always TestData.COLORS, whose entries 0 to 2 the saved row's three colour
        // columns are checked against.
        Intent intent = new Intent(TestData.app(), CatNameDialogActivity.class);
        intent.putExtra("booleans", booleans);
        intent.putExtra("colors", TestData.COLORS);
        if (savedName != null) {
            intent.putExtra("name", savedName);
        }
        CatNameDialogActivity activity = Robolectric.buildActivity(CatNameDialogActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void typeAndOk(CatNameDialogActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.cat_name_edit)).setText(name);
        // Sets the name field directly and presses OK, with no key events involved.
        click(activity, R.id.ok);
    }

    private static List<String> savedNames() {
        List<String> names = new ArrayList<>();
        // Names come back in table order, and try-with-resources closes the cursor.
        try (Cursor cursor = new DataBase(TestData.app()).getGroupData()) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex(DataBase.GROUP_NAME)));
            }
        }
        return names;
    }

    private static void pendingCat(boolean rare) {
        // Writes the pending visiting-cat state. Naming or setting free must clear isCatEaten and
        // fish_loaded, and naming must also remove boolean0 and color0.
        TestData.prefs().edit().putInt("boolean0", 1).putInt("boolean5", 50).putInt("color0", TestData.COLORS[0])
                .putBoolean("isRare", rare).putBoolean("isCatEaten", true).putBoolean("fish_loaded", true).commit();
    }

    @Test
    public void namingTheVisitingCatSavesItAtLevelOneAndPaysOneOrTwoCoins() {
        pendingCat(false);
        TestData.coins(5);
        CatNameDialogActivity activity = start(TestData.PLAIN_CAT, null);

        typeAndOk(activity, "Tom");

        try (Cursor row = new DataBase(TestData.app()).getGroupData()) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("Tom", row.getString(row.getColumnIndex(DataBase.GROUP_NAME)));
            // The trait columns follow the order of the booleans array, so index i of PLAIN_CAT is
            // compared with column i.
            String[] traits = {DataBase.GROUP_BOWTIE, DataBase.GROUP_CAP, DataBase.GROUP_TAILCAP,
                    DataBase.GROUP_BELLY, DataBase.GROUP_FACESPOT, DataBase.GROUP_IS_RARE};
            for (int i = 0; i < traits.length; i++) {
                assertEquals(TestData.PLAIN_CAT[i], row.getInt(row.getColumnIndex(traits[i])));
            }
            assertEquals(TestData.COLORS[0], row.getInt(row.getColumnIndex(DataBase.GROUP_COLOR)));
            assertEquals(TestData.COLORS[1], row.getInt(row.getColumnIndex(DataBase.GROUP_EAR_INSIDE_COLOR)));
            assertEquals(TestData.COLORS[2], row.getInt(row.getColumnIndex(DataBase.GROUP_ACCESSORY_COLOR)));
            // A newly named cat starts at level 1 with background 0.
            assertEquals(1, row.getInt(row.getColumnIndex(DataBase.GROUP_LEVEL)));
            assertEquals(0, row.getInt(row.getColumnIndex(DataBase.GROUP_BACKGROUND)));
        }
        // The reward is derived from the balance: 5 coins before and 6 or 7 after gives 1 or 2,
        // and the toast must start with 'Tom : ' and that amount.
        int paid = TestData.coins() - 5;
        assertTrue("paid " + paid, paid == 1 || paid == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Tom : " + paid));
        assertFalse(TestData.prefs().contains("boolean0"));
        assertFalse(TestData.prefs().contains("color0"));
        assertFalse(TestData.prefs().getBoolean("isCatEaten", true));
        assertFalse(TestData.prefs().getBoolean("fish_loaded", true));
        // The recorded Games call must submit 1, the number of saved cats after this naming.
        assertTrue(TestData.log("Games").contains("submitScore leaderboard_cats 1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRareCatPaysTwoCoinsMore() {
        pendingCat(true);
        // Starting from 0 makes the balance equal to the reward: 3 or 4, two more than a plain
        // cat's 1 or 2.
        TestData.coins(0);
        CatNameDialogActivity activity = start(TestData.RARE_CAT, null);

        typeAndOk(activity, "Goldie");

        int paid = TestData.coins();
        assertTrue("paid " + paid, paid == 3 || paid == 4);
        // The rare flag is consumed together with the rest of the pending state.
        assertFalse(TestData.prefs().getBoolean("isRare", true));
        assertEquals(List.of("Goldie"), savedNames());
    }

    @Test
    public void anEmptyOrTakenNameIsRefusedAndNothingIsSaved() {
        TestData.cat("Tom", 3, TestData.PLAIN_CAT, 0);
        pendingCat(false);
        TestData.coins(5);
        CatNameDialogActivity activity = start(TestData.PLAIN_CAT, null);

        // Both refusals keep the dialog open, so the second name is tried on the same activity.
        typeAndOk(activity, "");
        assertEquals(activity.getString(R.string.error_empty), ShadowToast.getTextOfLatestToast());

        typeAndOk(activity, "Tom");
        assertEquals(activity.getString(R.string.error_same), ShadowToast.getTextOfLatestToast());

        // Only the earlier Tom remains, the coins stay at 5, and the visiting cat stays pending
        // for another try.
        assertEquals(List.of("Tom"), savedNames());
        assertEquals(5, TestData.coins());
        assertTrue(TestData.prefs().getBoolean("isCatEaten", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void settingTheVisitingCatFreeEmptiesTheDishWithoutSavingIt() {
        pendingCat(false);
        TestData.coins(5);
        CatNameDialogActivity activity = start(TestData.PLAIN_CAT, null);

        // No coin change and no row: freeing a visiting cat neither costs nor pays anything.
        click(activity, R.id.set_free);

        assertFalse(TestData.prefs().getBoolean("isCatEaten", true));
        assertFalse(TestData.prefs().getBoolean("fish_loaded", true));
        assertTrue(savedNames().isEmpty());
        assertEquals(5, TestData.coins());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renamingASavedCatAfterConfirmingCostsTenCoins() {
        TestData.cat("Tom", 2, TestData.PLAIN_CAT, 0);
        TestData.coins(12);
        // 12 coins cover the 10-coin rename with 2 left over.
        CatNameDialogActivity activity = start(TestData.PLAIN_CAT, "Tom");
        assertEquals("Tom", ((EditText) activity.findViewById(R.id.cat_name_edit)).getText().toString());

        typeAndOk(activity, "Max");
        // OK alone only opens the confirmation; the row keeps its old name until POSITIVE is
        // pressed.
        assertEquals(List.of("Tom"), savedNames());
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertEquals(List.of("Max"), savedNames());
        assertEquals(2, TestData.coins());
        assertEquals(activity.getString(R.string.name_changed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renamingWithFewerThanTenCoinsKeepsTheName() {
        TestData.cat("Tom", 2, TestData.PLAIN_CAT, 0);
        // 9 is one short of the 10-coin fee, so the refusal comes after confirming and nothing
        // changes.
        TestData.coins(9);
        CatNameDialogActivity activity = start(TestData.PLAIN_CAT, "Tom");

        typeAndOk(activity, "Max");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertEquals(activity.getString(R.string.no_coin), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Tom"), savedNames());
        assertEquals(9, TestData.coins());
    }

    @Test
    public void settingASavedCatFreeDeletesOnlyThatCat() {
        TestData.cat("Tom", 2, TestData.PLAIN_CAT, 0);
        TestData.cat("Bob", 1, TestData.RARE_CAT, 0);
        // Tom is freed through the rename-mode dialog, and Bob, a different rare cat, must
        // survive, so only that one row is deleted.
        CatNameDialogActivity activity = start(TestData.PLAIN_CAT, "Tom");

        click(activity, R.id.set_free);

        assertEquals(List.of("Bob"), savedNames());
        assertTrue(activity.isFinishing());
    }
}
