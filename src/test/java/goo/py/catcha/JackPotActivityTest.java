/*
 * Exercises JackPotActivity, the slot screen with three reels. One test checks that the reels spin
 * as running frame animations and that the button stops each on the symbol it drew and then hides;
 * the drawn symbol numbers are read from the toast, which lists them separated by commas. The
 * other checks that back asks for confirmation before the screen closes.
 */
package goo.py.catcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import goo.py.catcha.activity.JackPotActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JackPotActivityTest {

    @Before
    public void enableClicks() throws Exception {
        TestData.enableClicks();
    }

    private static final int[] REELS = {R.id.jack_pot_1, R.id.jack_pot_2, R.id.jack_pot_3};
    /**
     * Ordered so that a number from the toast indexes it directly, e.g. a drawn 4 must show
     * jack_pot_seven.
     */
    private static final int[] SYMBOLS = {R.drawable.jack_pot_coin, R.drawable.jack_pot_egg,
            R.drawable.jack_pot_nor_cat, R.drawable.jack_pot_rare_cat, R.drawable.jack_pot_seven};

    @Before
    public void registerMedia() {
        // Gives every media source a 500 ms length so MediaPlayer can prepare under Robolectric
        // instead of failing on unknown data.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private JackPotActivity start() {
        JackPotActivity activity = Robolectric.buildActivity(JackPotActivity.class).setup().get();
        TestData.idle();
        return activity;
    }

    @Test
    public void theButtonStopsTheSpinningReelsOnTheSymbolsItDrewAndHides() {
        JackPotActivity activity = start();
        AnimationDrawable[] spins = new AnimationDrawable[REELS.length];
        for (int i = 0; i < REELS.length; i++) {
            spins[i] = (AnimationDrawable) activity.findViewById(REELS[i]).getBackground();
            assertTrue(spins[i].isRunning());
        }
        // After 120 ms of looper time the animation must have moved past its first frame, showing
        // it advances rather than only being started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertNotSame(spins[0].getFrame(0), spins[0].getCurrent());

        activity.findViewById(R.id.floatingActionButton).performClick();
        // 500 ms of looper time lets the stop complete before the toast and reels are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        String[] drawn = ShadowToast.getTextOfLatestToast().split(", ");
        for (int i = 0; i < REELS.length; i++) {
            assertFalse(spins[i].isRunning());
            ImageView reel = (ImageView) activity.findViewById(REELS[i]);
            assertEquals(SYMBOLS[Integer.parseInt(drawn[i])], shadowOf(reel.getDrawable()).getCreatedFromResId());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.floatingActionButton).getVisibility());
    }

    @Test
    public void backAsksToConfirmAndYesLeaves() {
        JackPotActivity activity = start();

        // Back only opens the go_back dialog; the activity finishes once its positive button is
        // pressed.
        activity.onBackPressed();
        TestData.idle();
        assertFalse(activity.isFinishing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.go_back), dialog.getTitleView().getText().toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestData.idle();
        assertTrue(activity.isFinishing());
    }
}
