/*
 * Covers MainActivity's bottom navigation, scrolling the cat grid to the top when its tab is
 * reselected, and the game-services connection, which unlocks achievements by cat count and
 * disconnects when the activity is destroyed.
 */
package goo.py.catcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.android.gms.common.api.GoogleApiClient;

import goo.py.catcha.activity.MainActivity;
import goo.py.catcha.fragment.CatPageFragment;
import goo.py.catcha.fragment.DishPageFragment;
import goo.py.catcha.fragment.EggFragment;
import goo.py.catcha.fragment.FamilyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestData.idle();
        return activity;
    }

    /**
     * The class of whatever fragment fills fragment_container tells which page is shown.
     */
    private Class<?> shownPage(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass();
    }

    @Test
    public void opensOnTheDishAndTheTabsSwitchPages() {
        MainActivity activity = start();
        assertEquals(DishPageFragment.class, shownPage(activity));

        Class<?>[] pages = {DishPageFragment.class, CatPageFragment.class, EggFragment.class, FamilyFragment.class};
        // Walking the tabs from 3 down to 0 makes each step a change of page, ending with a return
        // to the dish page shown at start.
        for (int tab = 3; tab >= 0; tab--) {
            activity.getBottomNavigation().setSelectedIndex(tab, false);
            TestData.idle();
            assertEquals(pages[tab], shownPage(activity));
        }
    }

    @Test
    public void reselectingTheCatTabScrollsItsGridToTheTop() {
        TestData.cats(30);
        MainActivity activity = TestData.page(1).get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Position 29 is the last of the 30 cats, so the grid is away from the top before the
        // reselect.
        grid.scrollToPosition(29);
        TestData.idle();

        activity.onMenuItemReselect(R.id.tab_cat, 1, true);
        TestData.idle();
        assertEquals(0, grid.getChildAdapterPosition(grid.getChildAt(0)));
    }

    @Test
    public void connectingWithTenCatsUnlocksTheFirstAchievementOnlyAndClosingDisconnects() {
        // Ten cats are enough for achievement_1 but not for achievement_2.
        TestData.cats(10);
        ActivityController<MainActivity> controller = TestData.page(0);
        assertTrue(TestData.log("Games").contains("unlock achievement_1"));
        assertTrue(!TestData.log("Games").contains("unlock achievement_2"));

        // The client is read by reflection to check it is connected while open and disconnected
        // after destroy.
        GoogleApiClient client = ReflectionHelpers.getField(controller.get(), "mGoogleApiClient");
        assertTrue(client.isConnected());
        controller.pause().stop().destroy();
        assertFalse(client.isConnected());
    }
}
