/*
 * Initializes and starts the TTAdSdk ad SDK and passes the start result on to the caller's
 * callback. init calls doInit. doInit calls TTAdSdk.init with the buildConfig config while sInit
 * is false, then calls doStart. doStart reports success at once if the SDK is already ready;
 * otherwise it calls TTAdSdk.start and forwards success or failure. The personalized-ads switch is
 * stored in the ADNotice preferences under isOpen. buildConfig reads that switch at init,
 * updateNotice writes it and pushes a new config, and getData turns it into the JSON string the
 * config takes.
 */
package big.brother.comics.ad;

import android.content.Context;

import big.brother.comics.App;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTAdManagerHolder {
    /**
     * Holds TTAdSdk.init's return value, so after a failed init the next init call tries again.
     */
    private static boolean sInit;

    /**
     * 是否已经初始化成功
     */
    public static boolean isInitAndReady(){
        // True only when init returned true and the SDK also reports itself ready.
        return sInit && TTAdSdk.isSdkReady();
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.Callback callback) {
        doInit(callback);
    }

    // step1:接入网盟广告sdk的初始化操作，详情见接入文档和穿山甲平台说明
    private static void doInit(TTAdSdk.Callback callback) {
        if (!sInit) {
            sInit = TTAdSdk.init(App.getContext(), buildConfig());
        }
        // step2:接入网盟广告sdk的启动操作，详情见接入文档和穿山甲平台说明
        doStart(callback);
    }

    private static void doStart(TTAdSdk.Callback initCallback) {
        // When the SDK is already ready, no second start is made and the callback gets success
        // synchronously.
        if (TTAdSdk.isSdkReady()) {
            if (initCallback != null) {
                initCallback.success();
            }
        } else {
            // Both forwarding methods tolerate a null initCallback, so init(null) starts the SDK
            // without reporting back.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    if (initCallback != null) {
                        initCallback.success();
                    }
                }

                @Override
                public void fail(final int code, final String msg) {
                    if (initCallback != null) {
                        initCallback.fail(code, msg);
                    }
                }
            });
        }
    }

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .directDownloadNetworkType()
                //个人推荐广告列表国标要求，对三方能展示的广告种类进行限制，由媒体运营的同学判断上线
                .data(getData(getNoticeState()))
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .build();
    }


    /**
     * 个人推荐广告列表国标要求，对三方能展示的广告种类进行限制，由APP运营的同学判断上线
     */
    public static void updateNotice(boolean show) {
        App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE)
                .edit().putBoolean("isOpen", show).apply();
        // This config sets only the data field, which updates the personalized-ads flag on the
        // running SDK. The saved preference makes the next buildConfig use the same value.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                //个人推荐广告列表国标要求，对三方能展示的广告种类进行限制，由APP运营的同学判断上线
                .data(getData(show))
                .build());
    }

    public static boolean getNoticeState() {
        // Defaults to true when nothing has been saved, so personalized ads start switched on.
        return App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen",true);
    }

    /**
     * For show=true this yields [{"name":"personal_ads_type","value":"1"}], and false gives value
     * "0". On a JSON error it prints the stack trace and returns an empty string.
     */
    private static String getData(boolean show) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            jsonObject.put("value", show ? "1" : "0");
            jsonArray.put(jsonObject);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
