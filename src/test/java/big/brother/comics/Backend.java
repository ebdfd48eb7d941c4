package big.brother.comics;

import backend.BackendServer;

import big.brother.comics.ad.AdActivity;
import big.brother.comics.ad.AdConfig;
import big.brother.comics.util.RxHttpManager;

import org.junit.rules.ExternalResource;

/**
 * Starts the backend stand-in on 127.0.0.1, points the app's requests at it through the setting,
 * and resets the ad statics that outlive one test in Robolectric's sandbox.
 */
public class Backend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        // These statics outlive one test, so each is set here; otherwise an ad flag or time left
        // by an earlier test would carry into this one.
        AdConfig.adDisable = false;
        AdConfig.vacation = 0;
        AdConfig.isShowSplashAd = false;
        AdActivity.AdDelay = 0;
        AdActivity.lastWatchVideo = 0;
        AdActivity.lastShowDialog = 0;
        AdActivity.onlyOneVideo = true;
        server = BackendServer.start();
        // Set only once the server is up and its URL is known; after() clears it before the server
        // stops.
        System.setProperty(RxHttpManager.SERVER_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(RxHttpManager.SERVER_PROPERTY);
        server.stop();
    }
}
