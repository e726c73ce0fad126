/*
 * Shows an egg with a countdown and lets the player bring it to zero by tapping it, by spending 10
 * coins on a hammer, or by watching a rewarded video. Intent extras supply the egg's name,
 * background color, rarity and remaining count. Coins live under "coin_count" in the "meow"
 * preferences, and egg progress lives in EggDataBase, keyed by name. When the count reaches zero,
 * the egg row is removed and the screen closes. That pays 40 or 50 coins, or, for egg taps only,
 * sometimes starts CatNameDialogActivity with a random cat. Every pause writes the count back with
 * levelUp and closes the screen.
 */
package goo.py.catcha.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.misc.Utilities;

import goo.py.catcha.R;
import goo.py.catcha.database.EggDataBase;

import java.util.Random;

public class EggBrokeActivity extends AppCompatActivity {
    /**
     * Key of this egg's row in EggDataBase, used by levelUp and removeGroupData.
     */
    String name;
    int background_color;
    EggDataBase eggDataBase;
    @BindView(R.id.count) TextView textView;
    @BindView(R.id.background) CoordinatorLayout coordinatorLayout;
    Vibrator vibrator;
    /**
     * A value of 10 or below makes the egg rare, which pays 50 coins at hatch instead of 40.
     */
    int is_rare;
    /**
     * Remaining taps: an egg tap removes 1, the hammer 200 and a finished video 250. At zero or
     * below the egg hatches.
     */
    int count;
    int add_coin;
    /**
     * The "meow" file is shared with FeedDialogActivity, which reads and writes the same
     * "coin_count" key.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private final String defaultGameId = "YOUR_UNITY_GAME_ID";
    /**
     * These flags hold 0 or 1 from nextInt(2) and travel to CatNameDialogActivity in the
     * "booleans" extra.
     */
    private int hasBowtie;
    private int hasCap;
    private int hasTailCap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egg_broke);
        ButterKnife.bind(this);
        // The same listener is registered and passed to initialize, so ad callbacks reach this
        // activity's count and UI.
        UnityAdsListener unityAdsListener = new UnityAdsListener();
        UnityAds.setListener(unityAdsListener);
        UnityAds.initialize(EggBrokeActivity.this, defaultGameId, unityAdsListener);
        eggDataBase = new EggDataBase(this);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        background_color = intent.getIntExtra("color", 0);
        is_rare = intent.getIntExtra("is_rare",0);
        // A missing "count" extra leaves 0, so the very first egg tap takes the hatch branch.
        count = intent.getIntExtra("count", 0);
        textView.setText(String.valueOf(count));
        coordinatorLayout.setBackgroundColor(background_color);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        sharedPreferences = getSharedPreferences("meow", MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * The ad SDK keeps its listener globally, so it lets go of this screen when the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnityAds.setListener(null);
    }

    /**
     * Asks for confirmation before playing the ad. The count reduction happens later in
     * onUnityAdsFinish, not here.
     */
    @OnClick(R.id.video_view) public void onVideoClicked() {
        Context context = EggBrokeActivity.this;
        new MaterialDialog.Builder(context)
                .title(R.string.watch)
                .content(R.string.watch_discount)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        UnityAds.show(EggBrokeActivity.this, "rewardedVideo");
                    }
                })
                .show();
    }

    @OnClick(R.id.hammer_view) public void onHammerClicked(){

        Context context = EggBrokeActivity.this;

        // The hammer costs 10 coins; with fewer, only a toast is shown.
        if (sharedPreferences.getInt("coin_count", 0) < 10){

            Toast.makeText(context, R.string.no_coin, Toast.LENGTH_SHORT).show();
        } else {
            new MaterialDialog.Builder(context)
                    .title(R.string.hammer)

                    .content(R.string.hammer_content)
                    .positiveText("10" + getResources().getString(R.string.coin) + getResources().getString(R.string.use))
                    .negativeText(android.R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            // For example, a count of 150 becomes -50, so the zero branch below
                            // runs and the display is pinned to 0.
                            count -= 200;
                            textView.setText(String.valueOf(count));
                            // apply updates the in-memory preferences at once, so the read on the
                            // reward line sees this reduced balance: 25 coins become 15, then 65
                            // with a rare reward.
                            editor.putInt("coin_count", sharedPreferences.getInt("coin_count", 0) - 10);
                            editor.apply();
                            if (count <= 0) {
                                textView.setText(String.valueOf(0));

                                if (is_rare <= 10) {
                                    add_coin = 50;
                                } else {
                                    add_coin = 40;
                                }
                                editor.putInt("coin_count", sharedPreferences.getInt("coin_count", 0) + add_coin);
                                Toast.makeText(EggBrokeActivity.this, add_coin + getResources().getString(R.string.coin_get), Toast.LENGTH_SHORT).show();
                                editor.apply();
                                eggDataBase.removeGroupData(name);
                                finish();
                                vibrator.vibrate(100);
                            }
                        }
                    })
                    .cancelable(false)
                    .show();

        }
    }

    /**
     * Each tap above zero only counts down. Once the count is at or below zero, the next tap
     * resolves the egg.
     */
    @OnClick(R.id.egg_view) public void onEggClicked() {
        if (count <= 0) {
            Random random = new Random();

            // nextInt(10) yields 0 to 9, so 8 of 10 outcomes (0 to 7) pay coins and 2 of 10 (8 and
            // 9) produce a cat.
            if (random.nextInt(10) <= 7) {
                if (is_rare <= 10) {
                    add_coin = 50;
                } else {
                    add_coin = 40;
                }
                editor.putInt("coin_count", sharedPreferences.getInt("coin_count",0) + add_coin);
                Toast.makeText(EggBrokeActivity.this, add_coin + getResources().getString(R.string.coin_get), Toast.LENGTH_SHORT).show();
                editor.apply();
                eggDataBase.removeGroupData(name);
                finish();
            }else {
                hasBowtie = random.nextInt(2);
                hasCap = random.nextInt(2);
                hasTailCap = random.nextInt(2);
                hasBelly = random.nextInt(2);
                hasFaceSpot = random.nextInt(2);
                // Drawn from 0 to 99; the rare palette is used for 10 or below, which is 11 of the
                // 100 values.
                isRare = random.nextInt(100);

                int[] randColor = getResources().getIntArray(R.array.colorCat);
                int[] randRareColor = getResources().getIntArray(R.array.colorRareCat);
                int[] randAccessoryColor = getResources().getIntArray(R.array.colorAccessory);
                int[] randEarInsideColor = getResources().getIntArray(R.array.colorCatEarInside);
                // The index range follows whichever palette will be read, so the lookup into
                // colors stays in bounds.
                catColor = random.nextInt(isRare <= 10 ? randRareColor.length : randColor.length);
                earInsideColor = random.nextInt(randEarInsideColor.length);
                accessoryColor = random.nextInt(randAccessoryColor.length);
                // These arrays are positional: the flags go in the order bowtie, cap, tail cap,
                // belly, face spot, rarity, and the colors go in the order body, ear inside,
                // accessory. Body, ear and accessory hold resolved color values rather than
                // indices.
                int[] booleans = {hasBowtie, hasCap, hasTailCap, hasBelly, hasFaceSpot, isRare};
                int[] colors = {isRare <= 10 ? randRareColor[catColor] : randColor[catColor], randEarInsideColor[earInsideColor], randAccessoryColor[accessoryColor]};

                Intent intent = new Intent(EggBrokeActivity.this, CatNameDialogActivity.class);
                intent.putExtra("booleans", booleans);
                intent.putExtra("colors", colors);
                startActivity(intent);
                Toast.makeText(EggBrokeActivity.this, R.string.new_cat,Toast.LENGTH_SHORT).show();

                eggDataBase.removeGroupData(name);
                finish();

            }
            // Both hatch outcomes end with a 100 ms pulse; an ordinary tap below uses 20 ms.
            vibrator.vibrate(100);

        } else {
            count -= 1;
            vibrator.vibrate(20);
            textView.setText(String.valueOf(count));

        }
        editor.apply();
    }

    /**
     * Palette indices from the latest hatch, each drawn within its own array's length.
     */
    private int catColor;
    private int earInsideColor;
    private int accessoryColor;
    private int hasFaceSpot;
    private int hasBelly;
    private int isRare;


    /**
     * Receives the ad SDK's callbacks. Only a completed video changes the egg.
     */
    private class UnityAdsListener implements IUnityAdsListener{

        @Override
        public void onUnityAdsReady(String s) {
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

            // The states are compared by name, so only COMPLETED counts; skipped or errored plays
            // leave the count unchanged.
            if (finishState.toString().equals(UnityAds.FinishState.COMPLETED.toString())){
                count -= 250;
                textView.setText(String.valueOf(count));
                EggDataBase eggDataBase = new EggDataBase(EggBrokeActivity.this);
                // The new count is saved right away, so a video that leaves the egg above zero
                // still keeps its progress.
                eggDataBase.levelUp(name,count);
                if (count <= 0) {
                    textView.setText(String.valueOf(0));

                    if (is_rare <= 10) {
                        add_coin = 50;
                    } else {
                        add_coin = 40;
                    }
                    editor.putInt("coin_count", sharedPreferences.getInt("coin_count", 0) + add_coin);
                    Toast.makeText(EggBrokeActivity.this, add_coin + getResources().getString(R.string.coin_get), Toast.LENGTH_SHORT).show();
                    editor.apply();
                    eggDataBase.removeGroupData(name);
                    finish();
                    vibrator.vibrate(100);

                }

            }

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            // Shows the SDK error name and message together, separated by " : ".
            Toast.makeText(EggBrokeActivity.this, unityAdsError.toString() + " : " + s, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the current count under name, then closes the screen, so any pause ends this screen
     * rather than letting it resume later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EggDataBase eggDataBase = new EggDataBase(this);
        eggDataBase.levelUp(name, count);
        finish();
    }
}
