package es.veldevik.eltiempohoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.meltenex.widget.videoplayer.VideoHLSPlayerView;
import com.meltenex.widget.videoplayer.VideoPlayerInterface;
import com.meltenex.widget.videoplayer.VideoPlayerView;
import com.meltenex.widget.videoplayer.listener.VideoListener;

import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.layouts.ELTHomeLayout;
import es.veldevik.eltiempohoy.layouts.videoplayer.MDSVideoPlayerLayout;
import es.veldevik.eltiempohoy.screens.MDSVideoPlayerScreen;
import es.veldevik.tracking.TrackerManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Prefix of every media URL the tests give or expect.
     */
    private static final String MEDIA = "http://portal.int.forecast-portal.example/files/media/";

    @Test
    public void aVideoContentPlaysItsTokenisedStreamAfterThePreRollAndReportsToTheTrackers() throws Exception {
        AppHost host = HomeTest.bootToHomeAt(40.42, -3.70, "Madrid");
        RecordingTracker tracker = new RecordingTracker();
        TrackerManager.sharedInstance().addTracker(tracker);

        ((ApplicationManager) ApplicationManager.getInstance()).navigate("bkm://videoplayer/play?contentId=MDSVID20261216_0001");
        host.runUntil("the player", () -> host.layout() instanceof MDSVideoPlayerLayout);
        VideoView video = host.top().findViewById(R.id.video_player_video_view);
        // The pre-roll's ad server (Google's) does not answer, so the content starts after the ad error.
        host.runUntil("the stream playing", () -> shadowOf(video).getCurrentVideoState() == org.robolectric.shadows.ShadowVideoView.START);

        assertEquals(MEDIA + "clip.mp4", shadowOf(video).getVideoPath());
        assertTrue(tracker.calls.toString(), tracker.calls.contains("initVideo"));
        // Tracker reports carry the content's title as videoTitle; the start event and the play
        // event must each arrive with it.
        assertTrue(tracker.calls.toString(), tracker.calls.contains("video:START_VIDEO:Vídeo: así será la tormenta"));
        assertTrue(tracker.calls.toString(), tracker.calls.contains("video:PLAY_VIDEO:Vídeo: así será la tormenta"));

        // Going back from the player must leave the player screen and land on home again.
        host.top().onBackPressed();
        host.runUntil("home again", () -> !(host.top() instanceof MDSVideoPlayerScreen) && host.layout() instanceof ELTHomeLayout);
    }

    /** What the player tells its listeners, in order. */
    private static List<String> heard(VideoPlayerInterface player) {
        // The listener fills the list as events arrive, so the caller reads it after acting on the
        // player.
        List<String> heard = new ArrayList<>();
        player.addVideoListener(new VideoListener() {
            public void onVideoPlay() { heard.add("play"); }
            public void onVideoPause() { heard.add("pause"); }
            public void onVideoStop() { heard.add("stop"); }
            public void onVideoStart() { heard.add("start"); }
            public void onVideoError() { heard.add("error"); }
            public void onVideoPrepared() { heard.add("prepared"); }
            public void onVideoCompletion() { heard.add("completion"); }
        });
        return heard;
    }

    @Test
    public void theHlsPlayerViewPlaysAStreamThroughItsPlayerUntilItsEnd() throws Exception {
        ContentServer.ensureStarted();
        VideoHLSPlayerView player = new VideoHLSPlayerView(RuntimeEnvironment.getApplication());
        List<String> heard = heard(player);

        player.setVideoPath(MEDIA + "clip.m3u8");
        player.start();
        // Preparation finishes off the test thread, so the loop idles the main looper until a
        // duration is known or 10 seconds pass; after a timeout the duration check below fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (player.getDuration() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // A redraw keeps the player.
        player.invalidate();
        assertEquals(2000, player.getDuration());
        player.pause();
        // Play and pause are each expected twice, so any change in how often listeners are told
        // fails here.
        assertEquals(java.util.Arrays.asList("prepared", "play", "play", "pause", "pause"), heard);
        player.release();
        // After release, pause and seekTo must not throw; the test asserts nothing more.
        player.pause();
        player.seekTo(0);
    }

    @Test
    public void thePlayerViewStartsANewOrEndedVideoFromTheBeginningAndResumesAPausedOne() {
        VideoPlayerView player = new VideoPlayerView(RuntimeEnvironment.getApplication());
        VideoView video = player.findViewById(R.id.video_player_video_view);
        List<String> heard = heard(player);

        // Expected events: the first start of a new video gives start, pause gives pause, starting
        // the paused video gives play, stop gives stop, a new path then start gives start,
        // completion gives completion, and starting the ended video gives start again.
        player.setVideoPath(MEDIA + "clip.mp4");
        player.start();
        player.seekTo(1000);
        player.pause();
        player.start();
        player.stop();
        player.setVideoPath(MEDIA + "clip.mp4");
        player.start();
        player.seekTo(1500);
        // Completion is fired by calling the listener the VideoView registered, read back through
        // its Robolectric shadow.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        player.start();
        assertEquals(java.util.Arrays.asList("start", "pause", "play", "stop", "start", "completion", "start"), heard);
    }
}
