/*
 * Slot-machine screen: three reels cycle through five symbol images while looping music plays, and
 * a button press stops them on random symbols. onCreate builds one AnimationDrawable per reel from
 * the shared drawables array, each reel with a different frame order, and starts them as the
 * views' backgrounds. onClick stops and hides those animations and shows a randomly chosen image
 * on each reel. Back asks for confirmation before leaving, pausing stops the music, and destroying
 * the activity releases the player.
 */
package goo.py.catcha.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import goo.py.catcha.R;

import java.util.Random;

public class JackPotActivity extends AppCompatActivity {

    @BindView(R.id.jack_pot_1)
    ImageView jack_pot_1;
    @BindView(R.id.jack_pot_2)
    ImageView jack_pot_2;
    @BindView(R.id.jack_pot_3)
    ImageView jack_pot_3;

    private AnimationDrawable animation_1, animation_2, animation_3;
    private MediaPlayer mediaPlayer;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private final String defaultGameId = "1101559";
    private Random random = new Random();

    /**
     * Five symbol images. The reel animations and the random result both index into this array, so
     * its length must match the bound of 5 used by nextInt(5).
     */
    int[] drawables = new int[]{R.drawable.jack_pot_coin, R.drawable.jack_pot_egg, R.drawable.jack_pot_nor_cat,
            R.drawable.jack_pot_rare_cat, R.drawable.jack_pot_seven};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jack_pot);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Created once per activity; looping keeps the track playing until onPause stops it.
        mediaPlayer = MediaPlayer.create(this, R.raw.jack_pot);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

        sharedPreferences = getSharedPreferences("meow", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Each frame shows for 50 ms, so one pass over five frames takes 250 ms; setOneShot(false)
        // repeats it endlessly.
        animation_1 = new AnimationDrawable();
        animation_1.addFrame(getResources().getDrawable(drawables[0]), 50);
        animation_1.addFrame(getResources().getDrawable(drawables[1]), 50);
        animation_1.addFrame(getResources().getDrawable(drawables[2]), 50);
        animation_1.addFrame(getResources().getDrawable(drawables[3]), 50);
        animation_1.addFrame(getResources().getDrawable(drawables[4]), 50);
        animation_1.setOneShot(false);

        animation_2 = new AnimationDrawable();
        // Uses the first reel's frame order reversed, so the two reels move through the symbols
        // differently.
        animation_2.addFrame(getResources().getDrawable(drawables[4]), 50);
        animation_2.addFrame(getResources().getDrawable(drawables[3]), 50);
        animation_2.addFrame(getResources().getDrawable(drawables[2]), 50);
        animation_2.addFrame(getResources().getDrawable(drawables[1]), 50);
        animation_2.addFrame(getResources().getDrawable(drawables[0]), 50);
        animation_2.setOneShot(false);

        animation_3 = new AnimationDrawable();
        // A third order, using indices 2, 4, 0, 1, 3.
        animation_3.addFrame(getResources().getDrawable(drawables[2]), 50);
        animation_3.addFrame(getResources().getDrawable(drawables[4]), 50);
        animation_3.addFrame(getResources().getDrawable(drawables[0]), 50);
        animation_3.addFrame(getResources().getDrawable(drawables[1]), 50);
        animation_3.addFrame(getResources().getDrawable(drawables[3]), 50);
        animation_3.setOneShot(false);

        // The animations are set as backgrounds so that the result image set later with
        // setImageResource draws over them.
        jack_pot_1.setBackgroundDrawable(animation_1);
        animation_1.start();
        jack_pot_2.setBackgroundDrawable(animation_2);
        animation_2.start();
        jack_pot_3.setBackgroundDrawable(animation_3);
        animation_3.start();
    }

    @OnClick(R.id.floatingActionButton)
    public void onClick(FloatingActionButton view) {
        animation_1.stop();
        animation_2.stop();
        animation_3.stop();
        // Alpha 0 hides the stopped background frame, leaving only the chosen result image
        // visible.
        animation_1.setAlpha(0);
        animation_2.setAlpha(0);
        animation_3.setAlpha(0);

        // Each reel picks 0..4 independently; for example 4, 4, 4 shows jack_pot_seven on all
        // three reels.
        int rand_id_1 = random.nextInt(5);
        int rand_id_2 = random.nextInt(5);
        int rand_id_3 = random.nextInt(5);
        jack_pot_1.setImageResource(drawables[rand_id_1]);
        jack_pot_2.setImageResource(drawables[rand_id_2]);
        jack_pot_3.setImageResource(drawables[rand_id_3]);


        // Shows the three picked indices, for example "4, 4, 4"; no coins or prizes are changed
        // here.
        Toast.makeText(this, rand_id_1 + ", " + rand_id_2 + ", " + rand_id_3, Toast.LENGTH_SHORT).show();
        // Hiding the button leaves no way to spin again in this activity instance.
        view.hide();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only after the user confirms; cancelable(false) keeps the dialog
        // from being dismissed without choosing a button.
        new MaterialDialog.Builder(this)
                .title(R.string.go_back)
                .cancelable(false)
                .content(R.string.go_back_description)
                .negativeText(android.R.string.no)
                .positiveText(android.R.string.yes)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                }).build().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mediaPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's resources, which is why it is released only at the end of the
        // activity.
        mediaPlayer.release();
    }
}
