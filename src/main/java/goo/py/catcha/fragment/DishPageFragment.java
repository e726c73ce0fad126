/*
 * Runs the dish screen of a cat-catching game as a small state machine kept in the "meow"
 * SharedPreferences. onResume reads the flags fish_loaded, isCatEaten and isThief and picks one of
 * three screens: an empty dish whose button loads fish, a visiting cat whose button opens the
 * naming dialog, or a dish waiting with fish. Loading fish spends one stored fish, resets the
 * flags and schedules a broadcast to AlarmReceive; the flags that bring a cat are not set in this
 * class. A shown cat's traits and colors are saved under boolean0 to boolean5 and color0 to color2
 * so the next resume redraws the same cat.
 */
package goo.py.catcha.fragment;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import goo.py.catcha.R;
import goo.py.catcha.activity.CatNameDialogActivity;
import goo.py.catcha.activity.CoinActivity;
import goo.py.catcha.activity.NyanCatActivity;
import goo.py.catcha.service.AlarmReceive;
import goo.py.catcha.util.Cat;

import java.util.ArrayList;
import java.util.Random;

public class DishPageFragment extends BaseFragment {

    private ImageView dish_fish_image;
    private TextView dish_text;
    private TextView dish_text_description;
    private FrameLayout cat_image;
    private CardView cardView;
    private TextView coin_count;
    private TextView fish_count;
    private Random random;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private int hasBowtie;
    private int hasBelly;
    private int hasCap;
    private int hasTailCap;
    private int hasFaceSpot;
    private View view;
    private int catColor;
    private int isRare;
    private int accessoryColor;
    private int earInsideColor;
    /**
     * Counts long presses on the cat for the life of this fragment instance; showCat's listener
     * compares it with a threshold of 3 or 4 and never resets it.
     */
    private int longclick = 0;
    private FloatingActionButton floatingActionButton;
    /**
     * Highest isRare roll that picks the rare palette; rolls run 0 to 99, so 0 through 10 qualify,
     * 11 chances in 100.
     */
    private int rare_percent = 10;
    int coin;
    int fish;
    /**
     * Cat traits in the order bowtie, cap, tail cap, belly, face spot, rarity roll; the first five
     * are 0 or 1. Sent to the naming dialog and saved as boolean0 to boolean5.
     */
    int[] booleans;
    /**
     * Body, ear-inside and accessory colors as color ints, saved as color0 to color2; colors[0]
     * also tints the title and the button.
     */
    int[] colors;
    int delayMillis;
    /**
     * Kept as a field, unlike the other palettes, because showCat compares colors[0] against it.
     */
    int[] randRareColor;
    SharedPreferences.OnSharedPreferenceChangeListener listener;
    View.OnClickListener catch_cat;
    View.OnClickListener load_fish;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_dish, null);
        ButterKnife.bind(view);

        // Every key this class reads or writes lives in this one preferences file.
        sharedPreferences = getContext().getSharedPreferences("meow", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // The defaults of 0 coins and 10 fish apply until these keys are first written.
        coin = getInt("coin_count", 0);
        fish = getInt("fish_count", 10);

        // On any key change this shows the fields coin and fish as they stand rather than reading
        // the changed key; onResume refreshes both fields and loadFish refreshes fish.
        listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                coin_count.setText(String.valueOf(coin));
                fish_count.setText(String.valueOf(fish));
            }
        };

        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

        floatingActionButton = ButterKnife.findById(view, R.id.floatingActionButton);
        dish_fish_image = ButterKnife.findById(view, R.id.dish_fish_image);
        dish_text = ButterKnife.findById(view, R.id.dish_text);
        dish_text_description = ButterKnife.findById(view, R.id.dish_text_description);
        cat_image = ButterKnife.findById(view, R.id.dish_cat_image);
        coin_count = ButterKnife.findById(view, R.id.coin_count);
        fish_count = ButterKnife.findById(view, R.id.fish_count);
        cardView = ButterKnife.findById(view, R.id.info_card);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), CoinActivity.class));
            }
        });

        // Built here but attached to the button only by onResume, which chooses this or load_fish;
        // the arrays are read at click time, so those set by the latest onResume are the ones
        // sent.
        catch_cat = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CatNameDialogActivity.class);
                intent.putExtra("booleans", booleans);
                intent.putExtra("colors", colors);
                startActivity(intent);
            }
        };
        load_fish = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tests the stored count, not the field. Otherwise the field minus one is stored:
                // with 10 fish, 9 is stored, and loadFish rereads and shows 9.
                if (getInt("fish_count", 10) == 0) {
                    Toast.makeText(getContext(), R.string.no_fish, Toast.LENGTH_SHORT).show();
                } else {
                    putInt("fish_count", fish - 1);
                    loadFish();
                }
            }
        };
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on every resume so the counters match the stored values.
        coin = getInt("coin_count", 0);
        fish = getInt("fish_count", 10);

        coin_count.setText(String.valueOf(coin));
        fish_count.setText(String.valueOf(fish));

        // A fresh Random each resume; showCat's long-press listener and loadFish also draw from
        // it, so it must exist before either runs.
        random = new Random();

        hasBowtie = random.nextInt(2);
        hasCap = random.nextInt(2);
        hasTailCap = random.nextInt(2);
        hasBelly = random.nextInt(2);
        hasFaceSpot = random.nextInt(2);
        // Rarity roll from 0 to 99; with rare_percent at 10, a roll of 7 takes the rare palette
        // and a roll of 42 the normal one.
        isRare = random.nextInt(100);


        int[] randColor = getContext().getResources().getIntArray(R.array.colorCat);
        randRareColor = getContext().getResources().getIntArray(R.array.colorRareCat);
        int[] randAccessoryColor = getContext().getResources().getIntArray(R.array.colorAccessory);
        int[] randEarInsideColor = getContext().getResources().getIntArray(R.array.colorCatEarInside);


        // The index must fit the palette it later indexes, so the bound here and the color lookup
        // below use the same isRare test.
        catColor = random.nextInt(isRare <= rare_percent ? randRareColor.length : randColor.length);
        earInsideColor = random.nextInt(randEarInsideColor.length);
        accessoryColor = random.nextInt(randAccessoryColor.length);


        Log.e("RARE", "onResume: " + isRare);

        // Clears notifications with ids 111 and 112 whenever the dish comes back on screen.
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(111);
            manager.cancel(112);
        }


        // boolean0 marks a saved cat: without it the roll above is used; with it the cat last
        // drawn by showCat is restored and the fresh roll is dropped.
        if (!isContains("boolean0")) {

            booleans = new int[]{hasBowtie, hasCap, hasTailCap, hasBelly, hasFaceSpot, isRare};
            colors = new int[]{isRare <= rare_percent ? randRareColor[catColor] : randColor[catColor], randEarInsideColor[earInsideColor], randAccessoryColor[accessoryColor]};

        } else {

            booleans = new int[]{getInt("boolean0", 0), getInt("boolean1", 0), getInt("boolean2", 0), getInt("boolean3", 0), getInt("boolean4", 0), getInt("boolean5", 0)};
            colors = new int[]{getInt("color0", 0), getInt("color1", 0), getInt("color2", 0)};

        }

        // With fish_loaded set, loadFish runs again, which cancels and reschedules the alarm with
        // a new delay. Otherwise isCatEaten unset gives the empty dish, isCatEaten with isThief
        // the "oops" empty dish, and isCatEaten alone the cat.
        if (!getBoolean("fish_loaded", false)) {

            if (!getBoolean("isCatEaten", false)) {

                // A null title leaves the headline empty.
                dropFish(null, getResources().getString(R.string.dish_is_empty_subtitle));
                floatingActionButton.setOnClickListener(load_fish);

            } else if (!getBoolean("isThief", false)) {

                floatingActionButton.setOnClickListener(catch_cat);
                showCat(booleans, colors);


            } else {

                dropFish(getResources().getString(R.string.oops), getResources().getString(R.string.dish_is_empty_subtitle));
                floatingActionButton.setOnClickListener(load_fish);

            }


        } else {

            loadFish();

        }


    }

    private boolean isContains(String name) {
        return sharedPreferences.contains(name);
    }

    /**
     * Both put helpers apply at once through the one shared editor: the in-memory value changes
     * now, the disk write runs in the background, and the registered listener fires.
     */
    private void putBoolean(String name, boolean aBoolean) {
        editor.putBoolean(name, aBoolean);
        editor.apply();
    }

    private void putInt(String name, int aInt) {
        editor.putInt(name, aInt);
        editor.apply();
    }


    private boolean getBoolean(String name, boolean defualt) {
        return sharedPreferences.getBoolean(name, defualt);
    }

    private int getInt(String name, int defualt) {
        return sharedPreferences.getInt(name, defualt);
    }

    /**
     * Draws the cat from the given arrays, sets the title, button icon and tint, then saves the
     * arrays so a later resume restores this same cat.
     */
    private void showCat(int booleans[], int colors[]) {

        dish_fish_image.setVisibility(View.VISIBLE);
        cat_image.setVisibility(View.VISIBLE);

        final Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        final Animation shake_back = AnimationUtils.loadAnimation(getContext(), R.anim.shake_back);
        Cat cat = new Cat(getContext());

        ArrayList<ImageView> catImages = cat.catGen(booleans, colors);

        // Cleared first so a repeat call does not stack a second set of images.
        cat_image.removeAllViews();
        for (int i = 0; i < catImages.size(); i++) {
            cat_image.addView(catImages.get(i));
        }

        cat_image.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.neko_scale));
        // Shakes the first child now and the second 500 ms later, so catGen must return at least
        // two images.
        cat_image.getChildAt(0).startAnimation(shake);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cat_image.getChildAt(1).startAnimation(shake_back);
            }
        }, 500);

        cat_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                // The threshold is redrawn on each press as 3 or 4. With longclick at 0, 1 or 2 a
                // press only toasts and counts; at 3 the press opens NyanCatActivity if the draw
                // is 3, else it counts to 4, after which every press opens it.
                if (longclick >= random.nextInt(2) + 3) {
                    Intent intent = new Intent(getContext(), NyanCatActivity.class);
                    intent.putExtra("seek_nyan_cat", true);
                    getContext().startActivity(intent);
                } else {
                    Toast.makeText(getContext(), R.string.meow_cat, Toast.LENGTH_SHORT).show();
                    longclick++;
                }
                // Vibrates for 30 ms on every long press, whichever branch ran.
                vibrator.vibrate(30);
                return false;
            }
        });

        dish_text.setTextColor(colors[0]);
        dish_text_description.setText(getResources().getString(R.string.guide_to_catch));

        // Rarity is read from the color: the cat counts as rare when colors[0] appears in the rare
        // palette, which also covers a cat restored from preferences. Each pass without a match
        // picks a random normal title, so the last pick stands when nothing matches. A rare cat's
        // star replaces the plain icon.
        floatingActionButton.setImageResource(R.drawable.stat_icon);
        for (int i = 0; i < randRareColor.length; i++) {
            if (randRareColor[i] == colors[0]) {
                dish_text.setText(getResources().getString(R.string.wild_rare_cat));
                floatingActionButton.setImageResource(R.drawable.ic_star);
                putBoolean("isRare", true);
                break;
            } else {
                String[] string_title = getContext().getResources().getStringArray(R.array.catShown);
                dish_text.setText(string_title[random.nextInt(string_title.length)]);
            }
        }

        // Shown again here because loadFish hides the button.
        floatingActionButton.show();
        floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(colors[0]));

        // Saved last, after drawing; these keys are what onResume's boolean0 check finds.
        for (int i = 0; i < colors.length; i++) {
            putInt("color" + i, colors[i]);
        }

        for (int i = 0; i < booleans.length; i++) {
            putInt("boolean" + i, booleans[i]);
        }
    }

    /**
     * Starts a wait for a cat: resets the state flags, shows fish in the dish, schedules the alarm
     * and hides the button.
     */
    private void loadFish() {
        fish = getInt("fish_count", 10);

        cat_image.setVisibility(View.GONE);
        cat_image.removeAllViews();
        // fish_loaded is cleared here and set true only at the end, after the alarm is scheduled.
        putBoolean("isThief", false);
        putBoolean("isCatEaten", false);
        putBoolean("fish_loaded", false);
        fish_count.setText(String.valueOf(fish));
        dish_text.setTextColor(getResources().getColor(R.color.colorFish));
        dish_text.setText(getResources().getString(R.string.shh));
        dish_text_description.setText(getResources().getString(R.string.soon_come));
        dish_fish_image.setVisibility(View.VISIBLE);

        // getData comes from BaseFragment; when it returns an empty list the alarm gets zero delay
        // and the tutorial snackbar is shown.
        if (getData().size() != 0) {
            // 4 to 6 minutes. For example, 5 * 60 * 1000 = 300000, and the full range is 240000 to
            // 360000.
            delayMillis = (random.nextInt(3) + 4) * 60 * 1000;
        } else {
            delayMillis = 0;
            Snackbar.make(view, R.string.tutorial, Snackbar.LENGTH_LONG).show();
        }

        // setAlarm cancels any pending alarm first, so each call restarts the wait from now.
        setAlarm(getContext(), delayMillis);

        floatingActionButton.hide();
        putBoolean("fish_loaded", true);
    }

    /**
     * Shows an empty dish and turns the button into the fish-colored load button; onResume passes
     * a null title for the plain empty dish and the "oops" title when isThief is set.
     */
    private void dropFish(String title, String subTitle) {

        cat_image.setVisibility(View.GONE);
        cat_image.removeAllViews();
        dish_text.setText(title);
        dish_text_description.setText(subTitle);
        dish_fish_image.setVisibility(View.GONE);

        floatingActionButton.show();
        floatingActionButton.setImageResource(R.drawable.ic_fish_tab);
        floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFish)));
        // Clearing fish_loaded keeps the next resume off the loadFish path.
        putBoolean("fish_loaded", false);

    }

    /**
     * delayMillis is added to wall-clock time. The same request code 0 and the same intent give the
     * same PendingIntent, so cancel drops any earlier alarm and at most one is pending.
     */
    private void setAlarm(Context context, long delayMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceive.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        alarmManager.cancel(pIntent);

        // Below Android M: setExact from KitKat on and plain set before it; from M on,
        // setExactAndAllowWhileIdle lets the alarm fire during Doze.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, pIntent);
            } else {
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, pIntent);
            }
        } else {
            // RTC is wall-clock time and does not wake a sleeping device; a due alarm is delivered
            // when the device next wakes.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, pIntent);
        }
    }

}
