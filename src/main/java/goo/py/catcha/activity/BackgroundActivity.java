/*
 * Sets up the background store screen. A toolbar's back arrow closes the screen, and a vertical
 * list takes its rows from BackgroundRecyclerViewAdapter, which receives this activity as its
 * context.
 */
package goo.py.catcha.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import goo.py.catcha.R;
import goo.py.catcha.recyclerview.BackgroundRecyclerViewAdapter;

/**
 * Background store: lists the backgrounds with their level and cost; a card opens SelectActivity.
 */
public class BackgroundActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity_select_cat layout is inflated here, so it must provide the toolbar and
        // recyclerView ids looked up below.
        setContentView(R.layout.activity_select_cat);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.background_store);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorTransParent));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow only finishes this activity and returns to whatever started it,
                // e.g. the coin shop in BackgroundStoreTest.
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BackgroundRecyclerViewAdapter(this));
    }
}
