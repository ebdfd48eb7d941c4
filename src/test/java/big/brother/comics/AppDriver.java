package big.brother.comics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app in Robolectric as a user's phone would: starts the launcher activity, follows the
 * activities it starts, lets the main looper and background work run, and reads what is shown.
 */
public class AppDriver {

    /** Starts the manifest's launcher activity with the launcher's intent. */
    public static Activity launch() throws Exception {
        // NEW_TASK makes this the same kind of intent a home screen sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("big.brother.comics").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolved from the manifest, so a renamed launcher activity needs no change here.
        // found.get(0) throws when none resolves.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        intent.setClassName("big.brother.comics", found.get(0).activityInfo.name);
        return start(intent);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // The intent must name its component. An implicit intent has none and fails here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible in that order.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idles so that work posted during startup has run before the activity is returned.
        idle();
        return activity;
    }

    /** Starts the activity that the given one started last, or returns null when it started none. */
    public static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    public static void idle() {
        // Runs only tasks that are already due; the looper clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (its clock too) and waits for background work until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper clock 100 ms, so delayed posts fire. Each round also
            // sleeps at least 50 ms of real time, so a 5000 ms wait has at most about 100 rounds
            // and about 10 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            // SystemClock.sleep advances Robolectric's clock, while Thread.sleep gives real
            // background threads time to run.
            SystemClock.sleep(20);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as failed, without a last check.
                return false;
            }
        }
        // One last check after the deadline, so a condition met during the final sleeps still
        // counts.
        return condition.getAsBoolean();
    }

    /** The visible texts of a view tree, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // INVISIBLE and GONE both hide the view and its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof QMUITabSegment) {
            QMUITabSegment tabs = (QMUITabSegment) view;
            // Titles are read from the tab models.
            for (int i = 0; i < tabs.getTabCount(); i++) out.append(tabs.getTab(i).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** What the activity shows, with the dialog on top of it if one is showing. */
    public static String screen(Activity activity) {
        // The text starts with "[ClassName] title" and is followed by one line per visible text.
        StringBuilder out = new StringBuilder("[" + activity.getClass().getSimpleName() + "] "
                + activity.getTitle() + "\n" + texts(activity.getWindow().getDecorView()));
        // Only the latest dialog is looked at; an older one still showing is not listed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("[dialog]\n").append(texts(dialog.getWindow().getDecorView()));
        }
        return out.toString();
    }

    /** Runs a command (ffmpeg, ffprobe) and returns its output; a failing command fails the test. */
    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Read before waitFor so that a long output cannot stall the process on a full pipe.
        // stderr is merged in, and the bytes are decoded with the platform charset.
        String out = new String(process.getInputStream().readAllBytes()).trim();
        // When the exit code is not 0, the output becomes the failure message.
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** A media file's length in ms, as ffprobe reads it. */
    public static int durationMs(File media) throws Exception {
        // ffprobe prints seconds, e.g. "8.000000" gives 8000. The cast drops fractions of a
        // millisecond.
        return (int) (1000 * Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", media.getPath())));
    }

    /** Saves a PNG of the activity, with the showing dialog drawn over it, under target/screenshots. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Kept at least 1×1 because createBitmap throws on a zero size, as before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // The dialog's window is drawn centred over the activity.
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // The path is relative to the working directory, and an existing file of that name is
        // overwritten.
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
