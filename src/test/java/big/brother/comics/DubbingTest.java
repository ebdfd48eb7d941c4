/*
 * Covers the dubbing flow: the audio list fragment, the video picker and DubActivity, using media
 * made with ffmpeg and inspected with ffprobe. Audio is downloaded from LocalServer, whose serve
 * call returns a base URL that answers with the given status and body. The picker takes flag,
 * title and yinping extras and passes the chosen path and the yinping URL on to DubActivity.
 * DubActivity makes a silent copy of the video, downloads and plays the audio, and on export
 * writes the mix into a 漫画大全 folder under the public movies directory. The failure tests check the
 * toasts and which files are left.
 */
package big.brother.comics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import big.brother.comics.ad.AdConfig;
import big.brother.comics.ad.TTAdManagerHolder;
import big.brother.comics.model.AudioModel;
import big.brother.comics.ui.AudioFrament;
import big.brother.comics.ui.second.DubActivity;
import big.brother.comics.ui.second.SelectVideoActivity;
import big.brother.comics.util.DownloadListener;
import big.brother.comics.util.DownloadUtil;


import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The dubbing list, the video picker and the dub screen, with media made by ffmpeg. */
@RunWith(AppRunner.class)
public class DubbingTest {
    @Rule
    public Backend backend = new Backend();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public LocalServer server = new LocalServer();

    /** A 1 s 160x120 video with an AAC track. */
    private File video() throws Exception {
        // The fixed name and -y mean every call overwrites the same clip.mp4 in the temporary
        // folder.
        File f = new File(tmp.getRoot(), "clip.mp4");
        AppDriver.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=d=1:s=160x120:r=10", "-f", "lavfi", "-i",
                "sine=d=1", "-c:v", "libx264", "-c:a", "aac", "-y", f.getPath());
        return f;
    }

    private static String streams(String path) throws Exception {
        // One CSV line per stream: "video,width,height" for video and "audio,sample_rate" for
        // audio, as the assertions expect.
        return AppDriver.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height,sample_rate",
                "-of", "csv=p=0", path);
    }

    /** Puts the video into the host's MediaStore the way a camera app does; returns its path there. */
    private String registerVideo() throws Exception {
        File f = video();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4");
        values.put(MediaStore.MediaColumns.SIZE, f.length());
        // Only the name and size are stored. The row's DATA path has no file behind it, so the
        // clip is copied there after its parent directories are created.
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            File data = new File(c.getString(0));
            data.getParentFile().mkdirs();
            Files.copy(f.toPath(), data.toPath());
            return data.getPath();
        }
    }

    private static View find(View view, String text) {
        // contentEquals compares the CharSequence directly. The search is depth-first and returns
        // the first match, or null when nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void tapRow(RecyclerView rv, int position) {
        // Idling first lets the adapter bind its rows, since findViewHolderForAdapterPosition
        // returns null for unbound rows.
        AppDriver.idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.idle();
    }

    private static Intent pickerIntent(String audio) {
        return new Intent(RuntimeEnvironment.getApplication(), SelectVideoActivity.class)
                .putExtra("flag", 13).putExtra("title", "动漫配音").putExtra("yinping", audio);
    }

    @Test
    public void audioTapGoesThroughTheAdToThePicker() {
        AdConfig.setVideoCodeId("945300001");
        // Initialising the manager with a code id sends the tap through the video-ad request
        // before the picker starts.
        TTAdManagerHolder.init(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AudioFrament fragment = new AudioFrament();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView rv = fragment.getView().findViewById(R.id.rv);
        assertEquals(30, rv.getAdapter().getItemCount());
        tapRow(rv, 2);
        // The stand-in serves no ad: the request fails and the tap goes on.
        assertEquals(1, ShadowLog.getLogsForTag("广告TAG").stream().filter(l -> l.msg.startsWith("video ad failed")).count());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SelectVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(13, intent.getIntExtra("flag", 0));
        assertEquals("动漫配音", intent.getStringExtra("title"));
        // The yinping extra is the URL of the tapped row in AudioModel.getAudio2.
        assertEquals(AudioModel.getAudio2().get(2).url, intent.getStringExtra("yinping"));
    }

    @Test
    public void pickerListsTheVideoAndPassesTheOneChosen() throws Exception {
        String path = registerVideo();
        Activity picker = AppDriver.start(pickerIntent("http://127.0.0.1/a.mp3"));
        RecyclerView rv = picker.findViewById(R.id.recycler_picker_video);
        assertTrue(AppDriver.waitFor(() -> rv.getAdapter().getItemCount() == 1, 5000));
        assertTrue(AppDriver.screen(picker).contains("clip.mp4"));
        View next = picker.findViewById(R.id.top_bar_right_image);
        // Pressing next with nothing chosen gives the first of the two toasts counted below.
        next.performClick();
        tapRow(rv, 0);
        tapRow(rv, 0); // a second tap clears the choice
        next.performClick();
        // The count of two shows that the row taps themselves raise no toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("未选择视频", ShadowToast.getTextOfLatestToast());
        tapRow(rv, 0);
        // With one row chosen, next starts DubActivity and finishes the picker.
        next.performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(DubActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("path"));
        assertEquals("http://127.0.0.1/a.mp3", intent.getStringExtra("yinping"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickerWithoutStorageAccessOffersToGrantIt() throws Exception {
        registerVideo();
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        int uid = app.getApplicationInfo().uid;
        // MODE_ERRORED denies all-files access, so the picker shows its empty view with a grant
        // button instead of the video.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Activity picker = AppDriver.start(pickerIntent("u"));
        RecyclerView rv = picker.findViewById(R.id.recycler_picker_video);
        find(picker.findViewById(R.id.empty_picker_media), "去授权").performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "授权").performClick();
        // The grant dialog starts the system page for all-files access for a result.
        Intent settings = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals(0, rv.getAdapter().getItemCount());
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once access is allowed, delivering the settings result makes the picker reload and list
        // the video.
        shadowOf(picker).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(AppDriver.waitFor(() -> rv.getAdapter().getItemCount() == 1, 5000));
    }

    private String serve(File file) throws IOException {
        // The audio name is appended to the served base URL so the link ends in a file name.
        return server.serve(200, Files.readAllBytes(file.toPath())) + "/a.mp3";
    }

    private static Activity dub(String video, String audio) throws Exception {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), DubActivity.class)
                .putExtra("path", video).putExtra("yinping", audio));
    }

    private static File[] files(String type, String suffix) {
        // An empty suffix matches every file in the folder.
        return Environment.getExternalStoragePublicDirectory(type).toPath().resolve("漫画大全").toFile()
                .listFiles((dir, name) -> name.endsWith(suffix));
    }

    @Test
    public void dubStripsTheAudioPlaysTheDownloadAndExportsTheMix() throws Exception {
        File mp3 = new File(tmp.getRoot(), "a.mp3");
        // 2 seconds of a 440 Hz sine at 22050 Hz; that rate later identifies this audio in the
        // exported mix.
        AppDriver.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=f=440:d=2", "-ar", "22050", "-y", mp3.getPath());
        // Every data source reports 2000 ms, so the shadow player can prepare any file, including
        // the downloaded one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity dub = dub(video().getPath(), serve(mp3));
        VideoView videoView = dub.findViewById(R.id.video_view);
        // Waits up to 30 s for the silent copy to be set on the VideoView and for the private
        // mediaPlayer field to be playing.
        assertTrue(AppDriver.waitFor(() -> shadowOf(videoView).getVideoPath() != null
                && ReflectionHelpers.<MediaPlayer>getField(dub, "mediaPlayer").isPlaying(), 30000));
        assertTrue(ShadowToast.showedToast("配音完成"));
        String silent = shadowOf(videoView).getVideoPath();
        // The silent copy keeps the 160x120 video stream and has no audio stream.
        assertEquals("video,160,120", streams(silent));
        // The download lands next to the app's music folder.
        File[] downloaded = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                .listFiles((dir, name) -> name.startsWith("漫画大全") && name.endsWith(".mp3"));
        assertEquals(1, downloaded.length);
        // Exactly one download is found, byte for byte equal to the served file, and it is what
        // the player plays.
        assertArrayEquals(Files.readAllBytes(mp3.toPath()), Files.readAllBytes(downloaded[0].toPath()));
        MediaPlayer player = ReflectionHelpers.getField(dub, "mediaPlayer");
        assertEquals(DataSource.toDataSource(downloaded[0].getPath()), shadowOf(player).getDataSource());

        dub.findViewById(R.id.qib_export).performClick();
        // Export runs the mix; this waits up to 60 s for the screen to finish.
        assertTrue(AppDriver.waitFor(dub::isFinishing, 60000));
        assertEquals("视频已保存~", ShadowToast.getTextOfLatestToast());
        File[] out = files(Environment.DIRECTORY_MOVIES, ".mp4");
        assertEquals(1, out.length);
        // The export holds the original video stream plus the downloaded audio at 22050 Hz.
        // Afterwards the silent copy and the download are both deleted.
        assertEquals("video,160,120\naudio,22050", streams(out[0].getPath()));
        assertTrue(!new File(silent).exists() && !downloaded[0].exists());
    }

    /** Downloads url to dest with DownloadUtil and returns how it ended: "fail" or the path. */
    private String download(String url, File dest) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener record the outcome for the polling
        // lambda; it stays null until a callback runs.
        String[] outcome = new String[1];
        DownloadUtil.Companion.downloadAudio(activity, url, dest.getPath(), new DownloadListener() {
            @Override
            public void success(String path) {
                outcome[0] = path;
            }

            @Override
            public void fail() {
                outcome[0] = "fail";
            }
        });
        assertTrue(AppDriver.waitFor(() -> outcome[0] != null, 15000));
        return outcome[0];
    }

    @Test
    public void cutTransferAndErrorStatusFailAndLeaveNoFile() throws Exception {
        // The destination is in the app's audio folder, which the test checks holds no file after
        // each failure.
        File dest = new File(App.getContext().getAudioPath(), "a.mp3");
        // With missing set, the 4000-byte response must end in failure and no file.
        server.missing = 1000;
        assertEquals("fail", download(server.serve(200, new byte[4000]), dest));
        assertFalse(dest.exists());
        server.stop();
        server.missing = 0;
        // With missing reset and the server stopped, a 404 status alone must also fail, leave no
        // file and show the failure toast.
        assertEquals("fail", download(server.serve(404, "no such file".getBytes()), dest));
        assertFalse(dest.exists());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableVideoFailedDownloadAndFailedExportTakeTheFailureBranches() throws Exception {
        File bad = tmp.newFile("bad.mp4");
        Files.writeString(bad.toPath(), "not a video");
        // A text file posing as a video, and an audio URL on port 1, which has no listener, drive
        // both setup failures.
        Activity dub = dub(bad.getPath(), "http://127.0.0.1:1/a.mp3");
        assertTrue(AppDriver.waitFor(() -> ShadowToast.showedToast("处理失败，可能格式不支持或已处理过！")
                && ShadowToast.showedToast("下载失败"), 30000));
        // Neither step wrote anything into the movies folder.
        assertEquals(0, files(Environment.DIRECTORY_MOVIES, "").length);
        // With no silent copy and no audio there is nothing to mix: export waits and the screen stays.
        dub.findViewById(R.id.qib_export).performClick();
        AppDriver.idle();
        assertEquals("配音未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(dub.isFinishing());

        // A download that is no audio makes the mix fail; the silent copy stays.
        Activity other = dub(video().getPath(), server.serve(200, "not audio".getBytes()) + "/a.mp3");
        assertTrue(AppDriver.waitFor(() -> ShadowToast.showedToast("配音完成")
                && ReflectionHelpers.<Boolean>getField(other, "isDownload"), 30000));
        other.findViewById(R.id.qib_export).performClick();
        assertTrue(AppDriver.waitFor(other::isFinishing, 30000));
        // The mix fails, the failure toast shows, and the screen still finishes.
        assertEquals("合成失败，可能格式不支持或已处理过！", ShadowToast.getTextOfLatestToast());
        File[] left = files(Environment.DIRECTORY_MOVIES, "");
        assertEquals(1, left.length);
        // The one file left is the silent copy, whose name starts with video_.
        assertTrue(left[0].getName().startsWith("video_"));
    }
}
