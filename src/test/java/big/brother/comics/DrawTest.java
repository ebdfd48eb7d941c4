/*
 * Exercises the drawing list, DoodleView drawing and saving, the media picker and the video
 * preview. It runs under the native graphics mode, so bitmaps hold real pixels the tests can read
 * back. png writes solid-colour images; register inserts a MediaStore row and returns the DATA
 * path it is given; picture writes a png at that path so the picker finds a real file. touch turns
 * x,y pairs into DOWN, MOVE and UP events, and stroke first maps picture pixels to view pixels.
 * Storage access is switched through the AppOpsManager shadow, and the results of activities
 * started for a result are fed back with receiveResult.
 */
package big.brother.comics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.graphics.*;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import big.brother.comics.ad.*;
import big.brother.comics.model.IconModel;
import big.brother.comics.ui.DrawFrament;
import big.brother.comics.ui.second.DrawActivity;
import big.brother.comics.util.ThisUtils;
import cn.hzw.doodle.DoodleView;
import com.welrira.mediaplug.*;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

/** The drawing list, drawing and saving, the media picker and the video preview. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawTest {
    @Rule
    public Backend backend = new Backend();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The background colour of test pictures; near compares saved pixels to it to show that a spot
     * was erased or left untouched.
     */
    private static final int GREY = Color.rgb(200, 200, 200);

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A plain host activity with the app theme. */
    private static FragmentActivity host() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup because setup runs onCreate, and views inflated there
        // resolve their attributes from this theme.
        c.get().setTheme(R.style.AppTheme);
        return c.setup().get();
    }

    private static void tap(RecyclerView list, int position) {
        // The wait result is not asserted, so a row still unbound after 3000 ms surfaces as a
        // NullPointerException on the next line.
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.idle();
    }

    private static void touch(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair becomes DOWN, the last pair UP, and any pairs between become MOVE.
            // With two equal pairs, as used for seek bars, this is a tap. Each event time is
            // offset by its index from the shared down time t.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
        AppDriver.idle();
    }

    /** A stroke through points given in picture pixels, mapped to the fitted view. */
    private static void stroke(DoodleView v, float... xy) {
        Bitmap b = v.getBitmap();
        // s is the fit scale, the smaller of the two view-to-picture ratios. The offset centres
        // the picture with half the leftover space on that axis; even indices are x and odd
        // indices are y. For example, a 600x400 view and a 300x300 picture give s = 4/3 and an x
        // offset of 100, so picture point (150,150) maps to (300,200). The caller's array is
        // rewritten in place.
        float s = Math.min(v.getWidth() / (float) b.getWidth(), v.getHeight() / (float) b.getHeight());
        for (int i = 0; i < xy.length; i++) {
            xy[i] = xy[i] * s + ((i % 2 == 0 ? v.getWidth() - b.getWidth() * s : v.getHeight() - b.getHeight() * s) / 2);
        }
        touch(v, xy);
    }

    private static DoodleView doodle(Activity draw, int width) {
        FrameLayout fl = draw.findViewById(R.id.fl_draw);
        // The picture loads asynchronously, so this waits up to 10000 ms for a laid-out DoodleView
        // whose bitmap has the given width. The width is how a test tells the default picture from
        // a picked one.
        assertTrue(AppDriver.waitFor(() -> fl.getChildAt(0) instanceof DoodleView && fl.getChildAt(0).getWidth() > 0
                && ((DoodleView) fl.getChildAt(0)).getBitmap().getWidth() == width, 10000));
        return (DoodleView) fl.getChildAt(0);
    }

    private static File png(File file, int w, int h, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // Paths handed out by MediaStore can point into directories that do not exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Registers a file in MediaStore as an app does and returns the path MediaStore gives it. */
    private static String register(Uri collection, String name, String mime, long duration) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // Only videos pass a positive duration, so pictures get no duration column.
        if (duration > 0) v.put(MediaStore.Video.VideoColumns.DURATION, duration);
        Uri uri = app().getContentResolver().insert(collection, v);
        // The DATA column gives the file path MediaStore assigned to the row. The insert creates
        // no file there, so picture writes the png itself.
        try (Cursor c = app().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static String picture(String name, int w, int h, int color) throws IOException {
        return png(new File(register(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, "image/png", 0)), w, h, color).getPath();
    }

    private static Activity picker(Intent intent, int count) {
        Activity picker = Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        // The wait is not asserted itself; the assertEquals after it reports the actual count when
        // the list never reached the expected size.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == count, 5000);
        assertEquals(count, list.getAdapter().getItemCount());
        return picker;
    }

    private static Intent options(int type, int max, int min) {
        return new PickerMediaContract().createIntent(app(), new PickerMediaParameter(type, max, min));
    }

    private static List<View> views(View v) {
        // Depth-first pre-order, root first, so click and texts search views top-down.
        List<View> out = new ArrayList<>(List.of(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static void click(View root, String text) {
        for (View v : views(root)) {
            // Only an exact text match counts, and the first match is clicked. If nothing matches,
            // the test fails with the searched text as its message.
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                AppDriver.idle();
                return;
            }
        }
        fail(text);
    }

    private static void sure(Activity picker) {
        click(picker.findViewById(R.id.topBar), "确定");
    }

    private static void storage(int mode) {
        // The mode is keyed by the app's own uid and package, which the save and picker paths
        // check for all-files access.
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app().getApplicationInfo().uid, app().getPackageName(), mode);
    }

    private static List<String> paths(List<MediaModel> models) {
        return models.stream().map(MediaModel::getPath).collect(java.util.stream.Collectors.toList());
    }

    private static void near(int expected, int actual) {
        // Compares the blue, green and red bytes (shifts 0, 8 and 16), each within 23, and skips
        // alpha, which leaves room for JPEG loss. For example, expected 0xC8C8C8 against actual
        // 0xC4CACB differs by 4, 2 and 3, so it passes.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 24);
        }
    }

    @Test
    public void drawingListTapOpensDrawActivityAfterTheAd() {
        // The manager is initialised and a video code id is set so the tap runs through the
        // video-ad path before the start.
        TTAdManagerHolder.init(null);
        AdConfig.setVideoCodeId("945300001");
        FragmentActivity host = host();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DrawFrament()).commitNow();
        RecyclerView list1 = host.findViewById(R.id.list1), list3 = host.findViewById(R.id.list3);
        assertEquals(8, list1.getAdapter().getItemCount());
        assertEquals(12, list3.getAdapter().getItemCount());
        tap(list3, 4);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), next.getComponent().getClassName());
        // Each list forwards the path at the tapped position: list3 draws from IconModel.getDatas3
        // and list1 from getDatas.
        assertEquals(IconModel.getDatas3().get(4), next.getStringExtra("path"));
        tap(list1, 2);
        assertEquals(IconModel.getDatas().get(2), shadowOf(host).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void strokesInChosenColoursSizesAndEraserAreSavedAfterPermissionAndAd() throws Exception {
        AdConfig.adDisable = true;
        FragmentActivity host = host();
        DrawActivity.Companion.show(host, png(tmp.newFile("p.png"), 300, 300, GREY).getPath());
        Activity draw = AppDriver.next(host);
        DoodleView view = doodle(draw, 300);
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Rendering the view shows the grey picture is displayed before any stroke is made.
        view.draw(new Canvas(shown));
        assertEquals(GREY, shown.getPixel(view.getWidth() / 2, view.getHeight() / 2));

        tap(draw.findViewById(R.id.recycler_color), 1);
        SeekBar bar = draw.findViewById(R.id.sb_draw);
        // A tap at a quarter of the bar's width sets the pen size. The resulting progress is read
        // back rather than assumed, and later checks use it.
        touch(bar, bar.getWidth() / 4f, 5, bar.getWidth() / 4f, 5);
        int progress = bar.getProgress();
        // Points are in picture pixels: a horizontal stroke at y=100 from x=30 to x=270 in colour
        // 1.
        stroke(view, 30, 100, 270, 100);
        draw.findViewById(R.id.qib_eraser).performClick();
        assertEquals(0, bar.getProgress());
        // The eraser sets the bar to 0. This vertical stroke at x=150 cuts through the first
        // stroke, so (150,100) is later expected grey. Choosing the pen again restores the earlier
        // progress.
        stroke(view, 150, 20, 150, 280);
        draw.findViewById(R.id.qib_pen).performClick();
        assertEquals(progress, bar.getProgress());
        // The last colour entry opens a picker dialog instead of choosing a colour.
        tap(draw.findViewById(R.id.recycler_color), ThisUtils.getColor().size() - 1);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int i = 0;
        // The second seek bar found gets 160 and all the others get 0. The saved pixel at (60,220)
        // must then be rgb(0,160,0), which ties that bar to green.
        for (View v : views(picker)) if (v instanceof SeekBar) ((SeekBar) v).setProgress(i++ == 1 ? 160 : 0);
        click(picker, "确定");
        stroke(view, 30, 220, 270, 220);

        // Without storage access the save asks first; granted on the settings page, it goes on.
        storage(AppOpsManager.MODE_ERRORED);
        // The save button; with access denied, it first opens the permission dialog.
        draw.findViewById(R.id.top_bar_right_image).performClick();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.texts(ask).contains("使用该功能需要以下权限："));
        click(ask, "授权");
        storage(AppOpsManager.MODE_ALLOWED);
        assertFalse(draw.isFinishing());
        // Passes the settings request back as RESULT_OK, now that access is allowed, so the
        // pending save continues.
        shadowOf(draw).receiveResult(shadowOf(draw).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(AppDriver.waitFor(draw::isFinishing, 10000));
        assertEquals("作品已保存", ShadowToast.getTextOfLatestToast());
        // The saved file is found through the media scanner shadow and must lie under the app's
        // image folder.
        String path = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        assertTrue(path.startsWith(((App) app()).getImgPath()));
        BitmapFactory.Options o = new BitmapFactory.Options();
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, o);
        // outMimeType is filled by the decode and shows the file was written as JPEG.
        assertEquals("image/jpeg", o.outMimeType);
        // (60,100) lies on the first stroke, (150,100) on the erased cut, (60,220) on the green
        // stroke, and (60,160) between the strokes.
        near(ThisUtils.getColor().get(1), saved.getPixel(60, 100));
        near(GREY, saved.getPixel(150, 100));
        near(Color.rgb(0, 160, 0), saved.getPixel(60, 220));
        near(GREY, saved.getPixel(60, 160));
        // The pen's size is 10 + progress in screen pixels.
        int thick = 0;
        // This counts rows 0 to 199 at x=60 whose green is below 133. Grey's green is 200 and the
        // green stroke lies at y=220, so only the first stroke is counted.
        for (int y = 0; y < 200; y++) if (Color.green(saved.getPixel(60, y)) < 133) thick++;
        // The picture is scaled by min(width,height)/300, so a pen of 10 + progress screen pixels
        // covers that times 300/min picture rows. For example, progress 20 in a 600x900 view gives
        // 30 * 300 / 600 = 15 rows, with a tolerance of 2.
        assertEquals((10 + progress) * 300f / Math.min(view.getWidth(), view.getHeight()), thick, 2);
    }

    @Test
    public void pickerReturnsTheCheckedPictureAndDrawActivityShowsIt() throws Exception {
        AdConfig.adDisable = true;
        picture("a.png", 40, 30, Color.RED);
        // Only b is 60 pixels wide, which lets doodle recognise it once it is loaded.
        String b = picture("b.png", 60, 20, Color.BLUE);
        Activity draw = AppDriver.start(new Intent(app(), DrawActivity.class));
        // Waits until the default resource picture, identified by its width, is shown before the
        // picker is used.
        doodle(draw, BitmapFactory.decodeResource(draw.getResources(), R.mipmap.ic_draw_default).getWidth());

        draw.findViewById(R.id.qib_img).performClick();
        ShadowActivity.IntentForResult request = shadowOf(draw).getNextStartedActivityForResult();
        // The picker is built from the very intent DrawActivity started it with, and it must list
        // both pictures.
        Activity picker = picker(request.intent, 2);
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        // The tap uses b's index in the adapter data rather than assuming any order of the list.
        tap(list, paths(((PickerMediaAdapter) list.getAdapter()).getData()).indexOf(b));
        sure(picker);
        assertTrue(picker.isFinishing());
        // The result is relayed by hand, with the picker's code and intent, to the request
        // DrawActivity is waiting on.
        shadowOf(draw).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Waiting for a 60-pixel-wide bitmap confirms b replaced the default picture; (30,10) is
        // its centre.
        assertEquals(Color.BLUE, doodle(draw, 60).getBitmap().getPixel(30, 10));
    }

    @Test
    public void pickerKeepsToMaxAndMin() throws Exception {
        for (int i = 0; i < 3; i++) picture(i + ".png", 8, 8, Color.GREEN);
        // Both the maximum and the minimum are 2; the three pictures are listed.
        Activity picker = picker(options(1, 2, 2), 3);
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        PickerMediaAdapter adapter = (PickerMediaAdapter) list.getAdapter();
        List<String> shown = paths(adapter.getData());
        // Confirming with nothing checked only shows a toast.
        sure(picker);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        // The third tap is refused with the maximum toast, so only the first two shown items stay
        // checked.
        for (int i = 0; i < 3; i++) tap(list, i);
        assertEquals("最多2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(shown.subList(0, 2), paths(adapter.getCheckModels()));
        // Unchecking the first item leaves one, below the minimum, so confirming shows a toast and
        // the picker stays open.
        tap(list, 0);
        sure(picker);
        assertEquals("最少2张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // Checking the third item gives two checked items, and the result keeps the order in which
        // they are shown.
        tap(list, 2);
        sure(picker);
        PickerMediaResult result = new PickerMediaContract().parseResult(shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(result.isPicker());
        assertEquals(shown.subList(1, 3), paths(result.getResultData()));
    }

    @Test
    public void pickerListsVideosWithTheirLengthAndSaysWhenAudioIsMissing() {
        // Nothing is registered yet, so this query finds zero items and shows the empty view.
        Activity audio = picker(options(3, 1, 1), 0);
        assertTrue(AppDriver.texts(audio.findViewById(R.id.empty_picker_media)).contains("暂无音频"));
        // Registered after the audio query: Robolectric's MediaStore answers every collection with all files.
        register(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "v.mp4", "video/mp4", 2000);
        Activity videos = picker(options(2, 1, 1), 1);
        // The 2000 ms duration is shown as "00:02" in the row.
        assertTrue(AppDriver.texts(videos.findViewById(R.id.recycler_picker_media)).contains("00:02"));
        sure(videos);
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewPlaysTheVideoWithItsSeekBarOrClosesWhenMissing() throws Exception {
        File mp4 = new File(tmp.getRoot(), "v.mp4");
        // ffmpeg writes a 2-second 64x48 test pattern at 10 frames per second; durationMs measures
        // its real length.
        AppDriver.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10",
                "-t", "2", "-pix_fmt", "yuv420p", mp4.getPath());
        int duration = AppDriver.durationMs(mp4);
        FragmentActivity host = host();

        PreviewVideoActivity.show(host, mp4.getPath());
        Activity preview = AppDriver.next(host);
        VideoView video = preview.findViewById(R.id.video_view);
        assertEquals(mp4.getPath(), shadowOf(video).getVideoPath());
        // The shadowed VideoView hands over a MediaPlayer prepared on the same file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp4.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(mp4.getPath());
        player.prepare();
        // Calls the VideoView's prepared listener by hand; the activity sets the bar's maximum and
        // the end time from this player.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        SeekBar bar = preview.findViewById(R.id.sb_video_progress);
        assertEquals(duration, bar.getMax());
        assertEquals("00:02", ((TextView) preview.findViewById(R.id.tv_time_end)).getText().toString());
        assertTrue(video.isPlaying());
        // A tap at 75 percent gives about 1500 of the roughly 2000 ms, so the progress is above
        // 1000 and the start time reads "00:01". The activity seeks the video to that same
        // progress.
        touch(bar, bar.getWidth() * 0.75f, 5, bar.getWidth() * 0.75f, 5);
        assertTrue(bar.getProgress() > 1000);
        assertEquals(bar.getProgress(), video.getCurrentPosition());
        assertEquals("00:01", ((TextView) preview.findViewById(R.id.tv_time_start)).getText().toString());
        // Played to the end, the video loops from the start and the bar follows it again.
        video.pause();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Calls the completion listener by hand; the activity resets the bar and the start time to
        // zero.
        shadowOf(video).getOnCompletionListener().onCompletion(player);
        AppDriver.idle();
        assertEquals(0, bar.getProgress());
        assertEquals("00:00", ((TextView) preview.findViewById(R.id.tv_time_start)).getText().toString());

        // A path with no file behind it shows an error toast, and the preview finishes.
        PreviewVideoActivity.show(host, new File(tmp.getRoot(), "none.mp4").getPath());
        Activity missing = AppDriver.next(host);
        assertEquals("视频错误或不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }
}
