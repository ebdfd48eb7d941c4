/*
 * Copies one asset of the app, byte for byte, into a file at any path, using App's context for the
 * asset manager.
 */
package big.brother.comics.util;

import big.brother.comics.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies an asset of the app to destPath, creating its folder; false when the copy fails.
     */
    public static boolean copyAssets2File(String assetName, String destPath) {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        // The mkdirs result is not checked; if the folder still cannot be made, opening the output
        // throws IOException and the method returns false.
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream in = App.getContext().getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
