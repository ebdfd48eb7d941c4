/*
 * Runs AudioPlayActivity and VideoPlayer under Robolectric with real media made by ffmpeg. An
 * 8-second mp3 is served from a local HTTP server, its length is measured with ffprobe and
 * registered with ShadowMediaPlayer, and the screen is opened through the same show call the app
 * uses. Tests then click play and save, drag CropView handles with synthetic touch events and wait
 * on the main looper for the expected texts. Saved clips are measured again with ffprobe. Every
 * test except the video one first sets the static AdConfig.adDisable flag.
 */
package big.brother.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import big.brother.comics.ad.AdConfig;
import big.brother.comics.common.VideoPlayer;
import big.brother.comics.model.AudioModel;
import big.brother.comics.ui.second.AudioPlayActivity;
import big.brother.comics.view.CropView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.playerplug.NiceVideoPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The audio clip screen with its crop view, and the video player. */
@RunWith(AppRunner.class)
public class AudioClipTest {
    @Rule
    public Backend backend = new Backend();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public LocalServer http = new LocalServer();
    /**
     * This is the mp3 length in ms as ffprobe measured it. It is read from the file rather than
     * assumed, so the shadow player and the handle drags use the same length.
     */
    private int dur;
    /**
     * The controller is kept so that a test can drive the activity's pause, stop and destroy steps
     * itself.
     */
    private ActivityController<AudioPlayActivity> screen;

    /** Makes an 8 s mp3, serves it on 127.0.0.1 and opens it as AudioPlayActivity.show does (type 2). */
    private AudioPlayActivity open() throws Exception {
        File mp3 = tmp.newFile("a.mp3");
        AppDriver.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=duration=8", mp3.getPath());
        String url = http.serve(200, Files.readAllBytes(mp3.toPath())) + "/a.mp3";
        dur = AppDriver.durationMs(mp3);
        // ShadowMediaPlayer only knows a source's length if it is registered beforehand. The URL
        // is therefore added with dur and a preparation delay of 0 before the activity creates its
        // player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(dur, 0));
        AudioPlayActivity.Companion.show(app, new AudioModel("", "clip", "", "", url), 2);
        // show starts the activity from the application, so its intent is taken from the
        // application's shadow. setup then runs create, start and resume.
        screen = Robolectric.buildActivity(AudioPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        AppDriver.idle();
        return screen.get();
    }

    /** Drags the handle nearest to fromMs to toMs with touch events. */
    private static void drag(CropView v, int dur, int fromMs, int toMs) {
        // r is an 8 dp inset on each side and w is the width between the insets, so a time t maps
        // to x = r + w * t / dur. For example, on a 416 px view at density 1, w is 400, and 2000
        // ms of 8000 lands at x = 108.
        float r = 8 * v.getResources().getDisplayMetrics().density, w = v.getWidth() - 2 * r;
        long t = SystemClock.uptimeMillis();
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The down event lands on fromMs to grab the handle there. Move and up go to toMs plus
            // half a millisecond, which puts the point inside the target millisecond rather than
            // on its boundary.
            float x = r + w * (a == MotionEvent.ACTION_DOWN ? fromMs : toMs + .5f) / dur;
            // All three events share the same time stamp and no meta state, at mid-height of the
            // view.
            MotionEvent e = MotionEvent.obtain(t, t, a, x, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        AppDriver.idle();
    }

    private static String text(AudioPlayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheAudioAndSavesTheCropAsMp3() throws Exception {
        AdConfig.adDisable = true;
        AudioPlayActivity a = open();
        // Before any drag, the screen must show the title followed by two time labels, both at
        // 00:00:08, the whole clip.
        assertTrue(AppDriver.screen(a), AppDriver.screen(a).contains("clip\n全部：00:00:08\n已选：00:00:08\n"));
        a.findViewById(R.id.qib_play).performClick();
        // Waits in both real time and looper time until the play label reaches 00:00:01, then
        // checks that the seek bar has advanced at least 1000 ms. The next click pauses.
        assertTrue(AppDriver.waitFor(() -> text(a, R.id.tv_play).equals("播放：00:00:01"), 5000));
        SeekBar bar = a.findViewById(R.id.sb_music);
        assertTrue(bar.getProgress() >= 1000);
        a.findViewById(R.id.qib_play).performClick();

        CropView crop = a.findViewById(R.id.crop_view);
        assertTrue(crop.getWidth() > 100);
        // Moves the start handle from 0 to 2000 and the end handle from the end to 5000, leaving 3
        // s selected. The bar's max then equals the selection length, and the play label shows the
        // new start.
        drag(crop, dur, 0, 2000);
        drag(crop, dur, dur, 5000);
        assertEquals("已选：00:00:03", text(a, R.id.tv_crop));
        assertEquals("播放：00:00:02", text(a, R.id.tv_play));
        assertEquals(3000, bar.getMax());

        a.findViewById(R.id.qib_save).performClick();
        // Saving finishes asynchronously, so up to 30 s is allowed. The file in the download
        // folder must then measure 3000 ms, within 150 ms, as ffprobe reads it.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screen(a).contains("已保存"), 30000));
        assertEquals(3000, AppDriver.durationMs(new File(App.getContext().getDownloadPath(), "clip.mp3")), 150);
    }

    @Test
    public void leavingAfterPlayStopsTheTicksAndReleasesThePlayer() throws Exception {
        AdConfig.adDisable = true;
        AudioPlayActivity a = open();
        a.findViewById(R.id.qib_play).performClick();
        // The tick executor and the player are private fields. They are read by reflection before
        // the activity is torn down so they can still be checked afterwards.
        ScheduledThreadPoolExecutor ticks = ReflectionHelpers.getField(a, "mScheduled");
        MediaPlayer player = ReflectionHelpers.getField(a, "mMediaPlayer");
        screen.pause().stop().destroy();
        assertTrue(ticks.isShutdown());
        // END is the state ShadowMediaPlayer enters after release, so this shows the player was
        // released, not only stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void cropHandlesStayInOrderAndACutUnderOneSecondIsRefused() throws Exception {
        AdConfig.adDisable = true;
        AudioPlayActivity a = open();
        // A separate CropView laid out at 416 by 60 px gives geometry that does not depend on the
        // activity's layout, with a clip length of exactly 8000 ms.
        CropView v = new CropView(a);
        v.layout(0, 0, 416, 60);
        List<int[]> got = new ArrayList<>();
        v.setListener(8000, (s, e) -> got.add(new int[]{s, e}));
        drag(v, 8000, 0, 9000); // the start handle pushed past the end handle and the edge
        drag(v, 8000, 8000, -500); // the end handle pushed back past the start handle
        drag(v, 8000, 7990, -500); // the start handle pushed past the left edge
        // Every reported range must stay within 0 to 8000, with the start strictly before the end,
        // however the drags push the handles.
        for (int[] g : got) assertTrue(g[0] + "-" + g[1], 0 <= g[0] && g[0] < g[1] && g[1] <= 8000);
        assertTrue(got.get(1)[0] > 7900); // it stopped just before the end handle
        int[] last = got.get(got.size() - 1);
        assertEquals("0-8000", last[0] + "-" + last[1]);

        // On the real crop view, the end handle is dragged to 900 ms, a selection under one
        // second. Save must refuse it with a dialog, and nothing may be saved within 1.5 s.
        drag(a.findViewById(R.id.crop_view), dur, dur, 900);
        a.findViewById(R.id.qib_save).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.screen(a), AppDriver.screen(a).contains("[dialog]\n裁剪时长最短1秒钟"));
        assertFalse(AppDriver.waitFor(() -> AppDriver.screen(a).contains("已保存"), 1500));
    }

    private static void click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) v.performClick();
        // Walks the whole view tree and clicks every TextView whose text matches exactly, not just
        // the first one.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) click(((ViewGroup) v).getChildAt(i), text);
    }

    @Test
    public void withoutStorageAccessSaveAsksForItFirst() throws Exception {
        AdConfig.adDisable = true;
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // Setting the all-files access op to errored makes the app find storage access not granted
        // before the screen opens.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        AudioPlayActivity a = open();
        a.findViewById(R.id.qib_save).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.screen(a), AppDriver.screen(a).contains("未授予储存权限"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppDriver.idle();
        // The dialog's confirm button must start the system all-files access settings page for a
        // result, and nothing may be saved while that page is open.
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertFalse(AppDriver.waitFor(() -> AppDriver.screen(a).contains("已保存"), 1000));
        // Access granted on the settings page, then back to the screen.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once the op is allowed, delivering the settings result must carry out the pending save
        // without a second click on save.
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screen(a).contains("已保存"), 30000));
    }

    @Test
    public void videoPlayerPlaysWithItsTitleAndBackLeavesFullScreenFirst() throws Exception {
        File mp4 = new File(tmp.getRoot(), "v.mp4");
        AppDriver.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10",
                "-pix_fmt", "yuv420p", mp4.getPath());
        // The player opens the file path as a Uri, so the media info is registered under that same
        // data source, with 100 ms as the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(mp4.getPath()), null),
                new ShadowMediaPlayer.MediaInfo(AppDriver.durationMs(mp4), 100));
        // A plain Activity serves as host; the intent that playVideo starts from it is caught and
        // built as its own activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer.playVideo(host, "测试视频", mp4.getPath());
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<VideoPlayer> c = Robolectric.buildActivity(VideoPlayer.class, intent).setup();
        VideoPlayer v = c.get();
        NiceVideoPlayer p = v.findViewById(R.id.video_player);
        // Playback begins only after the preparation delay, so the check waits for it.
        assertTrue(AppDriver.waitFor(p::isPlaying, 3000));
        QMUITopBarLayout top = v.findViewById(R.id.topbar);
        assertEquals("测试视频", top.getTitleView().getText().toString());
        assertTrue(AppDriver.screen(v), AppDriver.screen(v).contains("测试视频\n暂停\n")); // the controller

        click(v.getWindow().getDecorView(), "全屏");
        assertTrue(p.isFullScreen());
        // The first back press only leaves full screen: playback continues and the activity does
        // not finish. Only the second back press finishes it.
        v.onBackPressed();
        assertFalse(p.isFullScreen());
        assertFalse(v.isFinishing());
        assertTrue(p.isPlaying());
        v.onBackPressed();
        assertTrue(v.isFinishing());
        // Pausing and stopping the activity must also pause the player.
        c.pause().stop();
        assertFalse(p.isPlaying());
    }
}
