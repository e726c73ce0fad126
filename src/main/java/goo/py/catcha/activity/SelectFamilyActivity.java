/*
 * Shows every group saved in DataBase in a three-column grid, using a selectable adapter. onCreate
 * binds the views with ButterKnife, sets up a toolbar whose back arrow closes the screen, and then
 * builds the adapter from getData. getData opens the database helper, copies each cursor row into
 * a DataList, and closes the cursor and the helper before it returns the list. The groupName field
 * ends up holding the name from the last row read.
 */
package goo.py.catcha.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import goo.py.catcha.R;
import goo.py.catcha.database.DataBase;
import goo.py.catcha.database.DataList;
import goo.py.catcha.recyclerview.FamilyDBSelectableRecyclerViewAdapter;
import goo.py.catcha.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectFamilyActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private String groupName;

    FamilyDBSelectableRecyclerViewAdapter familyDBSelectableRecyclerViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cat);
        // This must run before the toolbar and recyclerView calls below, because until it runs
        // both fields are null.
        ButterKnife.bind(this);

        toolbar.setTitle(getResources().getString(R.string.set_male));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorTransParent));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        // The back arrow only finishes this activity; it sets no result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getData runs synchronously here on the main thread, so the whole table is read before
        // the grid appears; the adapter gets the list plus this activity twice.
        familyDBSelectableRecyclerViewAdapter = new FamilyDBSelectableRecyclerViewAdapter(getData(), this,this);

        // The 3 passed here must match the GridLayoutManager span on the next line; change both
        // together.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, true));
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.setHasFixedSize(true);
        // Keeps up to 100 off-screen item views attached instead of recycling them.
        recyclerView.setItemViewCacheSize(100);

        recyclerView.setAdapter(familyDBSelectableRecyclerViewAdapter);
    }

    /**
     * Rows arrive newest first because getGroupData orders by group_id descending; an empty table
     * or a null cursor gives an empty list.
     */
    public List<DataList> getData() {
        DataBase dataBase = new DataBase(this);
        List<DataList> data = new ArrayList<>();
        DataList mainInfo;
        Cursor c = dataBase.getGroupData();

        if (c != null) {
            // The cursor starts before the first row, so moveToNext visits each row once and
            // returns false after the last.
            while (c.moveToNext()) {
                // getColumnIndex gives -1 for a column that is not in the query; every column read
                // below is in getGroupData's projection.
                int nameIndex = c.getColumnIndex(DataBase.GROUP_NAME);
                String groupName = c.getString(nameIndex);

                // This field is overwritten on each row, so after the loop it holds the last row's
                // name, the one with the lowest group_id.
                this.groupName = groupName;

                int bowtieIndex = c.getColumnIndex(DataBase.GROUP_BOWTIE);
                // The column has TEXT affinity, so an int saved by setGroupData is stored as text,
                // for example 1 as "1", and getInt turns it back into 1.
                int groupBowtie = c.getInt(bowtieIndex);

                int capIndex = c.getColumnIndex(DataBase.GROUP_CAP);
                int groupCap = c.getInt(capIndex);

                int tailcapIndex = c.getColumnIndex(DataBase.GROUP_TAILCAP);
                int groupTailcap = c.getInt(tailcapIndex);

                int bellyIndex = c.getColumnIndex(DataBase.GROUP_BELLY);
                int groupBelly = c.getInt(bellyIndex);

                int facespotIndex = c.getColumnIndex(DataBase.GROUP_FACESPOT);
                int groupFacespot = c.getInt(facespotIndex);

                int isRareIndex = c.getColumnIndex(DataBase.GROUP_IS_RARE);
                int groupIsRare = c.getInt(isRareIndex);

                int colorIndex = c.getColumnIndex(DataBase.GROUP_COLOR);
                int groupColor = c.getInt(colorIndex);

                int earInsideColorIndex = c.getColumnIndex(DataBase.GROUP_EAR_INSIDE_COLOR);
                int groupEarInsideColor = c.getInt(earInsideColorIndex);

                int accessoryColorIndex = c.getColumnIndex(DataBase.GROUP_ACCESSORY_COLOR);
                int groupAccessoryColor = c.getInt(accessoryColorIndex);

                int levelIndex = c.getColumnIndex(DataBase.GROUP_LEVEL);
                int groupLevel = c.getInt(levelIndex);

                int backgroundIndex = c.getColumnIndex(DataBase.GROUP_BACKGROUND);
                int groupBackground = c.getInt(backgroundIndex);

                mainInfo = new DataList();
                mainInfo.setGROUP_NAME(groupName);
                mainInfo.setGROUP_BOWTIE(groupBowtie);
                mainInfo.setGROUP_CAP(groupCap);
                mainInfo.setGROUP_TAILCAP(groupTailcap);
                mainInfo.setGROUP_BELLY(groupBelly);
                mainInfo.setGROUP_FACESPOT(groupFacespot);
                mainInfo.setGROUP_IS_RARE(groupIsRare);
                mainInfo.setGROUP_COLOR(groupColor);
                mainInfo.setGROUP_EAR_INSIDE_COLOR(groupEarInsideColor);
                mainInfo.setGROUP_ACCESSORY_COLOR(groupAccessoryColor);
                mainInfo.setGROUP_LEVEL(groupLevel);
                mainInfo.setGROUP_BACKGROUND(groupBackground);
                data.add(mainInfo);
            }
            // The cursor is closed only when the query returned one; the helper is closed either
            // way.
            c.close();
        }
        dataBase.close();
        return data;
    }
}
