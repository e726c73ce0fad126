/*
 * Dialog-style screen that spends 20 coins from the shared "meow" preferences to level up a named
 * family cat and award it a random egg. onCreate reads the cat's level and name from the launching
 * intent and shows the coin balance. onOkClick checks the balance, writes an egg through
 * EggDataBase, raises the level through FamilyDataBase and deducts the coins. Every exit path,
 * including being paused, finishes the activity.
 */
package goo.py.catcha.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import goo.py.catcha.R;
import goo.py.catcha.database.EggDataBase;
import goo.py.catcha.database.FamilyDataBase;

import java.util.Random;

public class HeartDialogActivity extends AppCompatActivity {

    @BindView(R.id.ok)
    TextView textView_ok;
    @BindView(R.id.cat_food_count)
    TextView textView;

    @BindView(R.id.textView2)
    TextView dialog_text;
    private int level;
    private String name;
    private FamilyDataBase dataBase;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Random random = new Random();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_cat_familly_layout);
        ButterKnife.bind(this);

        dataBase = new FamilyDataBase(this);

        final Intent intent = getIntent();
        // level defaults to 1 when the launcher omits it; it scales the egg's value and is stored
        // as level + 1 on success.
        level = intent.getIntExtra("level", 1);
        name = intent.getStringExtra("name");

        sharedPreferences = getSharedPreferences("meow", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        //點數
        textView.setText("X  " + sharedPreferences.getInt("coin_count", 1));
        //升等花費
        textView_ok.setText("20" + getResources().getString(R.string.coin) + " " + getResources().getString(R.string.use));
    }

    @OnClick(R.id.ok)
    public void onOkClick() {
        // With fewer than 20 coins nothing is stored or deducted; the user only sees the no-coin
        // message before the dialog closes.
        if (sharedPreferences.getInt("coin_count", 1) >= 20) {
            int[] randColor;
            int egg_color;
            // nextInt(100) yields 0..99, so 0 through 10 (11 of 100 outcomes) take the rare
            // branch. For example, at level 3, percent 7 picks a colorRareCat color with value
            // 1500, while percent 42 picks from colorCat with value 300.
            int percent = random.nextInt(100);
            if (percent <= 10) {
                randColor = getResources().getIntArray(R.array.colorRareCat);
                egg_color = random.nextInt(randColor.length);

                EggDataBase eggDataBase = new EggDataBase(this);
                // The current time in milliseconds is the egg's key, and the rolled percent is
                // stored with the color.
                eggDataBase.setGroupData(String.valueOf(System.currentTimeMillis()), level * 500, randColor[egg_color], percent);
                Toast.makeText(this, R.string.egg_get, Toast.LENGTH_SHORT).show();
            } else {
                randColor = getResources().getIntArray(R.array.colorCat);
                egg_color = random.nextInt(randColor.length);

                EggDataBase eggDataBase = new EggDataBase(this);
                eggDataBase.setGroupData(String.valueOf(System.currentTimeMillis()), level * 100, randColor[egg_color], percent);
                Toast.makeText(this, R.string.egg_get, Toast.LENGTH_SHORT).show();
            }

            dataBase.levelUp(name, level + 1);
            // Re-reads the stored balance and subtracts 20, so 35 coins become 15; apply writes
            // the change in the background.
            editor.putInt("coin_count", sharedPreferences.getInt("coin_count", 0) - 20);
            editor.apply();
            finish();
        } else {
            Toast.makeText(this, R.string.no_coin, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @OnClick(R.id.set_free)
    public void onSetFree() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing closes the dialog, so the user cannot come back to it with outdated coin or
        // level values.
        finish();
    }
}
