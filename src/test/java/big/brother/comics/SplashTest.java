/*
 * Starts SplashActivity directly against the Backend rule, waits for it to open MainActivity, and
 * then checks the statics that the config answer set. With no stored app id, the query uses the
 * package and the answer fills in the slot ids. A stored app id and splash slot make it query by
 * that id instead. Each id the tests use gets a different answer from the Backend: ads off, a
 * non-numeric delay, or an unknown key. In every case the splash still ends in MainActivity.
 */
package big.brother.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import big.brother.comics.ad.AdActivity;
import big.brother.comics.ad.AdConfig;
import big.brother.comics.common.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The splash asks the config server, applies the answer and always ends in MainActivity. */
@RunWith(AppRunner.class)
public class SplashTest {
    @Rule
    public Backend backend = new Backend();

    /** Runs the splash to its end and returns the main screen it opened. */
    private static Activity runSplash() throws Exception {
        Activity splash = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Waiting on the next started intent covers the request and any ad step before the switch.
        assertTrue(AppDriver.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000));
        Activity main = AppDriver.next(splash);
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /** A stored app id and splash slot make the splash query by that id (initAdConfig). */
    private static void storedConfig(String appId) {
        AdConfig.setAdAppId(appId);
        AdConfig.setSplashCodeId("887400001");
    }

    @Test
    public void firstLaunchQueriesByPackageAndAppliesTheAnswer() throws Exception {
        runSplash();
        // None of these were stored beforehand, so every value came from the answer.
        assertEquals("5300001", AdConfig.getAdAppId());
        assertEquals("887400001", AdConfig.getSplashCodeId());
        assertEquals("945300001", AdConfig.getVideoCodeId());
        assertEquals("945300003", AdConfig.getBannerCodeId());
        // adMode "2" overrides the answer's vacation 1; adDelay is in minutes.
        assertEquals(2, AdConfig.vacation);
        assertEquals(3 * 60 * 1000, AdActivity.AdDelay);
        assertFalse(AdConfig.adDisable);
        assertTrue(AdConfig.isShowSplashAd);
    }

    @Test
    public void nextLaunchQueriesByTheStoredAppId() throws Exception {
        storedConfig("5300001");
        runSplash();
        // Queried by id, the answer's mode and delay differ from the first launch: vacation 3 and
        // 2 minutes.
        assertEquals(3, AdConfig.vacation);
        assertEquals(2 * 60 * 1000, AdActivity.AdDelay);
        // initAdConfig leaves the slot ids as they were.
        assertEquals("", AdConfig.getVideoCodeId());
        assertFalse(AdConfig.adDisable);
    }

    @Test
    public void closeAdTurnsAdsOff() throws Exception {
        // The answer for this id closes ads, and the splash still moves on.
        storedConfig("5300002");
        runSplash();
        assertTrue(AdConfig.adDisable);
    }

    @Test
    public void reviewChannelTurnsAdsOff() throws Exception {
        // This id's channel also leaves ads disabled.
        storedConfig("5300004");
        runSplash();
        assertTrue(AdConfig.adDisable);
    }

    @Test
    public void nonNumberAdDelayKeepsThePreviousDelayAndZolHidesSplashAdOnHuawei() throws Exception {
        // A preset 7 ms, which no minutes value from the answer could give, shows whether a
        // non-numeric delay was ignored.
        AdActivity.AdDelay = 7;
        // The splash-ad switch-off for this id applies only when the manufacturer is HUAWEI, so it
        // is set before the splash runs.
        ShadowBuild.setManufacturer("HUAWEI");
        storedConfig("5300003");
        runSplash();
        assertEquals(7, AdActivity.AdDelay);
        assertEquals(4, AdConfig.vacation);
        assertFalse(AdConfig.isShowSplashAd);
    }

    @Test
    public void unknownKeyStillOpensTheMainScreen() throws Exception {
        // An id the Backend has no entry for leaves ads enabled and vacation at 0, and the main
        // screen opens anyway.
        storedConfig("5399999");
        runSplash();
        assertFalse(AdConfig.adDisable);
        assertEquals(0, AdConfig.vacation);
    }
}
