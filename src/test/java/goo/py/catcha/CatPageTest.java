/*
 * Tests the cat page, MainActivity's second navigation page, under Robolectric with native
 * graphics. It covers listing and searching cats, the empty state, and the card menu (feed, store,
 * share, save, rename). It also covers saving card pictures, paying to skip the feeding cool time,
 * and card backgrounds. Helpers find cards by title among the attached grid children, pick menu
 * items by index and type into the search box. The controller is kept so a pause and resume can
 * make the page reload.
 */
package goo.py.catcha;

import static goo.py.catcha.TestData.alarms;
import static goo.py.catcha.TestData.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import goo.py.catcha.activity.BackgroundActivity;
import goo.py.catcha.activity.CatNameDialogActivity;
import goo.py.catcha.activity.FeedDialogActivity;
import goo.py.catcha.activity.MainActivity;
import goo.py.catcha.service.FeedReceive;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatPageTest {

    @Before
    public void enableClicks() throws Exception {
        TestData.enableClicks();
    }

    /**
     * Positions of the items in a card's menu list, clicked by child index in pick; they must
     * follow the menu's order.
     */
    private static final int FEED = 0, BACKGROUND_STORE = 1, SHARE = 2, SAVE = 3, NAME_CHANGE = 4;

    /**
     * Kept so tests can pause and resume the activity after changing the database or preferences.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity openCatPage() {
        // Index 1 is the cat page in MainActivity's pages array.
        controller = TestData.page(1);
        return controller.get();
    }

    private static String title(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * Reads only cards currently attached to the grid, so the result reflects what is laid out and
     * not the adapter's full list.
     */
    private static List<String> shownNames(MainActivity activity) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.cat_title)).getText().toString());
        }
        return names;
    }

    private static View card(MainActivity activity, String name) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if (((TextView) card.findViewById(R.id.cat_title)).getText().toString().equals(name)) {
                return card;
            }
        }
        // The failure lists the shown names, which tells a filtered-out card from a missing one.
        throw new AssertionError("no card for " + name + " among " + shownNames(activity));
    }

    private static MaterialDialog pick(MainActivity activity, String name, int item) {
        card(activity, name).performClick();
        idle();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The menu's title must name the clicked cat, so the item is picked from the right card's
        // menu.
        assertEquals(name, menu.getTitleView().getText().toString());
        // The index goes into the menu's RecyclerView children and is one of FEED to NAME_CHANGE.
        menu.getRecyclerView().getChildAt(item).performClick();
        idle();
        return menu;
    }

    private static void search(MainActivity activity, String text) {
        ViewGroup searchView = (ViewGroup) activity.findViewById(R.id.search_view);
        // Every EditText child of the search view gets the text, and idle then lets the filter
        // rebuild the list.
        for (int i = 0; i < searchView.getChildCount(); i++) {
            if (searchView.getChildAt(i) instanceof EditText) {
                ((EditText) searchView.getChildAt(i)).setText(text);
            }
        }
        idle();
    }

    private static void clickNavigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation button is an ImageButton child; clicking it here reveals
            // the search view.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("toolbar has no navigation button");
    }

    private static File picture(String name) {
        // Pictures are expected at Catcha/NAME.png under external storage, e.g. Catcha/Tom.png.
        return new File(Environment.getExternalStorageDirectory(), "Catcha/" + name + ".png");
    }

    @Test
    public void browsingShowsEveryCatAndTheSearchBoxFiltersByNameAsTyped() {
        TestData.cat("Tom", 1, TestData.PLAIN_CAT, 0);
        TestData.cat("Tommy", 2, TestData.PLAIN_CAT, 0);
        TestData.cat("Kitty", 3, TestData.RARE_CAT, 6);
        MainActivity activity = openCatPage();

        // The title is the cat count followed by the cat string, here '3' plus that text.
        assertEquals("3" + activity.getString(R.string.cat), title(activity));
        assertEquals(3, shownNames(activity).size());
        assertTrue(shownNames(activity).containsAll(Arrays.asList("Tom", "Tommy", "Kitty")));
        assertTrue(activity.findViewById(R.id.empty_view).getVisibility() != View.VISIBLE);

        View searchView = activity.findViewById(R.id.search_view);
        assertEquals(View.GONE, searchView.getVisibility());
        // The search view stays GONE until the toolbar's navigation button is clicked.
        clickNavigationButton((Toolbar) activity.findViewById(R.id.toolbar));
        assertEquals(View.VISIBLE, searchView.getVisibility());

        // Matching is a case-insensitive substring test: 't' hits Tom, Tommy and Kitty, 'tOM' hits
        // Tom and Tommy, and 'itt' hits only Kitty. An empty query shows all three again.
        search(activity, "t");
        assertEquals(3, shownNames(activity).size());
        search(activity, "tOM");
        assertEquals(2, shownNames(activity).size());
        assertTrue(shownNames(activity).containsAll(Arrays.asList("Tom", "Tommy")));
        search(activity, "itt");
        assertEquals(Collections.singletonList("Kitty"), shownNames(activity));
        search(activity, "");
        assertEquals(3, shownNames(activity).size());
        for (String name : Arrays.asList("Tom", "Tommy", "Kitty")) {
            // Each card holds one whole cat drawing, which is 11 children in cat_view.
            assertEquals(11, ((ViewGroup) card(activity, name).findViewById(R.id.cat_view)).getChildCount());
        }
        // Background 0 leaves the card's background image empty.
        assertNull(((ImageView) card(activity, "Tom").findViewById(R.id.background_img)).getDrawable());

        card(activity, "Kitty").performLongClick();
        // A long click only toasts the name followed by the meow text.
        assertEquals("Kitty : " + activity.getString(R.string.meow_cat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardsStillDrawingTheirCatWhenASearchNarrowsTheListDrawTheCatTheyWereBoundTo() {
        TestData.cat("Tom", 1, TestData.PLAIN_CAT, 0);
        TestData.cat("Tommy", 2, TestData.PLAIN_CAT, 0);
        TestData.cat("Kitty", 3, TestData.RARE_CAT, 0);
        List<Runnable> drawing = new ArrayList<>();
        // Queues AsyncTask work instead of running it, so drawing can finish after the search has
        // rebound the cards.
        ShadowPausedAsyncTask.overrideExecutor(drawing::add);
        MainActivity activity = openCatPage();

        clickNavigationButton((Toolbar) activity.findViewById(R.id.toolbar));
        search(activity, "itt");
        // The size is read on each pass, so tasks queued while earlier ones run are run too.
        for (int i = 0; i < drawing.size(); i++) {
            drawing.get(i).run();
        }
        idle();
        // The card now showing Kitty must hold exactly one cat drawing, not pieces from cats it
        // was bound to before the search.
        assertEquals(11, ((ViewGroup) card(activity, "Kitty").findViewById(R.id.cat_view)).getChildCount());
    }

    @Test
    public void theEmptyViewShowsUntilACatIsSavedAndThePageResumes() {
        MainActivity activity = openCatPage();
        // With no cats the title counts 0 and the empty view shows.
        assertEquals("0" + activity.getString(R.string.cat), title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());

        TestData.cat("Tom", 1, TestData.PLAIN_CAT, 0);
        // Pause and resume make the page reload and pick up Tom, who was seeded after the page
        // opened.
        controller.pause().resume();
        idle();
        assertEquals("1" + activity.getString(R.string.cat), title(activity));
        assertEquals(Collections.singletonList("Tom"), shownNames(activity));
        assertTrue(activity.findViewById(R.id.empty_view).getVisibility() != View.VISIBLE);
    }

    @Test
    public void theCardMenuStartsFeedingTheBackgroundStoreAndRenaming() {
        TestData.cat("Tom", 3, TestData.RARE_CAT, 0);
        MainActivity activity = openCatPage();

        MaterialDialog menu = pick(activity, "Tom", FEED);
        // Choosing feed closes the menu before starting FeedDialogActivity.
        assertFalse(menu.isShowing());
        Intent feed = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedDialogActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("Tom", feed.getStringExtra("name"));
        assertEquals(3, feed.getIntExtra("level", 0));
        // The feed intent carries Tom's name and level 3 along with the isRare extra expected for
        // a RARE_CAT cat.
        assertEquals(5, feed.getIntExtra("isRare", 0));

        pick(activity, "Tom", BACKGROUND_STORE);
        assertEquals(BackgroundActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        pick(activity, "Tom", NAME_CHANGE);
        Intent rename = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatNameDialogActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals("Tom", rename.getStringExtra("name"));
        // Rename passes the cat's traits and colours in the same extras that CatNameDialogTest
        // builds by hand.
        assertArrayEquals(TestData.RARE_CAT, rename.getIntArrayExtra("booleans"));
        assertArrayEquals(TestData.COLORS, rename.getIntArrayExtra("colors"));
    }

    @Test
    public void feedingDuringTheCoolTimeOnlyToasts() {
        // isFeedAvailable false is the cool time, during which feed must only toast and start
        // nothing.
        TestData.prefs().edit().putBoolean("isFeedAvailable", false).commit();
        TestData.cat("Tom", 3, TestData.PLAIN_CAT, 0);
        MainActivity activity = openCatPage();

        pick(activity, "Tom", FEED);
        assertEquals(activity.getString(R.string.feed_available_not_yet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savingAndSharingALevelFiveCatWritesTheCardAsPng() throws Exception {
        // With the storage permission granted and a level 5 cat, save is expected to succeed.
        shadowOf((Application) TestData.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestData.cat("Tom", 5, TestData.PLAIN_CAT, 0);
        MainActivity activity = openCatPage();
        File file = picture("Tom");

        pick(activity, "Tom", SAVE);
        assertTrue(file + " not written", file.isFile());
        byte[] png = Files.readAllBytes(file.toPath());
        // The first four bytes are the PNG signature, and the decoded size must match the card
        // view, so the card itself is what gets drawn.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(card(activity, "Tom").getWidth(), saved.getWidth());
        assertEquals(card(activity, "Tom").getHeight(), saved.getHeight());
        // Save toasts the saved text followed by the file path and starts no activity.
        assertEquals(activity.getString(R.string.saved) + file.getPath(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The file is deleted first, so share must write it again itself.
        assertTrue(file.delete());
        pick(activity, "Tom", SHARE);
        assertTrue(file.isFile());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("file://" + file.getPath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    /** Picks save, then share, on the cat's card and expects each to show only the message. */
    private static void assertSaveAndShareShow(MainActivity activity, String name, int message) {
        for (int item : new int[]{SAVE, SHARE}) {
            // Reset first, so a toast from the previous pick cannot satisfy the check.
            ShadowToast.reset();
            pick(activity, name, item);
            assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void savingAndSharingNeedLevelFiveTheStoragePermissionAndAFileThatCanBeWritten() {
        TestData.cat("Young", 4, TestData.PLAIN_CAT, 0);
        TestData.cat("Old", 5, TestData.PLAIN_CAT, 0);
        TestData.cat("Tom/Kitty", 5, TestData.PLAIN_CAT, 0);
        MainActivity activity = openCatPage();

        // Without the permission even a level 5 cat is refused, and no file appears.
        assertSaveAndShareShow(activity, "Old", R.string.need_permission);
        assertFalse(picture("Old").exists());

        shadowOf((Application) TestData.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Level 4 is one below the required 5.
        assertSaveAndShareShow(activity, "Young", R.string.level_low);
        assertFalse(picture("Young").exists());
        // The '/' in the name puts the picture under a Catcha/Tom subfolder, and both actions must
        // report save_failed.
        assertSaveAndShareShow(activity, "Tom/Kitty", R.string.save_failed);
        // None of the refused shares started a chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void skippingTheCoolTimeCostsTheLastFedLevelAndFeedsNow() {
        // The cool time is on and the last feeding was at level 3, which sets the skip price at 3
        // coins.
        TestData.prefs().edit().putBoolean("isFeedAvailable", false).putInt("last_fed_level", 3).commit();
        TestData.coins(5);
        MainActivity activity = openCatPage();
        View infoCard = activity.findViewById(R.id.info_card);
        // The info card is visible during the cool time and is the entry point for skipping it.
        assertEquals(View.VISIBLE, infoCard.getVisibility());

        infoCard.performClick();
        idle();
        // before and after bracket the confirm click, so the alarm time must fall between them.
        long before = System.currentTimeMillis();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        long after = System.currentTimeMillis();

        // 5 - 3 = 2 coins remain.
        assertEquals(2, TestData.coins());
        assertTrue(TestData.prefs().getBoolean("isFeedAvailable", false));
        assertEquals(View.GONE, infoCard.getVisibility());
        ShadowAlarmManager alarms = alarms();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The feed alarm is set for the moment of the click and targets FeedReceive.
        assertTrue(alarm.triggerAtTime >= before && alarm.triggerAtTime <= after);
        assertEquals(FeedReceive.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void skippingTheCoolTimeWithTooFewCoinsChangesNothing() {
        TestData.prefs().edit().putBoolean("isFeedAvailable", false).putInt("last_fed_level", 3).commit();
        // 2 coins are one short of the level 3 price.
        TestData.coins(2);
        MainActivity activity = openCatPage();
        View infoCard = activity.findViewById(R.id.info_card);

        infoCard.performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertEquals(activity.getString(R.string.no_coin), ShadowToast.getTextOfLatestToast());
        assertEquals(2, TestData.coins());
        assertFalse(TestData.prefs().getBoolean("isFeedAvailable", true));
        assertEquals(View.VISIBLE, infoCard.getVisibility());
        // No alarm is scheduled and the cool time stays on.
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void cardsShowTheBackgroundTheirCatWasGivenNyanOnceUnlocked() {
        // Stored background n is drawn with backgrounds[n - 1], e.g. 4 is noon_hill and 8 is the
        // nyan background.
        int[] backgrounds = {R.drawable.fanfare_background, R.drawable.pink_cloud_background,
                R.drawable.cloud_background, R.drawable.noon_hill_background, R.drawable.hill_background,
                R.drawable.heart_background, R.drawable.paw_background, R.drawable.nyan_cat_background};
        for (int i = 1; i <= 7; i++) {
            // Cats 1 to 7 get backgrounds 1 to 7; 8 is added only after the nyan unlock.
            TestData.cat("cat" + i, 1, TestData.PLAIN_CAT, i);
        }
        MainActivity activity = openCatPage();
        for (int i = 1; i <= 7; i++) {
            assertEquals("background " + i, backgrounds[i - 1], backgroundOf(activity, "cat" + i));
        }

        TestData.prefs().edit().putBoolean("isNyanCatEnabled", true).commit();
        TestData.cat("cat8", 1, TestData.PLAIN_CAT, 8);
        // Reloading after the unlock must keep cats 1 to 7 unchanged and add cat8 with the nyan
        // background.
        controller.pause().resume();
        idle();
        for (int i = 1; i <= 8; i++) {
            assertEquals("background " + i, backgrounds[i - 1], backgroundOf(activity, "cat" + i));
        }
    }

    private static int backgroundOf(MainActivity activity, String name) {
        ImageView image = (ImageView) card(activity, name).findViewById(R.id.background_img);
        // The drawable's source resource id tells which background was set.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
