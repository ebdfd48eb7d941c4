// Stand-in for the BigImageViewer library's cc.shinichi.library.ImagePreview: a full-screen dialog
// showing the image, with optional close and download (saves it under Pictures/<app label>/).
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();
    private static OkHttpClient sClient;

    private Context mContext;
    private String mImage;
    private boolean mShowClose;
    private boolean mShowDown;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        mContext = context;
        return this;
    }

    public ImagePreview setImage(String url) {
        mImage = url;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean show) {
        mShowClose = show;
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        mShowDown = show;
        return this;
    }

    /**
     * This stub shows the picture in a full-screen Dialog over the given context, while the
     * library's start() opens its own preview activity; the preview is therefore found here as the
     * latest shown dialog.
     */
    public void start() {
        if (mContext == null || mImage == null) {
            return;
        }
        Context context = mContext;
        String url = mImage;
        // The singleton keeps no activity once the preview is open.
        mContext = null;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(-1, -1));
        Glide.with(context).load(url).into(image);
        if (mShowClose) {
            addButton(root, android.R.drawable.ic_menu_close_clear_cancel, Gravity.TOP | Gravity.END)
                    .setOnClickListener(v -> dialog.dismiss());
        }
        if (mShowDown) {
            addButton(root, android.R.drawable.ic_menu_save, Gravity.BOTTOM | Gravity.END)
                    .setOnClickListener(v -> new Thread(() -> download(context.getApplicationContext(), url)).start());
        }
        dialog.setContentView(root);
        dialog.show();
    }

    private static ImageButton addButton(FrameLayout root, int icon, int gravity) {
        ImageButton button = new ImageButton(root.getContext());
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        int margin = (int) (16 * root.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, gravity);
        lp.setMargins(margin, margin, margin, margin);
        root.addView(button, lp);
        return button;
    }

    // Runs off the main thread: fetches (http/https) or copies (file path or content/file URI).
    private static void download(Context context, String url) {
        String message;
        try {
            String name = Uri.parse(url).getLastPathSegment();
            if (name == null || !name.contains(".")) {
                name = System.currentTimeMillis() + ".jpg";
            }
            String label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), label);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File file = new File(dir, name);
            if (url.startsWith("http://") || url.startsWith("https://")) {
                try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    copy(response.body().byteStream(), file);
                }
            } else if (url.startsWith("/")) {
                copy(new FileInputStream(url), file);
            } else {
                copy(context.getContentResolver().openInputStream(Uri.parse(url)), file);
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            message = "图片已保存至：" + file.getPath();
        } catch (Exception e) {
            message = "保存失败";
        }
        String text = message;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
