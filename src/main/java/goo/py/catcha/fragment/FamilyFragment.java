/*
 * Lists cat family groups from FamilyDataBase in a single-column grid, with an info card that
 * opens SelectFamilyActivity. Each onResume rebuilds the adapter from a new query, passing both
 * BaseFragment's getData and the family rows, and toggles an empty-state view when there are no
 * family rows.
 */
package goo.py.catcha.fragment;

import android.content.Context;
import android.content.Intent;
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
import goo.py.catcha.activity.SelectFamilyActivity;
import goo.py.catcha.database.FamilyDataBase;
import goo.py.catcha.database.FamilyDataList;
import goo.py.catcha.recyclerview.FamilyDBRecyclerViewAdapter;
import goo.py.catcha.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FamilyFragment extends BaseFragment {
    RecyclerView recyclerView;
    FamilyDBRecyclerViewAdapter familyDBRecyclerViewAdapter;
    private CardView info_card;
    FamilyDataBase familyDataBase;
    private String groupName;
    private LinearLayout linearLayout;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cat_familly, null);

        sharedPreferences = getContext().getSharedPreferences("meow", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        info_card = ButterKnife.findById(view, R.id.info_card);
        linearLayout = ButterKnife.findById(view, R.id.empty_view);
        recyclerView = ButterKnife.findById(view, R.id.recyclerView);

        // Opens SelectFamilyActivity; the list is rebuilt in onResume when this screen returns to
        // the front.
        info_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SelectFamilyActivity.class));
            }
        });

        // Added once here so resumes do not stack decorations; its first argument matches the
        // single column.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 10, true));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The navigation bar height comes from BaseFragment and is handed to the adapter.
        refreshRecyclerView(getNavigationBarHeightByInt(recyclerView));

    }

    private void refreshRecyclerView(int navigationBarHeight) {
        familyDataBase = new FamilyDataBase(getContext());
        // The adapter gets BaseFragment's getData alongside the family rows; getFamilyData queries
        // again for the empty check below.
        familyDBRecyclerViewAdapter = new FamilyDBRecyclerViewAdapter(getData(), getFamilyData(), getContext(), navigationBarHeight);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(familyDBRecyclerViewAdapter);

        // The empty view depends only on the family rows, not on getData.
        if (getFamilyData().isEmpty()) {
            linearLayout.setVisibility(View.VISIBLE);
        }else {
            linearLayout.setVisibility(View.INVISIBLE);
        }

        familyDataBase.close();
    }

    /**
     * Copies each row's name, level, male count and female count into FamilyDataList objects in
     * cursor order. A null cursor gives an empty list; the cursor and database are closed before
     * returning.
     */
    public List<FamilyDataList> getFamilyData() {
        FamilyDataBase dataBase = new FamilyDataBase(getContext());
        List<FamilyDataList> mainInfo = new ArrayList<>();
        Cursor cursor = dataBase.getGroupData();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("group_name");
                groupName = cursor.getString(index);

                index = cursor.getColumnIndex("group_level");
                int level = cursor.getInt(index);

                index = cursor.getColumnIndex("group_male");
                int male = cursor.getInt(index);

                index = cursor.getColumnIndex("group_female");
                int female = cursor.getInt(index);


                FamilyDataList getInfo = new FamilyDataList();
                getInfo.setGROUP_NAME(groupName);
                getInfo.setGROUP_LEVEL(level);
                getInfo.setGROUP_MALE(male);
                getInfo.setGROUP_FEMALE(female);
                mainInfo.add(getInfo);
            }
            cursor.close();
        }
        dataBase.close();
        return mainInfo;
    }
}
