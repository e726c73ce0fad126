/*
 * Hidden screen where long-pressing the cat counts down three presses, after which each press
 * toggles music and a scaling animation. It signs in through BaseActivity's GoogleApiClient and
 * unlocks an achievement while connected. The first time the music starts, it records in the
 * shared "meow" preferences that the nyan cat is enabled. The activity closes right away when
 * launched without extras.
 */
package goo.py.catcha.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.google.android.gms.games.Games;

import goo.py.catcha.R;

public class NyanCatActivity extends BaseActivity {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    /**
     * Counts 3, 2, 1 over the first three presses; from the fourth press on it stays 0, and each
     * press toggles playback.
     */
    private int clicksLeft = 3;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nyan_cat);
        ButterKnife.bind(this);

        // 初始化GoogleApiClient
        buildGoogleApiClient();

        sharedPreferences = getSharedPreferences("meow", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mediaPlayer = MediaPlayer.create(this, R.raw.nyan_cat);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        Intent intent = getIntent();
        // Launching without any extras ends the screen at once.
        if (intent.getExtras() != null) {
            intent.getBooleanExtra("seek_nyan_cat", false);
        } else finish();
    }

    @OnLongClick(R.id.nyan_cat)
    public boolean onNyanCatClick(final View view) {
        if (clicksLeft == 0) {
            // The achievement unlock is skipped while the client is not connected; the toggle
            // below still runs either way.
            if (mGoogleApiClient.isConnected())
                Games.Achievements.unlock(mGoogleApiClient, getResources().getString(R.string.achievement6));

            // An animation still attached to the view means playback is on. With none, this branch
            // starts the music and animation; otherwise both are cleared and paused.
            if (view.getAnimation() == null) {
                Toast.makeText(this, "Music by KITEWAVE", Toast.LENGTH_SHORT).show();
                mediaPlayer.start();
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.nyan_neko_scale));
                editor.putBoolean("isNyanCatEnabled", true);
                editor.apply();
            } else {
                view.clearAnimation();
                mediaPlayer.pause();
            }

            // Set again on every toggle press; at the track's end it clears the animation and
            // rewinds, so the next press starts from the beginning.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    view.clearAnimation();
                    mediaPlayer.seekTo(0);
                }
            });
        } else {
            Toast.makeText(this, clicksLeft + "!", Toast.LENGTH_SHORT).show();
            clicksLeft--;
        }

        // Every long press vibrates for 20 ms, including the counting presses; returning false
        // leaves the press unconsumed.
        vibrator.vibrate(20);
        return false;
    }

    @Override
    public void onSignInSucceeded() {
    }

    @Override
    public void onSignInFailed() {
        // Only a failed sign-in is reported to the user; success needs no action here.
        Toast.makeText(this, "Login Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused rather than stopped, so a later press can start the track again without preparing
        // it anew.
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
