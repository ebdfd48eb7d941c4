package big.brother.comics.ad;

import android.widget.FrameLayout;

import big.brother.comics.base.BaseFragment;

/**
 * Fragment counterpart of AdActivity: showVideoAd ends in fragmentAdClose, showFeedAd fills a slot.
 */
public abstract class AdFragment extends BaseFragment {

    /** Ends in fragmentAdClose exactly once, under the same rules as AdActivity.showVideoAd. */
    protected void showVideoAd() {
        // Without an activity there is nothing to show the ad on, so the callback runs at once and
        // the caller still continues.
        if (getActivity() == null) {
            fragmentAdClose();
            return;
        }
        AdManager.getInstance().setActivity(getActivity()).showVideoAd(this::fragmentAdClose);
    }

    protected void fragmentAdClose() {
    }

    protected void showFeedAd(FrameLayout container) {
        // Without an activity the container is left untouched.
        if (getActivity() != null) AdManager.getInstance().setActivity(getActivity()).loadExpressAd(container, true);
    }
}
