/*
 * Drives the family feature through Robolectric: the family page of MainActivity,
 * SelectFamilyActivity for pairing two saved cats, and HeartDialogActivity for raising a family's
 * love level. Each test seeds cats, families and coins through TestData and the database helpers,
 * runs the screen, then checks the stored rows, the coin count in preferences, toasts and started
 * intents. The helpers families() and eggs() read the tables back as plain values, so assertions
 * compare strings and arrays rather than cursors. As the expected rows show, a family's male and
 * female numbers are the cats' positions in save order, while the pick list shows the newest cat
 * first.
 */
package goo.py.catcha;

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
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import goo.py.catcha.activity.HeartDialogActivity;
import goo.py.catcha.activity.MainActivity;
import goo.py.catcha.activity.SelectFamilyActivity;
import goo.py.catcha.database.EggDataBase;
import goo.py.catcha.database.FamilyDataBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    /**
     * Runs before each test so the ButterKnife-bound click handlers respond to performClick.
     */
    @Before
    public void enableClicks() throws Exception {
        TestData.enableClicks();
    }

    /**
     * male and female are the cats' positions in save order, so 0 is the first cat saved and 1 the
     * second.
     */
    private static void family(String name, int level, int male, int female) {
        new FamilyDataBase(TestData.app()).setGroupData(name, level, male, female);
    }

    /** Family rows as "name level male female", newest first. */
    private static List<String> families() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = new FamilyDataBase(TestData.app()).getGroupData()) {
            while (c.moveToNext()) {
                // Columns 1 to 4 are read by position, so the row string follows the table's
                // column order; column 0 is skipped.
                rows.add(c.getString(1) + " " + c.getInt(2) + " " + c.getInt(3) + " " + c.getInt(4));
            }
        }
        return rows;
    }

    /** Egg rows as {count, is_rare}. */
    private static List<int[]> eggs() {
        List<int[]> rows = new ArrayList<>();
        try (Cursor c = new EggDataBase(TestData.app()).getGroupData()) {
            while (c.moveToNext()) {
                rows.add(new int[]{c.getInt(c.getColumnIndex("group_level")), c.getInt(c.getColumnIndex("group_is_rare"))});
            }
        }
        return rows;
    }

    /**
     * Requires exactly one egg and picks the expected count from its rare roll, which must lie in
     * 0..99: a roll of 10 or less wants rareCount, anything higher wants plainCount. For
     * assertOneEggWorth(500, 1000) a roll of 7 must come with 1000 and a roll of 42 with 500, so
     * the check holds whichever way the random roll fell.
     */
    private static void assertOneEggWorth(int plainCount, int rareCount) {
        List<int[]> eggs = eggs();
        assertEquals(1, eggs.size());
        int isRare = eggs.get(0)[1];
        assertTrue(isRare >= 0 && isRare < 100);
        assertEquals(isRare <= 10 ? rareCount : plainCount, eggs.get(0)[0]);
    }

    private static MainActivity familyPage() {
        // Tab 3 of the bottom navigation is the family page.
        return TestData.page(3).get();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void familyPageShowsEachFamilyWithItsCatsAndTheCardsRespond() {
        TestData.cat("Tom", 1, TestData.PLAIN_CAT, 0);
        TestData.cat("Kitty", 1, TestData.PLAIN_CAT, 0);
        family("Alpha", 1, 0, 1);
        family("Beta", 2, 1, 0);
        family("Gamma", 3, 0, 1);
        MainActivity activity = familyPage();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(3, list.getChildCount());
        // Child 0 is the newest family, Gamma; its male 0 and female 1 resolve to Tom and Kitty,
        // the first and second cats saved.
        View gamma = list.getChildAt(0);
        assertEquals("Gamma", text(gamma, R.id.cat_familly_title));
        assertEquals("Tom", text(gamma, R.id.cat_familly_male_title));
        assertEquals("Kitty", text(gamma, R.id.cat_familly_female_title));
        assertEquals("Love LV : 3", text(gamma, R.id.cat_familly_level_title));
        // The first cat's view is expected mirrored horizontally by a scale of -1.
        assertEquals(-1f, gamma.findViewById(R.id.cat_1_view).getScaleX(), 0f);
        assertTrue(((ViewGroup) gamma.findViewById(R.id.cat_2_view)).getChildCount() > 0);
        View beta = list.getChildAt(1);
        // Beta has the numbers swapped (1, 0), so the names swap too.
        assertEquals("Kitty", text(beta, R.id.cat_familly_male_title));
        assertEquals("Tom", text(beta, R.id.cat_familly_female_title));

        View alpha = list.getChildAt(2);
        // A long press only toasts the family's name with the meow text, while a short press on
        // Beta opens the love dialog with its level and name as extras.
        alpha.performLongClick();
        assertEquals("Alpha : " + activity.getString(R.string.meow_cat), ShadowToast.getTextOfLatestToast());

        beta.performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeartDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("level", -1));
        assertEquals("Beta", started.getStringExtra("name"));
    }

    @Test
    public void aFamilyWhoseCatIsGoneIsDroppedAndTheInfoCardOpensTheFamilyMaker() {
        // Only Tom, at position 0, exists, so Lost's female 1 points at no cat and opening the
        // page deletes the family row.
        TestData.cat("Tom", 1, TestData.PLAIN_CAT, 0);
        family("Lost", 1, 0, 1);
        MainActivity activity = familyPage();

        assertEquals(new ArrayList<String>(), families());

        activity.findViewById(R.id.info_card).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectFamilyActivity.class.getName(), started.getComponent().getClassName());
    }

    private static SelectFamilyActivity selectFamily() {
        // Built with an explicit intent and idled so the cat list is bound before any card is
        // tapped.
        SelectFamilyActivity a = Robolectric.buildActivity(SelectFamilyActivity.class,
                new Intent(TestData.app(), SelectFamilyActivity.class)).setup().get();
        idle();
        return a;
    }

    private static CardView card(SelectFamilyActivity a, int position) {
        return (CardView) ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    /**
     * Idles after the click so the selection repaint and any dialog it opens are in place before
     * assertions.
     */
    private static void tap(SelectFamilyActivity a, int position) {
        card(a, position).performClick();
        idle();
    }

    /**
     * Fills the input of the latest MaterialDialog, which is the naming dialog after a second
     * pick, and confirms it.
     */
    private static void name(String name) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private static int color(SelectFamilyActivity a, int position) {
        return card(a, position).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void pickingAMaleAndAFemaleAndNamingThemMakesAFamilyAndAnEgg() {
        // The three saved cats cat0..cat2 show newest first, so card 0 is cat2 and card 2 is cat0;
        // the first tap marks the male, the second the female and opens the naming dialog titled
        // male, female.
        TestData.cats(3);
        TestData.coins(25);
        SelectFamilyActivity a = selectFamily();

        tap(a, 0);
        assertEquals(a.getResources().getColor(R.color.colorMale), color(a, 0));
        tap(a, 2);
        assertEquals(a.getResources().getColor(R.color.colorFemale), color(a, 2));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("cat2, cat0", dialog.getTitleView().getText().toString());
        name("Paws");

        // The new family starts at love level 1 with male 2 and female 0, the save positions of
        // cat2 and cat0; 25 coins minus the cost of 20 leaves 5.
        assertEquals(Collections.singletonList("Paws 1 2 0"), families());
        assertOneEggWorth(500, 1000);
        assertEquals(5, TestData.coins());
        assertEquals(a.getString(R.string.egg_get), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEmptyOrTakenNameOrTooFewCoinsMakesNothing() {
        // Each case starts a fresh SelectFamilyActivity with its own coin count and expects its
        // toast, no new family, no egg and no spent coins; 19 coins is one short of the 20 a
        // family costs.
        TestData.cats(2);
        family("Taken", 4, 1, 0);
        String[][] cases = {{"", "25", "error_empty"}, {"Taken", "25", "error_same"}, {"Paws", "19", "no_coin"}};
        for (String[] c : cases) {
            TestData.coins(Integer.parseInt(c[1]));
            SelectFamilyActivity a = selectFamily();
            tap(a, 0);
            tap(a, 1);
            name(c[0]);

            // Turns the string resource name from the case table into its id, so all three cases
            // share one loop.
            int message = a.getResources().getIdentifier(c[2], "string", a.getPackageName());
            assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
            assertEquals(Collections.singletonList("Taken 4 1 0"), families());
            assertEquals(0, eggs().size());
            assertEquals(Integer.parseInt(c[1]), TestData.coins());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void tappingAChosenCatAgainUnselectsIt() {
        TestData.cats(3);
        TestData.coins(20);
        SelectFamilyActivity a = selectFamily();

        // Two taps on card 0 restore its own color and hide the gender mark, so the next pick,
        // card 1, becomes the male and no dialog opens yet.
        tap(a, 0);
        tap(a, 0);
        assertEquals(TestData.COLORS[0], color(a, 0));
        assertEquals(View.GONE, card(a, 0).findViewById(R.id.cat_gender).getVisibility());

        tap(a, 1);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(a.getResources().getColor(R.color.colorMale), color(a, 1));

        // Card 2 is cat0, so the family is male 1 (cat1) and female 0.
        tap(a, 2);
        name("Paws");
        assertEquals(Collections.singletonList("Paws 1 1 0"), families());
    }

    @Test
    public void scrolledCardsShowOnlyTheirOwnCatAndRole() {
        // 150 cards are more than fit on screen, so scrolling forces card views to be reused for
        // later rows.
        TestData.cats(150);
        SelectFamilyActivity a = selectFamily();
        tap(a, 0);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);

        TestData.scrollToEnd(list);
        // Every card on screen after the scroll must show one cat with 11 child views, no
        // selection and no gender mark, so the pick on card 0 does not leak into a reused view.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(11, ((ViewGroup) list.getChildAt(i).findViewById(R.id.cat_view)).getChildCount());
            assertFalse(list.getChildAt(i).findViewById(R.id.card_view).isSelected());
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.cat_gender).getVisibility());
        }
        // Back at the top, card 0 must still show the male pick, so the selection is kept apart
        // from the views themselves.
        list.scrollToPosition(0);
        idle();
        assertEquals(a.getResources().getColor(R.color.colorMale), color(a, 0));
        assertEquals(View.VISIBLE, card(a, 0).findViewById(R.id.cat_gender).getVisibility());
    }

    /**
     * Passes the same level and name extras that a click on a family card sends.
     */
    private static HeartDialogActivity heart(int level, String name) {
        Intent intent = new Intent(TestData.app(), HeartDialogActivity.class)
                .putExtra("level", level).putExtra("name", name);
        HeartDialogActivity a = Robolectric.buildActivity(HeartDialogActivity.class, intent).setup().get();
        idle();
        return a;
    }

    @Test
    public void loveCostsTwentyCoinsForAnEggAndALevel() {
        TestData.cats(2);
        family("Paws", 3, 0, 1);
        TestData.coins(25);
        HeartDialogActivity a = heart(3, "Paws");
        TestData.click(a, R.id.ok);

        assertOneEggWorth(300, 1500);
        assertEquals(Collections.singletonList("Paws 4 0 1"), families());
        assertEquals(5, TestData.coins());
        assertTrue(a.isFinishing());
    }

    @Test
    public void loveWithTooFewCoinsChangesNothing() {
        family("Paws", 3, 0, 1);
        TestData.coins(19);
        HeartDialogActivity a = heart(3, "Paws");
        TestData.click(a, R.id.ok);

        assertEquals(a.getString(R.string.no_coin), ShadowToast.getTextOfLatestToast());
        assertEquals(0, eggs().size());
        assertEquals(Collections.singletonList("Paws 3 0 1"), families());
        assertEquals(19, TestData.coins());
    }
}
