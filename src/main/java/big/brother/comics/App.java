/*
 * Application subclass that publishes itself through a static field during onCreate, then starts
 * the libraries the rest of the app uses, in a fixed sequence. Static callers reach the instance
 * through getContext, which returns null until onCreate has run. The path helpers build folders:
 * getAlbumDir under the app's internal files directory, the others under shared external public
 * directories, each suffixed with the app_name string and created through FileUtils.createFolder
 * before the path is returned.
 */
package big.brother.comics;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import big.brother.comics.ad.AdConfig;
import big.brother.comics.util.RxHttpManager;
import big.brother.comics.util.SQLdm;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.welrira.mediaplug.FileUtils;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {

    private static App context ;


    public static App getContext() {
        return context;
    }

    public App() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because the database step below and getAlbumDir both read this field.
        context = this;
        XXPermissions.setScopedStorage(true);
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        RxHttpManager.init(this);
        new SQLdm().openDatabase(context);
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so multidex classes are installed before any library
        // initialization touches them.
        MultiDex.install(this);
    }

    /**
     * Throws a NullPointerException if called before onCreate assigns context; mkdirs only runs
     * when the folder is missing, and its result is ignored.
     */
    public static String getAlbumDir() {
        String dir = context.getFilesDir() + "/album/";
        File file =new File(dir);
        if (! file.exists()) file.mkdirs();
        return dir;
    }




    public String getImgPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/"+getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }
    public String getVideoPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/"+getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getDownloadPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/"+getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }
    public String getSystemScreenshotPath(int xiaomiIntentType) {
        String type;
        // 1 selects DCIM and any other value selects Pictures, e.g. 1 gives <DCIM>/Screenshots;
        // unlike the other helpers, no app name is appended.
        if (xiaomiIntentType == 1) {
            type = Environment.DIRECTORY_DCIM;
        }else {
            type = Environment.DIRECTORY_PICTURES;
        }
        String path = Environment.getExternalStoragePublicDirectory(type).getAbsolutePath() + "/Screenshots";
        System.out.println("getSystemScreenshotPath: " + path);
        FileUtils.createFolder(path);
        return path;
    }
    public String getAudioPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/"+getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }
}
