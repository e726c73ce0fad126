/*
 * Reads every cat group row from the database into DataList objects, and sizes a list view around
 * the activity's system bars and bottom navigation. getData opens its own DataBase on each call
 * and closes it along with the cursor. getNavigationBarHeightByInt reads bar heights from the
 * activity's SystemBarTintManager config and remembers the last RecyclerView it adjusted, so each
 * view's bottom margin is shifted only once. It may also refine the height later from a one-shot
 * layout listener on the BottomNavigation.
 */
package goo.py.catcha.fragment;

import android.database.Cursor;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import goo.py.catcha.activity.BaseActivity;
import goo.py.catcha.database.DataBase;
import goo.py.catcha.database.DataList;

import it.sephiroth.android.library.bottomnavigation.BottomBehavior;
import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {

    /**
     * Navigation bar height in pixels from the last getNavigationBarHeightByInt call. It is 0 when
     * the activity's navigation bar is not translucent, and the layout listener may overwrite it
     * afterwards.
     */
    int navigationHeight;
    /**
     * Action bar height, set alongside navigationHeight and 0 unless the status bar is
     * translucent; nothing shown here reads it after it is set.
     */
    int actionbarHeight;
    /**
     * Overwritten for each row getData reads, so after a call it holds the final group's name, or
     * keeps its earlier value when the cursor had no rows.
     */
    private String groupName;
    /**
     * Last RecyclerView whose margin was adjusted; comparing against it is what stops repeated
     * calls from shifting the same view twice.
     */
    private RecyclerView shiftedView;


    /**
     * Builds one DataList per cursor row, in cursor order; a null cursor yields an empty list. The
     * cursor and database are both closed before returning, so callers hold only the list. Each
     * call queries afresh, so every call pays for a full read.
     */
    public List<DataList> getData() {
        DataBase dataBase = new DataBase(getContext());
        List<DataList> data = new ArrayList<>();
        Cursor cursor = dataBase.getGroupData();
        if (cursor != null)
            while (cursor.moveToNext()) {
                // Moving Cursor down to read next rows

                int index = cursor.getColumnIndex("group_name");
                String group_name = cursor.getString(index);

                groupName = group_name;

                index = cursor.getColumnIndex("group_bowtie");
                int group_bowtie = cursor.getInt(index);

                index = cursor.getColumnIndex("group_cap");
                int group_cap = cursor.getInt(index);

                index = cursor.getColumnIndex("group_tail_cap");
                int group_tailcap = cursor.getInt(index);

                index = cursor.getColumnIndex("group_belly");
                int group_belly = cursor.getInt(index);

                index = cursor.getColumnIndex("group_face_spot");
                int group_facespot = cursor.getInt(index);

                index = cursor.getColumnIndex("group_is_rare");
                int isRare = cursor.getInt(index);

                index = cursor.getColumnIndex("group_color");
                int catColor = cursor.getInt(index);

                index = cursor.getColumnIndex("group_ear_inside_color");
                int earInsideColor = cursor.getInt(index);

                index = cursor.getColumnIndex("group_accessory_color");
                int accessoryColor = cursor.getInt(index);

                index = cursor.getColumnIndex("group_level");
                int level = cursor.getInt(index);

                index = cursor.getColumnIndex("group_background");
                int background = cursor.getInt(index);

                DataList mainInfo = new DataList();
                mainInfo.setGROUP_NAME(groupName);
                mainInfo.setGROUP_BOWTIE(group_bowtie);
                mainInfo.setGROUP_CAP(group_cap);
                mainInfo.setGROUP_TAILCAP(group_tailcap);
                mainInfo.setGROUP_BELLY(group_belly);
                mainInfo.setGROUP_FACESPOT(group_facespot);
                mainInfo.setGROUP_IS_RARE(isRare);
                mainInfo.setGROUP_COLOR(catColor);
                mainInfo.setGROUP_EAR_INSIDE_COLOR(earInsideColor);
                mainInfo.setGROUP_ACCESSORY_COLOR(accessoryColor);
                mainInfo.setGROUP_LEVEL(level);
                mainInfo.setGROUP_BACKGROUND(background);

                data.add(mainInfo);
            }
        if (cursor != null) cursor.close();
        dataBase.close();
        return data;
    }

    /**
     * Returns the height to reserve for the navigation bar, and shifts recyclerView's bottom
     * margin by it once; later calls for the same view, as on each resume, leave the margin as it
     * is. The value is returned before the layout listener runs, so a height the listener reads
     * from the BottomNavigation updates only the field, not this return.
     */
    public int getNavigationBarHeightByInt(final RecyclerView recyclerView) {
        BaseActivity activity = (BaseActivity) getActivity();
        SystemBarTintManager.SystemBarConfig config = activity.getSystemBarTint().getConfig();

        // A height counts only when its bar is translucent, since only then does content draw
        // under that bar; otherwise it is 0 and no margin is taken.
        if (activity.hasTranslucentNavigation())
            navigationHeight = config.getNavigationBarHeight();
        else
            navigationHeight = 0;

        if (activity.hasTranslucentStatusBar())
            actionbarHeight = config.getActionBarHeight();
        else
            actionbarHeight = 0;

        final BottomNavigation navigation = activity.getBottomNavigation();
        // Compared before shiftedView is overwritten. For example, two resumes with the same list
        // give false and then true: the first subtracts navigationHeight (48 takes a margin of 0
        // to -48) and the second subtracts 0.
        final boolean shifted = recyclerView == shiftedView;
        shiftedView = recyclerView;

        if (navigation != null) {
            navigation
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first, so the adjustment runs on the next layout pass only;
                            // if it stayed registered, every layout would subtract the height
                            // again.
                            navigation.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) navigation.getLayoutParams();
                            CoordinatorLayout.Behavior behavior = coordinatorLayoutParams.getBehavior();
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();

                            // A non-scrolling BottomBehavior leaves the margin alone and instead
                            // stores the bar's own measured height in the field. Scrolling or
                            // other behaviors get the margin shift, using navigationHeight as it
                            // is when the listener fires, not when it was added.
                            if (behavior instanceof BottomBehavior) {
                                boolean scrollable = ((BottomBehavior) behavior).isScrollable();
                                if (scrollable)
                                    params.bottomMargin -= shifted ? 0 : navigationHeight;
                                else
                                    navigationHeight = navigation.getNavigationHeight();
                            } else
                                params.bottomMargin -= shifted ? 0 : navigationHeight;

                            // Changes to existing LayoutParams take effect only after a new layout
                            // is requested.
                            recyclerView.requestLayout();

                        }
                    });
        } else {
            // Without a BottomNavigation the margin changes at once, with no listener and no
            // layout request here.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            params.bottomMargin -= shifted ? 0 : navigationHeight;
        }

        return navigationHeight;
    }


}
