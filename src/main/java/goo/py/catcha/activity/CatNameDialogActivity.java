/*
 * Dialog-style screen where the player names a newly caught cat, or renames or releases a saved
 * one. The cat's drawing traits and colors come from the launching intent's "booleans" and
 * "colors" arrays; a "name" extra marks an existing cat. Naming a new cat clears the pending-catch
 * keys in the "meow" preferences, awards coins, stores the cat and reports the cat count to Play
 * Games. Renaming costs 10 coins after a confirmation dialog. The screen finishes as soon as it is
 * paused.
 */
package goo.py.catcha.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.games.Games;

import goo.py.catcha.R;
import goo.py.catcha.database.DataBase;
import goo.py.catcha.util.Cat;

import java.util.ArrayList;
import java.util.Random;

public class CatNameDialogActivity extends BaseActivity {

    @BindView(R.id.cat_view)
    FrameLayout cat_image;
    @BindView(R.id.dialog_background)
    LinearLayout dialog_background;
    @BindView(R.id.cat_name_edit)
    AppCompatEditText cat_name_edit;
    @BindView(R.id.textView)
    TextView textView;

    /**
     * Opened in onCreate and shared by both button handlers.
     */
    private DataBase dataBase;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Intent intent;
    private Random random = new Random();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        ButterKnife.bind(this);

        // The same "meow" preferences file holds the coin count and the pending-catch keys; the
        // editor below is reused for every later write.
        sharedPreferences = getSharedPreferences("meow", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();

        intent = getIntent();

        Cat cat = new Cat(this);
        // The intent must carry both arrays; colors[0] also sets the dialog background below.
        ArrayList<ImageView> catViews = cat.catGen(intent.getIntArrayExtra("booleans"), intent.getIntArrayExtra("colors"));
        for (int i = 0; i < catViews.size(); i++) {
            this.cat_image.addView(catViews.get(i));
        }


        dataBase = new DataBase(this);

        dialog_background.setBackgroundColor(intent.getIntArrayExtra("colors")[0]);
        if (intent.getStringExtra("name") != null) {
            cat_name_edit.setText(intent.getStringExtra("name"));
        }

        buildGoogleApiClient();
    }

    @OnClick(R.id.ok)
    public void onOkClick() {
        // The typed name is looked up before the empty check, so one cursor serves the duplicate
        // test; it is closed at the end of every path.
        String selectionArgs[] = {cat_name_edit.getText().toString()};
        Cursor cursor = dataBase.getGroupName(selectionArgs);
        if (cat_name_edit.getText().toString().isEmpty()) {
            Toast.makeText(CatNameDialogActivity.this, R.string.error_empty, Toast.LENGTH_SHORT).show();
        } else if (cursor != null && cursor.moveToNext()) {
            Toast.makeText(CatNameDialogActivity.this, R.string.error_same, Toast.LENGTH_SHORT).show();
        } else {
            // A "name" extra means an existing cat, so this branch renames it instead of saving a
            // new one.
            if (intent.getStringExtra("name") != null) {
                new MaterialDialog.Builder(CatNameDialogActivity.this)
                        .title(R.string.name_change)
                        .content(R.string.name_change_content)
                        .positiveText(android.R.string.yes)
                        .negativeText(android.R.string.no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // A rename needs at least 10 coins, e.g. 12 stored leaves 2; the
                                // dialog finishes the screen whether or not the rename happened.
                                if (sharedPreferences.getInt("coin_count", 0) < 10) {
                                    Toast.makeText(CatNameDialogActivity.this, R.string.no_coin, Toast.LENGTH_SHORT).show();
                                } else {
                                    dataBase.changeName(intent.getStringExtra("name"), cat_name_edit.getText().toString());
                                    Toast.makeText(CatNameDialogActivity.this, R.string.name_changed, Toast.LENGTH_SHORT).show();
                                    editor.putInt("coin_count", sharedPreferences.getInt("coin_count", 0) - 10);
                                    editor.apply();
                                }
                                finish();
                            }
                        })
                        .build().show();
            } else {


                // Clears the pending catch: keys boolean0 to boolean4 and color0 to color2.
                for (int i = 0; i < 5; i++) {
                    editor.remove("boolean" + i);
                }
                for (int i = 0; i < 3; i++) {
                    editor.remove("color" + i);
                }
                editor.putBoolean("isRare", false);
                editor.putBoolean("isThief", false);
                editor.putBoolean("isCatEaten", false);
                editor.putBoolean("fish_loaded", false);

                // nextInt(2) yields 0 or 1, so the base reward is 1 or 2 coins. A rare cat adds 2,
                // for 3 or 4. The read sees the stored flag because the false written above stays
                // pending until apply runs.
                int received_coin = random.nextInt(2) + 1;
                if (sharedPreferences.getBoolean("isRare", false)) {
                    received_coin += 2;
                }
                // Adds the reward to the stored count, e.g. 5 stored plus 3 gives 8.
                editor.putInt("coin_count", sharedPreferences.getInt("coin_count", 0) + received_coin);
                editor.apply();

                if (received_coin != 0) {
                    Toast.makeText(CatNameDialogActivity.this, cat_name_edit.getText().toString() + " : " + received_coin + getResources().getString(R.string.coin) + " " + getResources().getString(R.string.give_coin), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CatNameDialogActivity.this, R.string.nothing, Toast.LENGTH_SHORT).show();
                }

                // Stores the new cat under the typed name with the same arrays used to draw it.
                dataBase.setGroupData(cat_name_edit.getText().toString(), intent.getIntArrayExtra
                        ("booleans"), intent.getIntArrayExtra("colors"), 1, 0);
                finish();
            }

            // Runs after either branch. For a rename the dialog has only been shown, so the count
            // reflects the data before confirmation.
            if (mGoogleApiClient.isConnected()) {
                Cursor groups = dataBase.getGroupData();
                if (groups.getCount() >= 10) {
                    Games.Achievements.unlock(mGoogleApiClient, getResources().getString(R.string.achievement1));
                }
                if (groups.getCount() >= 50) {
                    Games.Achievements.unlock(mGoogleApiClient, getResources().getString(R.string.achievement2));
                }
                if (groups.getCount() >= 100) {
                    Games.Achievements.unlock(mGoogleApiClient, getResources().getString(R.string.achievement3));
                }
                // Submits the total number of saved groups as the leaderboard score.
                Games.Leaderboards.submitScore(mGoogleApiClient, getResources().getString(R.string.leaderboard_cat), groups.getCount());
                groups.close();
            } else {
                Toast.makeText(CatNameDialogActivity.this, R.string.google_game_service_null, Toast.LENGTH_SHORT).show();
            }
        }
        if (cursor != null) cursor.close();
    }

    @OnClick(R.id.set_free)
    public void onSetFree() {
        // With a "name" extra, releasing deletes that saved cat; otherwise nothing is stored and
        // only the pending-catch flags are reset.
        if (intent.getStringExtra("name") != null) {
            dataBase.removeGroupData(intent.getStringExtra("name"));
            finish();
        } else {
            editor.putBoolean("isRare", false);
            editor.putBoolean("isThief", false);
            editor.putBoolean("isCatEaten", false);
            editor.putBoolean("fish_loaded", false);
            editor.apply();
            finish();
        }
    }

    @Override
    public void onSignInSucceeded() {

    }

    @Override
    public void onSignInFailed() {
        Toast.makeText(this, "Login Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause closes the dialog whenever the user leaves it, so a new cat that was
        // not yet named is not saved.
        finish();
    }
}
