package big.brother.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import big.brother.comics.common.SplashActivity;
import big.brother.comics.mine.PrivacyDialog;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class LaunchTest {
    @After
    public void tearDown() {
        System.clearProperty("comics.server");
    }

    /** With the config server down, the splash gives up after its retries and still opens the main screen. */
    @Test
    public void firstLaunchAgreedReachesMainScreenThroughSplash() throws Exception {
        System.setProperty("comics.server", "http://127.0.0.1:9");
        Activity start = AppDriver.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();

        Activity splash = AppDriver.next(start);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(AppDriver.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000));
        Activity main = AppDriver.next(splash);
        assertTrue(main instanceof MainActivity);
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertTrue(AppDriver.screen(main).contains("人气漫画"));
    }
}
