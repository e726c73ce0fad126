/*
 * Screen that shows the rows returned by DataBase.getGroupData as a three-column grid of
 * selectable cats. onCreate sets up a toolbar whose back arrow finishes the activity and reads the
 * cost and position extras. It passes them, with the list built by getData, to
 * DBSelectableRecyclerViewAdapter. getData copies twelve columns from each cursor row into a
 * DataList.
 */
package goo.py.catcha.activity;

import android.content.Intent;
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
import goo.py.catcha.recyclerview.DBSelectableRecyclerViewAdapter;
import goo.py.catcha.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    DBSelectableRecyclerViewAdapter dbSelectableRecyclerViewAdapter;

    private String groupName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_cat);
        ButterKnife.bind(this);

        toolbar.setTitleTextColor(getResources().getColor(R.color.colorTransParent));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        // The back arrow just finishes the activity; no result is set for the caller.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        // cost and position default to 0 when the launcher omits them, and the adapter receives
        // them unchanged.
        dbSelectableRecyclerViewAdapter = new DBSelectableRecyclerViewAdapter(getData(), this, intent.getIntExtra("cost", 0), intent.getIntExtra("position", 0));

        // The decoration's column count of 3 must match the GridLayoutManager's span count below,
        // so that spacing lines up with the columns.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, true));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        // Keeps up to 100 off-screen item views cached, so scrolling back to them does not rebind
        // them.
        recyclerView.setItemViewCacheSize(100);
        recyclerView.setAdapter(dbSelectableRecyclerViewAdapter);
    }

    /**
     * Returns an empty list when the cursor is null or has no rows; the database is closed in both
     * cases.
     */
    public List<DataList> getData() {

        DataBase dataBase = new DataBase(this);
        List<DataList> data = new ArrayList<>();
        Cursor c = dataBase.getGroupData();

        if (c != null) {
            while (c.moveToNext()) {

                // Column indices are looked up by name on each row, so the order of columns in the
                // query does not matter.
                int index = c.getColumnIndex("group_name");
                String group_name = c.getString(index);
                // groupName is overwritten on every pass and ends up holding the last row's name.
                groupName = group_name;

                index = c.getColumnIndex("group_bowtie");
                int group_bowtie = c.getInt(index);

                index = c.getColumnIndex("group_cap");
                int group_cap = c.getInt(index);

                index = c.getColumnIndex("group_tail_cap");
                int group_tailcap = c.getInt(index);

                index = c.getColumnIndex("group_belly");
                int group_belly = c.getInt(index);

                index = c.getColumnIndex("group_face_spot");
                int group_facespot = c.getInt(index);

                index = c.getColumnIndex("group_is_rare");
                int isRare = c.getInt(index);

                index = c.getColumnIndex("group_color");
                int catColor = c.getInt(index);

                index = c.getColumnIndex("group_ear_inside_color");
                int earInsideColor = c.getInt(index);

                index = c.getColumnIndex("group_accessory_color");
                int accessoryColor = c.getInt(index);

                index = c.getColumnIndex("group_level");
                int level = c.getInt(index);

                index = c.getColumnIndex("group_background");
                int background = c.getInt(index);

                DataList mainInfo = new DataList();
                mainInfo.setGROUP_NAME(group_name);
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
            // Closed only after all rows have been read, and only when the query returned a
            // cursor.
            c.close();
        }
        dataBase.close();
        return data;
    }

}
