/*
 * Checks the privacy consent dialog that AppDriver.launch brings up on a fresh install. Each test
 * launches the start activity, fetches the dialog with consentDialog, and then uses its no button,
 * its yes button or the two clickable spans in its message. The "first" boolean in the
 * LuckyPrivacy preferences reads true when it was never written and false once consent was given.
 * Agreeing therefore makes a second launch go straight to SplashActivity without a new dialog.
 */
package big.brother.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import big.brother.comics.common.PrivacyActivity;
import big.brother.comics.common.SplashActivity;
import big.brother.comics.mine.PrivacyDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The consent dialog of the first launch. */
@RunWith(AppRunner.class)
public class ConsentTest {
    @Rule
    public Backend backend = new Backend();

    private static Dialog consentDialog() {
        // getLatestDialog returns the last dialog created. Checking both the type and isShowing
        // rejects a dismissed dialog or a different one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void disagreeClosesAndStartsNothing() throws Exception {
        Activity start = AppDriver.launch();
        consentDialog().findViewById(R.id.no).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        // The default true is also what a key that was never written returns, so this only proves
        // that disagreeing left the flag unset or true.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("LuckyPrivacy", 0).getBoolean("first", true));
    }

    @Test
    public void agreeStoresFlagOpensSplashAndNextLaunchSkipsDialog() throws Exception {
        Activity start = AppDriver.launch();
        consentDialog().findViewById(R.id.yes).performClick();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("LuckyPrivacy", 0).getBoolean("first", true));
        assertEquals(SplashActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // Kept so an identity comparison can follow: a dialog shown by the second launch would be
        // a new object and fail the == check.
        Dialog first = ShadowDialog.getLatestDialog();
        Activity again = AppDriver.launch();
        assertTrue(ShadowDialog.getLatestDialog() == first);
        assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linksOpenUserAgreementAndPrivacyPolicy() throws Exception {
        Activity start = AppDriver.launch();
        TextView message = consentDialog().findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The test takes links[0] as the user agreement and links[1] as the policy; the
        // covered-text check below pins down the first.
        assertEquals(2, links.length);
        int[] types = new int[2];
        for (int i = 0; i < 2; i++) {
            links[i].onClick(message);
            // The start is read from the application's shadow rather than the activity's, and each
            // read consumes one intent, so the loop sees each link's start in turn.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
            // A -1 here means the extra is missing, which would then fail the comparisons against
            // ShowUserAgreement and ShowPolicy.
            types[i] = intent.getIntExtra("type", -1);
        }
        assertEquals("用户协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals(PrivacyActivity.ShowUserAgreement, types[0]);
        assertEquals(PrivacyActivity.ShowPolicy, types[1]);
    }
}
