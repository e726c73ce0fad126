/*
 * Shows the player's coin balance and the feed cost and cooldown for a cat, and feeds it on OK. A
 * feed spends coins, pays a random reward and raises the cat's level in DataBase. It also
 * schedules a FeedReceive broadcast for when the cooldown ends. A rarity of 10 or below doubles
 * the cost, the reward and the cooldown. After a feed succeeds, it submits the new level to a Play
 * Games leaderboard and unlocks achievements at levels 10 and 50, through the client BaseActivity
 * builds in buildGoogleApiClient.
 */
package goo.py.catcha.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.games.Games;

import goo.py.catcha.R;
import goo.py.catcha.database.DataBase;
import goo.py.catcha.service.FeedReceive;

import java.util.Random;

public class FeedDialogActivity extends BaseActivity {

    private Random random = new Random();
    private int level;
    private DataBase dataBase;
    private String name;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private int isRare;
    @BindView(R.id.cat_food_count) TextView textView;
    @BindView(R.id.ok) TextView textView_ok;
    @BindView(R.id.textView2) TextView dialog_text;
    @BindView(R.id.cool_time) TextView cool_time;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cat_food_layout);
        ButterKnife.bind(this);
        dataBase = new DataBase(this);
        Intent intent = getIntent();
        isRare = intent.getIntExtra("isRare", 0);
        // A missing "level" extra means level 1, so the cost is 1 or 2 coins.
        level = intent.getIntExtra("level", 1);
        name = intent.getStringExtra("name");
        sharedPreferences = getSharedPreferences("meow", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        textView.setText("X  " + sharedPreferences.getInt("coin_count",0));
        // For example, at level 3 a rare cat costs 6 coins with a 3-minute cooldown, and a common
        // cat costs 3 coins with 1.5 minutes.
        if (isRare <= 10) {
            textView_ok.setText(level * 2 + getResources().getString(R.string.coin) + " " + getResources().getString(R.string.use));
            cool_time.setText(getResources().getString(R.string.cool_time) + " " + level + " " + getResources().getString(R.string.minute));
        } else {
            textView_ok.setText(level + getResources().getString(R.string.coin) + " " + getResources().getString(R.string.use));
            cool_time.setText(getResources().getString(R.string.cool_time) + " " + (double)level/2 + " " + getResources().getString(R.string.minute));
        }
        buildGoogleApiClient();
    }

    @OnClick(R.id.ok) public void onOkClick() {
        // The same cost formula as the button label decides whether the feed is allowed.
        if (sharedPreferences.getInt("coin_count",0) >= (isRare <= 10 ? level * 2 : level)){
            editor.putInt("last_fed_level", level);
            editor.apply();
            // The reward is level + 1 or level + 2, doubled for rare cats. With rare level 3 and
            // 10 coins, a roll of 0 gives 8, so the balance becomes 10 + 8 - 6 = 12.
            int coin = random.nextInt(2) + 1 + level;
            if (isRare <= 10) {
                coin *= 2;
                editor.putInt("coin_count", sharedPreferences.getInt("coin_count",0) + coin - (level * 2));
            } else {
                editor.putInt("coin_count", sharedPreferences.getInt("coin_count",0) + coin - level);
            }
            if (coin != 0) {
                Toast.makeText(this, coin + getResources().getString(R.string.coin) + " " + getResources().getString(R.string.give_coin), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(FeedDialogActivity.this, R.string.nothing, Toast.LENGTH_SHORT).show();
            }
            // The cat's stored level rises by one on each paid feed.
            dataBase.levelUp(name, level + 1);
            if (isRare <= 10) {
                // The delays match the displayed cooldowns: level minutes for rare cats, and half
                // that for common ones.
                setAlarm(this, level * 60 * 1000);
            } else {
                setAlarm(this, level * 30 * 1000);
            }
            // Marks feeding as unavailable until something sets this preference again.
            editor.putBoolean("isFeedAvailable",false);
            editor.apply();
            finish();
        } else {
            Toast.makeText(this, R.string.no_coin, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // This still runs after finish(), because finish only schedules closing. A refused feed
        // returns above, so only a level that was reached is submitted.
        if (mGoogleApiClient.isConnected()) {
            // Submits the level just reached, the same value written to DataBase above.
            Games.Leaderboards.submitScore(mGoogleApiClient, getResources().getString(R.string.leaderboard), level + 1);
            if (level + 1 >= 10){
                Games.Achievements.unlock(mGoogleApiClient, getResources().getString(R.string.achievement4));
            }

            if (level + 1 >= 50){
                Games.Achievements.unlock(mGoogleApiClient, getResources().getString(R.string.achievement5));
            }
        } else {
            Toast.makeText(this, R.string.google_game_service_null, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSignInFailed() {
        Toast.makeText(FeedDialogActivity.this, "Login Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSignInSucceeded() {

    }

    @OnClick(R.id.set_free) public void onSetFree() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }


    /**
     * delayMillis is added to the current time. The same request code and intent are used every
     * time, so cancel removes the earlier feed alarm and only one stays pending. RTC doesn't wake
     * the device. setExactAndAllowWhileIdle lets the alarm fire in Doze on API 23+, and setExact
     * keeps it exact on API 19 to 22.
     */
    private void setAlarm(Context context,long delayMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, FeedReceive.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager.cancel(pIntent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC, System.currentTimeMillis() +delayMillis , pIntent);
            } else {
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() +delayMillis , pIntent);
            }
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, System.currentTimeMillis() +delayMillis , pIntent);
        }
    }

}
