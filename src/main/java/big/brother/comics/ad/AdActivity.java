package big.brother.comics.ad;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import big.brother.comics.base.BaseActivity;

/**
 * Base of the screens that show ads: a video ad before an action (showVideoAd, then
 * adCloseCallBack) and banner slots. The statics are the throttling state shared by all screens.
 */
public abstract class AdActivity extends BaseActivity {
    /** Least time in ms between two video ads (and between two full-screen dialog ads). */
    public static long AdDelay = 0;
    /**
     * Times in ms of the last video ad and the last dialog ad shown. They are 0 until one is
     * shown, so the first ad is never held back.
     */
    public static long lastWatchVideo, lastShowDialog;
    /** True while no video ad is loading or showing; only one may run at a time. */
    public static boolean onlyOneVideo = true;

    /** Ends in adCloseCallBack exactly once: at once when no ad is due, else after the ad. */
    public void showVideoAd() {
        AdManager.getInstance().setActivity(this).showVideoAd(this::adCloseCallBack);
    }

    /**
     * Empty by default. Override it to carry on with the action once the ad is over.
     */
    protected void adCloseCallBack() {
    }

    public void showSecondPage_OneBanner(FrameLayout container) {
        AdManager.getInstance().setActivity(this).loadExpressAd(container, false);
    }

    /**
     * The second slot reuses the activity set by the first call.
     */
    public void showSecondPageAd_TwoBanner(ViewGroup first, ViewGroup second) {
        AdManager.getInstance().setActivity(this).loadExpressAd(first, false);
        AdManager.getInstance().loadExpressAd(second, false);
    }

    public void showToast(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }
}
