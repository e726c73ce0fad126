/*
 * Tests NyanCatActivity's long-press toggle. Opened with seek_nyan_cat, three long presses count
 * down by toast, the fourth starts the animation and music, stores isNyanCatEnabled and unlocks
 * achievement6, and the fifth stops both; after a pause and resume, a press starts the music
 * again. Opened with no extras, the activity finishes during setup.
 */
package goo.py.catcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import goo.py.catcha.activity.NyanCatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NyanCatActivityTest {

    @Before
    public void registerMedia() {
        // A 500 ms length for every data source lets the player prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @Test
    public void threeCountedLongPressesThenTheFourthStartsAndTheFifthStopsTheNyanCat() {
        Intent intent = new Intent(TestData.app(), NyanCatActivity.class).putExtra("seek_nyan_cat", true);
        ActivityController<NyanCatActivity> controller = Robolectric.buildActivity(NyanCatActivity.class, intent).setup();
        NyanCatActivity activity = controller.get();
        TestData.idle();
        View nyanCat = activity.findViewById(R.id.nyan_cat);
        MediaPlayer music = ReflectionHelpers.getField(activity, "mediaPlayer");
        // EMULATE makes calls in a wrong player state act as on a device instead of being ignored,
        // so isPlaying reflects real player rules.
        shadowOf(music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        for (String count : new String[]{"3!", "2!", "1!"}) {
            nyanCat.performLongClick();
            assertEquals(count, ShadowToast.getTextOfLatestToast());
            // During the countdown no animation starts and the enabled flag stays unset.
            assertNull(nyanCat.getAnimation());
        }
        assertFalse(TestData.prefs().getBoolean("isNyanCatEnabled", false));

        nyanCat.performLongClick();
        assertNotNull(nyanCat.getAnimation());
        assertTrue(music.isPlaying());
        assertTrue(TestData.prefs().getBoolean("isNyanCatEnabled", false));
        assertTrue(TestData.log("Games").contains("unlock " + activity.getString(R.string.achievement6)));

        nyanCat.performLongClick();
        assertNull(nyanCat.getAnimation());
        assertFalse(music.isPlaying());

        // Pausing and resuming must leave the player able to start again on the next press.
        controller.pause().resume();
        nyanCat.performLongClick();
        assertTrue(music.isPlaying());
    }

    @Test
    public void startedWithoutExtrasItClosesAtOnce() {
        NyanCatActivity activity = Robolectric.buildActivity(NyanCatActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
