// Stand-in for the Pangle ad SDK entry point (com.bytedance.sdk.openadsdk.TTAdSdk):
// initialises and starts at once; the ad service itself is not rebuilt.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdConfig sConfig;
    private static boolean sReady;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Only stores the config; the Pangle SDK also sets up its ad service here.
     */
    public static boolean init(Context context, TTAdConfig config) {
        sConfig = config;
        return true;
    }

    public static void start(Callback callback) {
        if (sConfig == null) {
            if (callback != null) callback.fail(-1, "init was not called");
            return;
        }
        sReady = true;
        if (callback != null) callback.success();
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Keeps the new config; only the data it carries replaces that of a config given to init. */
    public static void updateAdConfig(TTAdConfig config) {
        if (sConfig == null || config == null) sConfig = config;
        else if (config.data != null) sConfig.data = config.data;
    }
}
