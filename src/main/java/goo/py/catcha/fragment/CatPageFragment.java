/*
 * Shows the saved cat groups in a four-column grid, with a name search, a toolbar title holding
 * the group count, and an info card that lets the player spend coins to end the feeding wait.
 * Coins, last fed level and feed availability are kept in the "meow" SharedPreferences.
 * onCreateView must run before onResume, which reads the views and preferences it binds. Each
 * resume rebuilds the adapter from BaseFragment.getData and getNavigationBarHeightByInt, and
 * search text re-filters a fresh read through the adapter's animateTo.
 */
package goo.py.catcha.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import goo.py.catcha.R;
import goo.py.catcha.database.DataBase;
import goo.py.catcha.database.DataList;
import goo.py.catcha.recyclerview.DBRecyclerViewAdapter;
import goo.py.catcha.recyclerview.GridSpacingItemDecoration;
import goo.py.catcha.service.FeedReceive;

import java.util.ArrayList;
import java.util.List;

public class CatPageFragment extends BaseFragment {

    private CardView info_card;
    private LinearLayout linearLayout;
    private Toolbar toolbar;
    private MaterialSearchView searchView;
    private MaterialDialog materialDialog;
    /**
     * Replaced on every refreshRecyclerView; searchAction animates whichever instance is current,
     * so it needs at least one resume to have run first.
     */
    private DBRecyclerViewAdapter dbRecyclerViewAdapter;
    private View view;
    private RecyclerView recyclerView;
    /**
     * Assigned in refreshRecyclerView, then queried by onResume for the group count.
     */
    private DataBase dataBase;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private final String defaultGameId = "YOUR_GAME_ID";

    public CatPageFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_cat, null);

        sharedPreferences = getContext().getSharedPreferences("meow", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        info_card = ButterKnife.findById(view, R.id.info_card);
        info_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skip costs last_fed_level coins. The positive button shows that number
                // followed by the coin and skip strings, so level 3 reads as 3 followed by those
                // texts.
                new MaterialDialog.Builder(getContext())
                        .title(R.string.skip_cool_time)
                        .content(R.string.skip_cool_time_content)
                        .positiveText(sharedPreferences.getInt("last_fed_level", 0) + getResources().getString(R.string.coin) + " " + getResources().getString(R.string.use_skip))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // With coin_count 5 and last_fed_level 3, 5 is not below 3, so 2
                                // coins remain and feeding opens. With 2 coins only the toast is
                                // shown and nothing is written.
                                if(sharedPreferences.getInt("coin_count", 0) < sharedPreferences.getInt("last_fed_level", 0)){
                                    Toast.makeText(getContext(), R.string.no_coin, Toast.LENGTH_SHORT).show();
                                }else{
                                    editor.putInt("coin_count", sharedPreferences.getInt("coin_count", 0) - (sharedPreferences.getInt("last_fed_level", 0)));
                                    editor.putBoolean("isFeedAvailable", true);
                                    editor.apply();
                                    // apply() updates the in-memory preferences at once, so this
                                    // read already sees true and hides the card.
                                    info_card.setVisibility(sharedPreferences.getBoolean("isFeedAvailable", false) ? View.GONE : View.VISIBLE);
                                    // A zero delay schedules the FeedReceive broadcast for the
                                    // current time and replaces any pending feed alarm.
                                    setAlarm(getContext(), 0);
                                }
                            }
                        })
                        .build()
                        .show();
            }
        });

        linearLayout = ButterKnife.findById(view, R.id.empty_view);
        recyclerView = ButterKnife.findById(view, R.id.recyclerView);

        searchView = ButterKnife.findById(view, R.id.search_view);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke rereads all groups from the database before filtering, so the
                // adapter always animates from the full, current set.
                searchAction(filterHome(getData(), newText));
                return false;
            }
        });

        toolbar = ButterKnife.findById(view, R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.showSearch();
            }
        });

        // Added once here rather than in refreshRecyclerView, because that runs on every resume
        // and repeated decorations would stack their spacing. The span of 4 matches the
        // GridLayoutManager.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 10, true));

        // Non-cancelable, indeterminate progress dialog that is handed to each new adapter.
        materialDialog = new MaterialDialog
                .Builder(getActivity())
                .cancelable(false)
                .progressIndeterminateStyle(false)
                .titleColorRes(R.color.colorCat)
                .content(R.string.please_wait)
                .progress(true, 0)
                .build();

        return view;

    }

    /**
     * Builds a fresh adapter and layout manager on each call and passes the given height to the
     * adapter. It then shows the empty view when there are no groups; INVISIBLE rather than GONE
     * keeps that view's space in the layout.
     */
    private void refreshRecyclerView(int navigationBarHeightByInt) {
        dataBase = new DataBase(getContext());
        dbRecyclerViewAdapter = new DBRecyclerViewAdapter(getData(), getContext(), navigationBarHeightByInt, materialDialog);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(300);

        recyclerView.setAdapter(dbRecyclerViewAdapter);

        // getData runs a second full query here just for the emptiness check.
        if (getData().isEmpty()) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.INVISIBLE);
        }

        dataBase.close();

    }

    public void searchAction(List<DataList> models) {
        dbRecyclerViewAdapter.animateTo(models);
        recyclerView.scrollToPosition(0);

    }

    /**
     * Case-insensitive substring match on the group name that keeps input order. An empty query
     * matches every group, because contains("") is true, so clearing the search restores the full
     * list.
     */
    public List<DataList> filterHome(List<DataList> searchDatas, String query) {
        query = query.toLowerCase();

        Log.d("DataList", "filterHome");

        final List<DataList> filteredModelList = new ArrayList<>();
        for (DataList model : searchDatas) {

            final String text = model.getGROUP_NAME().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * A PendingIntent with request code 0 and the same FeedReceive intent matches any earlier one,
     * so cancel drops a previous alarm before scheduling the new one at now plus time
     * milliseconds. RTC does not wake the device. Marshmallow and later use the exact,
     * idle-allowing call, KitKat up to Lollipop use setExact, and older versions use set.
     */
    private void setAlarm(Context context, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, FeedReceive.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager.cancel(pIntent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) alarmManager.setExact(AlarmManager.RTC, System.currentTimeMillis() + time, pIntent);
            else  alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + time, pIntent);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, System.currentTimeMillis() + time, pIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Card visibility follows isFeedAvailable only once the key has been written; until then
        // the layout's own visibility stands.
        if(sharedPreferences.contains("isFeedAvailable"))
            info_card.setVisibility(sharedPreferences.getBoolean("isFeedAvailable", false) ? View.GONE : View.VISIBLE);
        // Order matters: refreshRecyclerView assigns the dataBase used for the title count just
        // below.
        refreshRecyclerView(getNavigationBarHeightByInt(recyclerView));
        Cursor groups = dataBase.getGroupData();
        // The title is the group count followed by the cat string, so 7 groups gives 7 and then
        // that text.
        toolbar.setTitle(groups.getCount() + getContext().getResources().getString(R.string.cat));
        groups.close();
        dataBase.close();
    }


}
