/*
 * Shows the main screen, where each bottom-navigation position indexes the pages array (0 dish, 1
 * cat, 2 egg, 3 family) and showPage swaps that fragment into fragment_container. The activity
 * also implements the sign-in callbacks, and a failed sign-in shows a short toast.
 */
package goo.py.catcha.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import goo.py.catcha.R;
import goo.py.catcha.fragment.CatPageFragment;
import goo.py.catcha.fragment.DishPageFragment;
import goo.py.catcha.fragment.EggFragment;
import goo.py.catcha.fragment.FamilyFragment;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

/**
 * Launcher: the bottom navigation switches between the dish, cat, egg and family pages.
 */
public class MainActivity extends BaseActivity implements BottomNavigation.OnMenuItemSelectionListener {

    /**
     * Kept in its own field so onMenuItemReselect can recognise the cat page by identity and
     * scroll it to the top.
     */
    private final CatPageFragment catPageFragment = new CatPageFragment();
    /**
     * The same fragment instances are reused on every switch, so positions coming from the
     * navigation must stay within 0 to 3.
     */
    private final Fragment[] pages = {new DishPageFragment(), catPageFragment, new EggFragment(), new FamilyFragment()};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getBottomNavigation().setOnMenuItemClickListener(this);
        showPage(0);

        buildGoogleApiClient();
    }

    private void showPage(int position) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, pages[position]).commit();
    }

    @Override
    public void onMenuItemSelect(int itemId, int position, boolean fromUser) {
        showPage(position);
    }

    @Override
    public void onMenuItemReselect(int itemId, int position, boolean fromUser) {
        if (pages[position] == catPageFragment) {
            catPageFragment.scrollToTop();
        }
    }

    @Override
    public void onSignInSucceeded() {

    }

    @Override
    public void onSignInFailed() {
        Toast.makeText(this, "Login Failed", Toast.LENGTH_SHORT).show();
    }
}
