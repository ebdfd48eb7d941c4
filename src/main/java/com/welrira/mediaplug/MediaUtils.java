/*
 * Loads picture, video or audio entries from MediaStore into MediaModel lists off the main thread,
 * and deletes or rescans entries by their file path. The three load methods differ only in the
 * content URI, the type code stored on each model (1, 2 or 3) and whether a duration column is
 * read. load delivers its list back on the main looper. formatSize serves both the loaded models
 * and outside callers, and the two time formatters turn millisecond counts into clock strings.
 */
package com.welrira.mediaplug;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads local media from MediaStore and formats times and sizes for the picker screens.
 */
public class MediaUtils {

    public interface LoadMediaCallback {
        void callback(ArrayList<MediaModel> list);
    }

    public static void loadPictures(Context context, LoadMediaCallback callback) {
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, false, callback);
    }

    public static void loadVideos(Context context, LoadMediaCallback callback) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, true, callback);
    }

    public static void loadAudios(Context context, LoadMediaCallback callback) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 3, true, callback);
    }

    /**
     * Queries on a worker thread, newest first, and calls back on the main thread; a failed query gives
     * an empty list.
     */
    private static void load(Context context, Uri uri, int type, boolean hasDuration, LoadMediaCallback callback) {
        // Only the application context is captured by the worker thread, so it holds no reference
        // to the caller's activity or other short-lived context.
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            // The column order fixes the indexes read below: 0 is the path, 1 the display name and
            // 2 the size. Index 3 holds the duration only when hasDuration is true, so pictures
            // keep a duration of 0.
            String[] projection = hasDuration
                    ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE, MediaStore.Video.VideoColumns.DURATION}
                    : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE};
            try (Cursor c = app.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                // A null cursor ends the loop at once, and the callback still receives an empty
                // list.
                while (c != null && c.moveToNext()) {
                    String path = c.getString(0);
                    if (path == null || path.isEmpty()) continue;
                    MediaModel m = new MediaModel();
                    m.setPath(path);
                    String name = c.getString(1);
                    // Without a display name, the name falls back to the part after the last
                    // slash. For a path with no slash, lastIndexOf gives -1 and the whole path is
                    // used.
                    m.setName(name != null ? name : path.substring(path.lastIndexOf('/') + 1));
                    m.setSize(formatSize(c.getLong(2)));
                    if (hasDuration) m.setDuration(c.getLong(3));
                    m.setType(type);
                    list.add(m);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is posted after the try block, so the callback runs once on the main thread
            // whether the query succeeded, failed or found nothing. After a failure partway
            // through, it holds the rows read so far.
            main.post(() -> callback.callback(list));
        }).start();
    }

    /**
     * Milliseconds as "mm:ss" (minutes keep counting past 59).
     */
    public static String updateTime2(int ms) {
        // Negative input is clamped to 0. For example, 125000 ms gives s = 125, printed as 02:05,
        // and 3600000 ms prints as 60:00.
        int s = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * Milliseconds as "HH:mm:ss".
     */
    public static String updateTime3(int ms) {
        int s = Math.max(ms, 0) / 1000;
        // For example, 3725000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds, printed as
        // 01:02:05.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /**
     * Bytes as B, KB, MB or GB with one decimal, e.g. "1.2MB".
     */
    public static String formatSize(long bytes) {
        // Values below 1024, negative ones included, print as whole bytes with no decimal.
        if (bytes < 1024) return bytes + "B";
        String[] units = {"KB", "MB", "GB"};
        double v = bytes;
        int i = -1;
        // Divides by 1024 until the value is below 1024 or GB is reached, so i is at least 0
        // afterwards. For example, 1258291 bytes becomes 1228.8 and then 1.2 with i = 1, printed
        // as 1.2MB; sizes of 1024 GB or more stay in GB.
        while (v >= 1024 && i < units.length - 1) {
            v /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", v, units[i]);
    }

    /**
     * Has the media scanner (re)index the file so galleries see it, or drop it when it is gone.
     */
    public static void refreshSystemMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    public static int deleteVideo(Context context, String path) {
        return delete(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static int deletePicture(Context context, String path) {
        return delete(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static int deleteAudio(Context context, String path) {
        return delete(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path);
    }

    /**
     * Removes the MediaStore rows of that file path; returns how many went.
     */
    private static int delete(Context context, Uri uri, String path) {
        try {
            // Rows are matched by their stored DATA path, not by id. Any exception from the
            // resolver is printed and reported as 0 rows removed.
            return context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
