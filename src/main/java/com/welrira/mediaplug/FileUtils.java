package com.welrira.mediaplug;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * File helpers of the media plug-in.
 */
public class FileUtils {
    private static final Random RANDOM = new Random();

    /**
     * Creates the folder and its parents; true when it exists afterwards.
     */
    public static boolean createFolder(String path) {
        File dir = new File(path);
        // isDirectory comes first so an existing folder counts as success, since mkdirs returns
        // false when it creates nothing.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * A time stamp to the millisecond followed by four random digits, e.g. 20240101120000123_4821.
     */
    public static String getRandomFileName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        // nextInt(9000) gives 0 to 8999, so the suffix is always 1000 to 9999, four digits.
        return time + "_" + (1000 + RANDOM.nextInt(9000));
    }

    public static boolean delFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        // Only plain files are deleted; a folder or a missing path returns false.
        return file.isFile() && file.delete();
    }
}
