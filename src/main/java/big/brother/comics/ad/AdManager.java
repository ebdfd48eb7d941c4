/*
 * Keeps one shared instance whose target activity is set with setActivity before each call and
 * held weakly, so a closed screen can still be collected. Video requests pass through loadVideo,
 * which checks the SDK switch, the activity, the slot id and AdActivity.onlyOneVideo, then loads a
 * full-screen ad and sends error, close and skip to one end step that releases the flag and runs
 * the caller's callback. Show times go into AdActivity.lastWatchVideo or lastShowDialog, which the
 * AdDelay check reads at the next request. Express ads load into a container, which is hidden when
 * loading fails.
 */
package big.brother.comics.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Loads and shows full-screen video and express (banner/feed) ads for the activity last set.
 * The throttling state lives in the AdActivity statics shared by all screens.
 */
public class AdManager {
    private static final String TAG = "广告TAG";
    private static final AdManager INSTANCE = new AdManager();
    /**
     * Starts empty, so before any setActivity activity.get() is null and every load ends at once.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdManager setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        return this;
    }

    private static boolean sdkOff() {
        // True when the config turns ads off or the SDK holder is not ready yet.
        return AdConfig.adDisable || !TTAdManagerHolder.isInitAndReady();
    }

    /** Full-screen ad from the dialog slot, at most once per AdDelay; finishOnClose ends the activity after it. */
    public void loadFullVideoAd(boolean finishOnClose) {
        // E.g. AdDelay 60000 and a dialog ad shown 30000 ms ago: 30000 < 60000, so nothing is
        // shown and, with finishOnClose, the activity is not finished either.
        if (System.currentTimeMillis() - AdActivity.lastShowDialog < AdActivity.AdDelay) return;
        Activity a = activity.get();
        // The activity is captured now, so a later setActivity does not change which screen gets
        // finished.
        loadVideo(AdConfig.getDialogCodeId(), true, () -> {
            if (finishOnClose && a != null) a.finish();
        });
    }

    /** Rewarding video for a user action; done runs exactly once, at once when no ad is due. */
    void showVideoAd(Runnable done) {
        // With AdDelay 0, its default, this check lets every request through.
        if (System.currentTimeMillis() - AdActivity.lastWatchVideo < AdActivity.AdDelay) {
            done.run();
            return;
        }
        loadVideo(AdConfig.getVideoCodeId(), false, done);
    }

    // Only one video loads or shows at a time (AdActivity.onlyOneVideo); a second request ends at once.
    private void loadVideo(String codeId, boolean dialog, Runnable done) {
        Activity a = activity.get();
        // Any failed gate runs done at once, so the caller always continues.
        if (sdkOff() || a == null || TextUtils.isEmpty(codeId) || !AdActivity.onlyOneVideo) {
            done.run();
            return;
        }
        // Cleared before the asynchronous load; only end sets it back, so a second request
        // meanwhile falls into the gate above.
        AdActivity.onlyOneVideo = false;
        // Close and skip can both arrive for one ad; the flag makes done run only once.
        boolean[] ended = {false};
        Runnable end = () -> {
            if (ended[0]) return;
            ended[0] = true;
            AdActivity.onlyOneVideo = true;
            done.run();
        };
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setAdLoadType(TTAdLoadType.LOAD).build();
        TTAdManagerHolder.get().createAdNative(a).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.i(TAG, "video ad failed " + code + ": " + msg);
                end.run();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // If the screen began finishing while the ad loaded, the request ends without
                // showing anything.
                if (a.isFinishing()) {
                    end.run();
                    return;
                }
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // The time is stored on show, not on request, so a failed load does not
                        // start the wait.
                        if (dialog) AdActivity.lastShowDialog = System.currentTimeMillis();
                        else AdActivity.lastWatchVideo = System.currentTimeMillis();
                    }

                    @Override
                    public void onAdClose() {
                        end.run();
                    }

                    @Override
                    public void onSkippedVideo() {
                        end.run();
                    }
                });
                ad.showFullScreenVideoAd(a);
            }
        });
    }

    /** Fills the container with a banner (or feed) express ad; it stays hidden unless one is served. */
    void loadExpressAd(ViewGroup container, boolean feed) {
        Activity a = activity.get();
        String codeId = feed ? AdConfig.getFeedCodeId() : AdConfig.getBannerCodeId();
        if (container == null || sdkOff() || a == null || TextUtils.isEmpty(codeId)) return;
        // Uses the container's width once it is laid out, else the screen width, in dp: e.g. 1080
        // px at density 3.0 gives 360.
        float widthDp = UIUtils.px2dip(a, container.getWidth() > 0 ? container.getWidth() : UIUtils.getScreenWidthInPx(a));
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(widthDp, 0).build();
        TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.i(TAG, (feed ? "feed" : "banner") + " ad failed " + code + ": " + msg);
                // A failure empties and hides the slot.
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used; an empty answer leaves the container as it was.
                if (ads == null || ads.isEmpty() || a.isFinishing()) return;
                TTNativeExpressAd ad = ads.get(0);
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
                container.setVisibility(View.VISIBLE);
                // The view is added and made visible before render is called.
                ad.render();
            }
        };
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(a);
        if (feed) adNative.loadNativeExpressAd(slot, listener);
        else adNative.loadBannerExpressAd(slot, listener);
    }
}
