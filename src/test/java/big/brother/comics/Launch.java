package big.brother.comics;

import android.app.Activity;
import android.app.Dialog;

import backend.BackendServer;

import big.brother.comics.mine.PrivacyDialog;
import big.brother.comics.util.RxHttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): opens the app from its launcher activity, lets it run, and prints
 * each screen it reaches, with a screenshot under target/screenshots. The app's requests go to the
 * backend stand-in on 127.0.0.1.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        // Set before launch so the app's first request already goes to the local backend.
        System.setProperty(RxHttpManager.SERVER_PROPERTY, backend.url());
        Activity activity = AppDriver.launch();
        // The loop ends when AppDriver.next returns null; step numbers the screenshots from 1 in
        // the order the screens were reached.
        for (int step = 1; activity != null; step++) {
            // The condition never holds, so each step waits the full 1500 ms for the screen to
            // settle before it is printed.
            AppDriver.waitFor(() -> false, 1500);
            System.out.println(AppDriver.screen(activity));
            System.out.println("screenshot: " + AppDriver.screenshot(activity, step + "-" + activity.getClass().getSimpleName()));
            // -Dagree=true taps 同意 on the consent dialog, as a user would.
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog can return a dialog already dismissed in an earlier step, so the
            // consent is tapped only while it is still showing.
            if (Boolean.getBoolean("agree") && dialog instanceof PrivacyDialog && dialog.isShowing()) {
                dialog.findViewById(R.id.yes).performClick();
            }
            activity = AppDriver.next(activity);
        }
    }
}
