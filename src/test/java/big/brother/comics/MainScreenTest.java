/*
 * Builds MainActivity directly, without the launcher, and checks two static set-ups. With
 * adDisable set, selecting tabs moves the pager and the banner view keeps its default visibility.
 * With slot ids set, the ad holder initialised and vacation at 2, no ad is served: the full-screen
 * load fails once in the log and the banner is hidden. The statics are set before buildActivity so
 * that setup sees them.
 */
package big.brother.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import big.brother.comics.ad.AdActivity;
import big.brother.comics.ad.AdConfig;
import big.brother.comics.ad.TTAdManagerHolder;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The main screen's tabs, its full-screen ad and its banner. */
@RunWith(AppRunner.class)
public class MainScreenTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void tabsSwitchThePager() {
        AdConfig.adDisable = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.idle();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        QMUIViewPager pager = main.findViewById(R.id.pager);
        // The order 2, 1, 0 makes every step after the first a real switch away from the previous
        // tab, so a pager that ignored a selection fails the assert.
        for (int tab : new int[]{2, 1, 0}) {
            tabs.selectTab(tab);
            AppDriver.idle();
            assertEquals(tab, pager.getCurrentItem());
        }
        // With ads off the banner slot is left alone.
        assertEquals(View.VISIBLE, main.findViewById(com.welrira.mediaplug.R.id.bannerView).getVisibility());
    }

    @Test
    public void vacationTwoLoadsTheFullScreenAdAndTheBannerIsTried() {
        // Both slot ids and the holder must be ready before the activity is built, or its setup
        // would start with no slots to load.
        AdConfig.setDialogCodeId("945300002");
        AdConfig.setBannerCodeId("945300003");
        TTAdManagerHolder.init(null);
        AdConfig.vacation = 2;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.idle();
        // The stand-in serves no ad: the full-screen load ends in its error and the banner slot hides.
        assertEquals(1, ShadowLog.getLogsForTag("广告TAG").stream().filter(l -> l.msg.startsWith("video ad failed")).count());
        // This static is read after the failed load and must be true in vacation mode 2.
        assertTrue(AdActivity.onlyOneVideo);
        // Unlike the ads-off test, where the banner stays VISIBLE, a tried banner that gets no ad
        // leaves the slot GONE.
        assertEquals(View.GONE, main.findViewById(com.welrira.mediaplug.R.id.bannerView).getVisibility());
    }
}
