/*
 * Robolectric tests that launch the app's launcher activity and check its pads, drums, sounds and
 * stroke animation. Before each test, launch() makes every media source report a 300 ms length and
 * records each MediaPlayer created, in order. The playing() helper then reads the newest recorded
 * player to check the sound just triggered. touch() presses a drum at an offset from its centre.
 * Player states (STARTED or END) show whether a sound was started, replaced or released.
 */
package in.drasanix.tabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/**
 * The qualifiers give the device a 1280 by 800 dp screen, so every test lays out the activity at
 * that size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class MainActivityTest {

    /**
     * The create listener fills this list for the whole test, so its last element is always the
     * most recently created player.
     */
    private final List<MediaPlayer> created = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // MediaInfo(300, 0) gives each source a 300 ms duration and no preparation delay, so
        // players created from raw resources can start without error.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the manifest's launch intent and checking its target also confirms that
        // MainActivity is the entry point.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so views are laid out with
        // real sizes before touch() reads them.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
    }

    private Drawable shown(int id) {
        return ((ImageView) activity.findViewById(id)).getDrawable();
    }

    /** Asserts that the newest player plays the sound and returns it. */
    private MediaPlayer playing(int sound) {
        // This assumes the action just performed created a new player; otherwise it would check an
        // older one.
        MediaPlayer player = created.get(created.size() - 1);
        assertEquals(sound, shadowOf(player).getSourceResId());
        assertEquals(State.STARTED, shadowOf(player).getState());
        return player;
    }

    private void touch(int id, float dx, float dy) {
        View drum = activity.findViewById(id);
        // The coordinates are relative to the view, so a zero offset presses the exact centre.
        drum.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                drum.getWidth() / 2 + dx, drum.getHeight() / 2 + dy, 0));
    }

    @Test
    public void startsFullScreenWithPadsAndDrums() {
        for (int id : new int[] {R.id.imageViewbtl, R.id.imageViewbtc, R.id.imageViewbtr, R.id.imageViewT1,
                R.id.imageViewT2, R.id.imageViewbbl, R.id.imageViewbbc, R.id.imageViewbbr}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(R.drawable.base, shadowOf(shown(R.id.imageViewT1)).getCreatedFromResId());
        assertEquals(R.drawable.base, shadowOf(shown(R.id.imageViewT2)).getCreatedFromResId());
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, ui & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Test
    public void eachPadRestartsItsOwnSound() {
        int[] pads = {R.id.imageViewbtl, R.id.imageViewbtc, R.id.imageViewbtr,
                R.id.imageViewbbl, R.id.imageViewbbc, R.id.imageViewbbr};
        // Sounds line up by index with the pads above.
        int[] sounds = {R.raw.gong, R.raw.crash, R.raw.fill, R.raw.chimes, R.raw.tanpura, R.raw.gungru};
        List<MediaPlayer> players = new ArrayList<>();
        for (int i = 0; i < pads.length; i++) {
            activity.findViewById(pads[i]).performClick();
            players.add(playing(sounds[i]));
        }
        // Pressing the fifth pad again must end only its own earlier player (index 4) and start a
        // new one, while the other five keep playing.
        activity.findViewById(R.id.imageViewbbc).performClick();
        playing(R.raw.tanpura);
        assertEquals(State.END, shadowOf(players.remove(4)).getState());
        for (MediaPlayer other : players) {
            assertEquals(State.STARTED, shadowOf(other).getState());
        }
    }

    @Test
    public void destroyReleasesPadAndDrumPlayers() {
        activity.findViewById(R.id.imageViewbtl).performClick();
        touch(R.id.imageViewT1, 0, 0);
        // Destroying the activity is expected to move every player created, pad or drum, to END.
        controller.destroy();
        for (MediaPlayer player : created) {
            assertEquals(State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void strokesPlayByDistanceFromCentreOnOneSharedPlayer() {
        // These offsets lie 50, 120 and 200 px from the centre, one in each distance band. On T1
        // they give tablal3, tablal2 and tablal1, and on T2 they give tablar3, tablar2 and
        // tablar1.
        float[][] offsets = {{30, 40}, {0, 120}, {120, 160}};
        int[] sounds = {R.raw.tablal3, R.raw.tablal2, R.raw.tablal1, R.raw.tablar3, R.raw.tablar2, R.raw.tablar1};
        MediaPlayer previous = null;
        for (int i = 0; i < sounds.length; i++) {
            touch(i < 3 ? R.id.imageViewT1 : R.id.imageViewT2, offsets[i % 3][0], offsets[i % 3][1]);
            MediaPlayer player = playing(sounds[i]);
            if (previous != null) {
                // Each stroke ends the previous stroke's player, so only one drum sound plays at a
                // time.
                assertEquals(State.END, shadowOf(previous).getState());
            }
            previous = player;
        }
        // A touch 300 px from T1's centre is expected to play tablar1.
        touch(R.id.imageViewT1, 300, 0);
        playing(R.raw.tablar1);
    }

    @Test
    public void touchAnimatesOnlyTheTouchedDrum() {
        touch(R.id.imageViewT2, 0, 0);
        // The touched drum's image is replaced by a one-shot animation of base, basec, base at 100
        // ms per frame. The untouched drum keeps its static base image.
        AnimationDrawable anim = (AnimationDrawable) shown(R.id.imageViewT2);
        assertTrue(anim.isOneShot() && anim.isRunning());
        int[] frames = {R.drawable.base, R.drawable.basec, R.drawable.base};
        assertEquals(frames.length, anim.getNumberOfFrames());
        for (int i = 0; i < frames.length; i++) {
            assertEquals(frames[i], shadowOf(anim.getFrame(i)).getCreatedFromResId());
            assertEquals(100, anim.getDuration(i));
        }
        assertEquals(R.drawable.base, shadowOf(shown(R.id.imageViewT1)).getCreatedFromResId());
    }
}
