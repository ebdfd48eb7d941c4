package big.brother.comics.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import big.brother.comics.App;

/**
 * Ad switches for this run plus the ad app id and slot ids from the config server, which are kept
 * in preferences so later launches know the app's own config key.
 */
public class AdConfig {
    /**
     * When true, AdManager shows no ad at all.
     */
    public static boolean adDisable;
    public static int vacation;
    public static boolean isShowSplashAd;
    public static String UmengId = "000000000000000000000000";

    /**
     * Preferences are fetched on every call, so App.getContext() must be ready before any getter
     * or setter runs.
     */
    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences("AdConfig", Context.MODE_PRIVATE);
    }

    private static String get(String key, String def) {
        return sp().getString(key, def);
    }

    // A null value is stored as empty.
    private static void set(String key, String value) {
        // apply writes in the background, but reads in this process see the new value at once.
        sp().edit().putString(key, value == null ? "" : value).apply();
    }

    /** "1" until a config was stored. */
    public static String getAdAppId() { return get("appId", "1"); }

    public static void setAdAppId(String id) { set("appId", id); }

    /**
     * "" means no slot. AdManager then shows nothing, and the video callbacks run at once.
     */
    public static String getSplashCodeId() { return get("splash", ""); }

    public static void setSplashCodeId(String id) { set("splash", id); }

    public static String getVideoCodeId() { return get("video", ""); }

    public static void setVideoCodeId(String id) { set("video", id); }

    public static String getDialogCodeId() { return get("dialog", ""); }

    public static void setDialogCodeId(String id) { set("dialog", id); }

    public static String getBannerCodeId() { return get("banner", ""); }

    public static void setBannerCodeId(String id) { set("banner", id); }

    public static String getFeedCodeId() { return get("feed", ""); }

    public static void setFeedCodeId(String id) { set("feed", id); }

    public static boolean isHuawei() {
        String m = Build.MANUFACTURER;
        // The manufacturer is compared ignoring case, and honor counts as well.
        return "huawei".equalsIgnoreCase(m) || "honor".equalsIgnoreCase(m);
    }
}
