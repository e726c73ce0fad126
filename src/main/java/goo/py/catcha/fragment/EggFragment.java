/*
 * Shows stored egg groups in a two-column grid read from EggDataBase. The grid spacing is set once
 * in onCreateView, and every onResume builds a fresh adapter from a new query, so the grid
 * reflects the table each time the screen returns. An empty-state layout is shown when the query
 * yields no rows.
 */
package goo.py.catcha.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import goo.py.catcha.R;
import goo.py.catcha.database.DataBase;
import goo.py.catcha.database.EggDataBase;
import goo.py.catcha.database.EggDataList;
import goo.py.catcha.recyclerview.EggDBRecyclerViewAdapter;
import goo.py.catcha.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EggFragment extends BaseFragment {
    private View view;
    private RecyclerView recyclerView;
    private CardView info_card;
    private EggDBRecyclerViewAdapter eggDBRecyclerViewAdapter;
    private DataBase dataBase;
    private String groupName;
    private LinearLayout linearLayout;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.view = inflater.inflate(R.layout.fragment_egg, null);

        sharedPreferences = getContext().getSharedPreferences("meow", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        recyclerView = ButterKnife.findById(this.view, R.id.recyclerView);
        linearLayout = ButterKnife.findById(this.view, R.id.empty_view);

        // Added once here rather than on refresh, so resumes do not stack decorations; its first
        // argument matches the two-column grid.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 10, true));

        return this.view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The navigation bar height comes from BaseFragment and is handed to the adapter.
        refreshRecyclerView(getNavigationBarHeightByInt(recyclerView));
    }

    private void refreshRecyclerView(int navigationBarHeight) {
        dataBase = new DataBase(getContext());
        // getEggData runs a new query on each call, here and again for the empty check below.
        eggDBRecyclerViewAdapter = new EggDBRecyclerViewAdapter(getEggData(), getContext(), navigationBarHeight);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(eggDBRecyclerViewAdapter);
        // INVISIBLE hides the empty view while keeping its space in the layout.
        if (getEggData().isEmpty()) {
            linearLayout.setVisibility(View.VISIBLE);
        }else {
            linearLayout.setVisibility(View.INVISIBLE);
        }
        dataBase.close();

    }

    /**
     * Copies every row of getGroupData into EggDataList objects in cursor order. A null cursor
     * gives an empty list; the cursor and database are closed before returning.
     */
    public List<EggDataList> getEggData() {
        EggDataBase dataBase = new EggDataBase(getContext());
        List<EggDataList> mainInfo = new ArrayList<>();
        Cursor cursor = dataBase.getGroupData();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indices are looked up by name on each row; name, level, color and rare
                // flag are copied as stored.
                int index = cursor.getColumnIndex("group_name");
                groupName = cursor.getString(index);

                index = cursor.getColumnIndex("group_level");
                int level = cursor.getInt(index);

                index = cursor.getColumnIndex("group_color");
                int color = cursor.getInt(index);

                index = cursor.getColumnIndex("group_is_rare");
                int rare = cursor.getInt(index);


                EggDataList getInfo = new EggDataList();
                getInfo.setGROUP_NAME(groupName);
                getInfo.setGROUP_LEVEL(level);
                getInfo.setGROUP_COLOR(color);
                getInfo.setGROUP_IS_RARE(rare);
                mainInfo.add(getInfo);
            }
            cursor.close();
        }
        dataBase.close();
        return mainInfo;

    }
}
