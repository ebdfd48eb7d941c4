/*
 * Drives the app from its launcher activity through the consent dialog and the splash to
 * MainActivity, while every request goes to a LocalServer that answers 500 with no body. The test
 * has to point the server property at that server before AppDriver.launch, and the after-hook
 * clears the property so it does not carry into later tests in the same JVM.
 */
package big.brother.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import big.brother.comics.common.SplashActivity;
import big.brother.comics.util.RxHttpManager;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** From the launcher through consent and splash to the main screen, with the config server failing. */
@RunWith(AppRunner.class)
public class LaunchTest {
    @Rule
    public LocalServer failing = new LocalServer();

    @After
    public void tearDown() {
        System.clearProperty(RxHttpManager.SERVER_PROPERTY);
    }

    @Test
    public void failingServerIsTriedThreeTimesAndTheMainScreenStillOpens() throws Exception {
        // An empty body makes LocalServer send length -1, so each answer is a bare 500.
        System.setProperty(RxHttpManager.SERVER_PROPERTY, failing.serve(500, new byte[0]));

        Activity start = AppDriver.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        Activity splash = AppDriver.next(start);
        assertTrue(splash instanceof SplashActivity);
        // The splash starts MainActivity only once its config request has given up, so the 15 s
        // wait has to cover every retry.
        assertTrue(AppDriver.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000));
        // hits counts each request received: 3 means the first try plus two retries, and no
        // fourth.
        assertEquals(3, failing.hits.get());

        Activity main = AppDriver.next(splash);
        assertTrue(main instanceof MainActivity);
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertTrue(AppDriver.screen(main).contains("人气漫画\n漫画壁纸\n我的"));
    }
}
