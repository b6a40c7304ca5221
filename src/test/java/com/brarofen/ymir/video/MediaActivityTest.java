/*
 * Drives the video flow end to end: the home screen is launched, the video page is shown, the
 * second item is tapped, and the intent it starts is used to build MediaActivity. Robolectric has
 * no real surface or decoding, so the test fixes the media length and hands the surface callbacks
 * a holder with a Surface. It also reaches into VideoPlayView's player by reflection to report
 * video sizes. The play, next, previous and close buttons are then clicked in turn, with idle()
 * after steps whose effects are checked on posted work.
 */
package com.brarofen.ymir.video;

import static com.brarofen.ymir.Screens.idle;
import static com.brarofen.ymir.Screens.page;
import static com.brarofen.ymir.Screens.say;
import static com.brarofen.ymir.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brarofen.ymir.R;
import com.brarofen.ymir.Screens;
import com.brarofen.ymir.activity.HomeActivity;
import com.brarofen.ymir.activity.MediaActivity;
import com.brarofen.ymir.fragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** A tapped video plays in MediaActivity; pause, next, previous, close releases the player. */
@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

    /** The player reports the size of the video it opened; returns the height the surface then gets. */
    private static int reportSize(VideoPlayView view, int width, int height) {
        // Reflection pulls the MediaPlayer out of the control object and sets the shadow's video
        // size, so the player's own getters agree with the sizes passed to the listener next.
        MediaPlayer player = ReflectionHelpers.getField(view.player, "mediaPlayer");
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", width);
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", height);
        MediaPlayer.OnVideoSizeChangedListener listener = ReflectionHelpers.getField(view.player, "videoSizeListener");
        listener.onVideoSizeChanged(player, width, height);
        // The listener fits the surface to the video's aspect at the view's width; for a width of
        // 1080, a 1920×1080 video gives 1080 / (1920 / 1080) = 607.
        return view.surfaceView.getLayoutParams().height;
    }

    @Test
    public void playerPlaysPausesSkipsAndReleasesOnClose() throws Exception {
        // Every data source reports 5000 ms of media and no preparation delay, so the shadow
        // player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        HomeActivity home = Screens.launchHome(0, 0, 3).get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        // item_2 is the second video, so the started intent carries default_position 1, counted
        // from zero.
        shown(page(home, VideoFragment.class).getView(), R.id.item_2).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("default_position", -1));

        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class, open).setup();
        MediaActivity media = controller.get();
        VideoPlayView view = media.findViewById(R.id.video_play_view);
        SurfaceView surface = media.findViewById(R.id.video_surface);
        // The system hands the view a surface: Robolectric's holder has none, so give one.
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return new Surface();
            }
        };
        // Each callback registered on the view's fake holder gets surfaceCreated with the holder
        // that has a Surface, as the system would call it; the PLAYING state is checked only after
        // idling.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle();
        assertEquals(VideoPlayCtrl.State.PLAYING, view.player.getState());
        assertEquals(1, view.index);
        int width = view.surfaceView.getWidth();
        assertEquals((int) (width / (1920f / 1080)), reportSize(view, 1920, 1080));

        // The play button toggles, so a click while playing pauses.
        media.findViewById(R.id.play_play_button).performClick();
        assertEquals(VideoPlayCtrl.State.PAUSED, view.player.getState());
        media.findViewById(R.id.play_next_button).performClick();
        idle();
        assertEquals(2, view.index);
        // Index 2 is the last of the three videos, so Next is hidden there.
        assertEquals(View.INVISIBLE, media.findViewById(R.id.play_next_button).getVisibility());
        assertEquals(VideoPlayCtrl.State.PLAYING, view.player.getState());
        // the next video is square: the surface takes its shape, not the first one's
        assertEquals(width, reportSize(view, 1080, 1080));
        media.findViewById(R.id.play_prev_button).performClick();
        idle();
        assertEquals(1, view.index);

        media.findViewById(R.id.video_close_button).performClick();
        // Pausing the controller after Close runs the activity's pause step, after which the
        // player is expected back in IDLE.
        controller.pause();
        assertTrue(media.isFinishing());
        assertEquals(VideoPlayCtrl.State.IDLE, view.player.getState());
        say("tapped the 2nd video; it played; Pause paused; Next played the 3rd (Next hidden), sized square;"
                + " Previous back to the 2nd; Close finished and released the player");
    }
}
