package big.brother.comics.util;

import android.content.Context;
import android.graphics.Bitmap;

import big.brother.comics.App;

import com.welrira.mediaplug.FileUtils;
import com.welrira.mediaplug.MediaUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Writes the bitmap as a JPEG into the app's picture folder and has it scanned into the gallery.
     * Returns the file path, or "" when it could not be written.
     */
    public static String saveBitmapJPG(Context context, Bitmap bitmap) {
        // The picture folder must already exist; otherwise the open throws and "" is returned.
        String path = App.getContext().getImgPath() + "/" + FileUtils.getRandomFileName() + ".jpg";
        boolean ok = false;
        try (FileOutputStream out = new FileOutputStream(path)) {
            // 95 is the JPEG quality on the 0 to 100 scale. A false result or an exception both
            // lead to the file being deleted.
            ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!ok) {
            FileUtils.delFile(path);
            return "";
        }
        // Scanned only after the stream is closed, so the gallery sees the whole file.
        MediaUtils.refreshSystemMedia(context, path);
        return path;
    }
}
