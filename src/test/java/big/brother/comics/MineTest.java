/*
 * Exercises the 我的 tab and the screens it opens: the personal-ads switch, the policy pages,
 * feedback and the filing lookup. The Backend rule supplies the normal answers. A test that calls
 * serve instead points the server property at its own LocalServer, so it can count requests,
 * answer with another code, or stop answering. Screens are reached either from the launcher path,
 * which also checks that stored choices survive a restart, or by starting them from a bare caller
 * activity. Each tap runs the main looper before anything is asserted.
 */
package big.brother.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import big.brother.comics.ad.AdConfig;
import big.brother.comics.common.PrivacyActivity;
import big.brother.comics.common.SplashActivity;
import big.brother.comics.mine.AdviceActivity;
import big.brother.comics.mine.ProviderActivity;
import big.brother.comics.util.RxHttpManager;

import butterknife.internal.DebouncingOnClickListener;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab, the policy pages, feedback and the filing lookup. */
@RunWith(AppRunner.class)
public class MineTest {
    /**
     * Backend gives the usual answers; only tests that call serve use the LocalServer below.
     */
    @Rule
    public Backend backend = new Backend();
    @Rule
    public LocalServer local = new LocalServer();
    /** An activity to start the screens from, as their callers in the app are. */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /** ButterKnife's click debounce is a static that a test ending right after a tap leaves off. */
    @Before
    public void clicksOn() throws Exception {
        // Reflection sets the private static field directly. The null target works because the
        // field is static, so clicks register even when an earlier test stopped right after a tap.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Points the app at a local server that answers every request with this status and body. */
    private void serve(int status, String body) throws Exception {
        // Must be called before the screen under test sends its request, since the property is
        // what names the server.
        System.setProperty(RxHttpManager.SERVER_PROPERTY, local.serve(status, body.getBytes(StandardCharsets.UTF_8)));
    }

    /** From the launcher (through consent on the first run and the splash) to the 我的 tab. */
    private static MainActivity mineTabFromLauncher() throws Exception {
        Activity start = AppDriver.launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The consent dialog appears only on the first run, so the check lets this helper be
        // called a second time in one test.
        if (consent != null && consent.isShowing()) consent.findViewById(R.id.yes).performClick();
        Activity splash = AppDriver.next(start);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(AppDriver.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000));
        MainActivity main = (MainActivity) AppDriver.next(splash);
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        // Running the looper lets the selected tab's page lay out before callers look up its
        // views.
        AppDriver.idle();
        return main;
    }

    private static int icon(Activity main) {
        // The open and closed states are told apart by the resource id the icon's drawable was
        // created from, not by its pixels.
        return shadowOf(((ImageView) main.findViewById(R.id.qib_user_notice)).getDrawable()).getCreatedFromResId();
    }

    /** The personal-ads data the ad stand-in holds. */
    private static String sdkData() throws Exception {
        Field config = TTAdSdk.class.getDeclaredField("sConfig");
        config.setAccessible(true);
        Field data = TTAdConfig.class.getDeclaredField("data");
        data.setAccessible(true);
        // sConfig is static, hence get(null); data holds the JSON string the app passed for
        // personal ads.
        return (String) data.get(config.get(null));
    }

    /** Taps the view and lets the main looper run (the debounce takes further taps after that). */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.idle();
    }

    private static Intent click(Activity main, int id) {
        tap(main, id);
        // getNextStartedActivity removes the intent it returns, so each click in a row sees only
        // the activity it started.
        return shadowOf(main).getNextStartedActivity();
    }

    private static boolean showsText(TextView view) {
        // waitFor polls for up to 15 s and returns false on timeout, which fails the caller's
        // assertTrue.
        return AppDriver.waitFor(() -> view.getText().length() > 0, 15000);
    }

    @Test
    public void mineTabSwitchesPersonalAdsAndOpensItsPages() throws Exception {
        MainActivity main = mineTabFromLauncher();
        assertEquals(R.mipmap.icon_set_notice_open, icon(main));
        tap(main, R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_close, icon(main));
        assertEquals("个性化广告已关闭", ShadowToast.getTextOfLatestToast());
        // Turning the switch off must also reach the SDK config: its data JSON now carries value
        // 0.
        assertTrue(sdkData().contains("\"value\":\"0\""));

        Intent intent = click(main, R.id.policy);
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        // The policy row opens type 1 and the privacy row type 0, matching the bundled-page order
        // checked further down.
        assertEquals(1, intent.getIntExtra("type", -1));
        intent = click(main, R.id.layoutPrivacy);
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("type", -1));
        assertEquals(AdviceActivity.class.getName(), click(main, R.id.feedback).getComponent().getClassName());

        TextView row = main.findViewById(R.id.tv_provider);
        assertEquals("粤ICP备00000000号-1A", row.getText().toString());
        // Tapping the row opens the lookup screen for the number it shows, which then queries the
        // server.
        tap(main, R.id.tv_provider);
        Activity filing = AppDriver.next(main);
        TextView result = filing.findViewById(R.id.result);
        assertTrue(showsText(result));
        assertEquals("App名称: 漫画大全\n\n网站备案/许可证号:粤ICP备00000000号-1A\n\n主办单位名称:示例科技有限公司"
                + "\n\n审核日期:2023-05-10 10:00:00\n\n主办单位性质:企业", result.getText().toString());

        // After a restart the stored choice still shows; a second tap turns it back on.
        MainActivity again = mineTabFromLauncher();
        // The second launch skips consent, and the icon still shows off, so both the choice and
        // the consent were stored.
        assertEquals(R.mipmap.icon_set_notice_close, icon(again));
        tap(again, R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_open, icon(again));
        assertEquals("个性化广告已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(sdkData().contains("\"value\":\"1\""));
    }

    /** Opens the policy page of this type and returns the URL its WebView loads. */
    private String policyPage(int type, String title) throws Exception {
        // showRule starts the page from the bare caller, and AppDriver.next takes the activity it
        // started.
        PrivacyActivity.showRule(caller, type);
        Activity page = AppDriver.next(caller);
        assertEquals(title, ((QMUITopBarLayout) page.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        WebView web = page.findViewById(R.id.webView);
        // The URL is loaded only after the server answers, hence the wait before reading it.
        assertTrue(AppDriver.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 15000));
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void policyPagesLoadTheServerPage() throws Exception {
        // With the normal answer, each page loads the address the server returned rather than its
        // asset.
        assertEquals("http://policy.example/m/privacy_policy_v2.html", policyPage(PrivacyActivity.ShowPolicy, "隐私政策"));
        assertEquals("http://policy.example/m/user_agreement_v2.html", policyPage(PrivacyActivity.ShowUserAgreement, "用户协议"));
    }

    /** Checks both pages fall back to their bundled asset, which defines the functions the page calls. */
    private void bundledPages() throws Exception {
        String[] names = {"privacy_policy", "user_agreement"};
        // Types 0 and 1 index names, so type 0 is the privacy page and 1 the agreement.
        for (int type = 0; type < 2; type++) {
            String url = policyPage(type, type == 0 ? "隐私政策" : "用户协议");
            assertEquals("file:///android_asset/" + names[type] + ".html", url);
            try (InputStream in = caller.getAssets().open(names[type] + ".html")) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // The fallback asset must define both functions, since the page calls them after
                // loading.
                assertTrue(html.contains("function setCompany(") && html.contains("function textModify("));
            }
        }
    }

    @Test
    public void otherCodeOrAnErrorLoadsTheBundledPages() throws Exception {
        // A 200 carrying code 404 inside the JSON still counts as no page.
        serve(200, "{\"code\":404,\"msg\":\"no such document\"}");
        bundledPages();
        // Each of the two pages asked once, so nothing is retried on an inner error code.
        assertEquals(2, local.hits.get());
        // With the server stopped the requests fail outright, and both pages must still fall back.
        local.stop();
        bundledPages();
    }

    @Test
    public void feedbackNeedsOneFilledField() throws Exception {
        AdConfig.adDisable = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        AppDriver.idle();
        tap(main, R.id.feedback);
        Activity advice = AppDriver.next(main);
        ((EditText) advice.findViewById(R.id.etContent)).setText("  ");
        // Spaces alone in the first field and nothing in the second are rejected, and the screen
        // stays open.
        tap(advice, R.id.btnSubmit);
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());
        ((EditText) advice.findViewById(R.id.etContent2)).setText("页面很好看");
        // One filled field is enough: the submit goes through and the screen finishes.
        tap(advice, R.id.btnSubmit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(advice.isFinishing());
    }

    @Test
    public void unknownNumberShowsNotFiledAndSearchQueriesTheTrimmedNumber() throws Exception {
        ProviderActivity.showDetail(caller, "粤ICP备99999999号");
        Activity page = AppDriver.next(caller);
        TextView result = page.findViewById(R.id.result);
        assertTrue(showsText(result));
        // An unknown number gives the not-filed text in its own colour, which differs from the
        // found colour checked below.
        assertEquals("App未备案/备案号填写错误", result.getText().toString());
        assertEquals(0xFFFF0606, result.getCurrentTextColor());

        ((EditText) page.findViewById(R.id.search)).setText("  粤ICP备00000000号-1A ");
        // The search box has spaces at both ends; the found answer only comes back if they were
        // removed before the query.
        tap(page, R.id.qib_search);
        assertTrue(AppDriver.waitFor(() -> result.getText().toString().startsWith("App名称: 漫画大全"), 15000));
        assertEquals(0xFF2E00E5, result.getCurrentTextColor());
    }

    @Test
    public void answerWithAnEmptyListShowsNotFiled() throws Exception {
        // list is a JSON string holding an empty array, so the answer parses but has no entry.
        serve(200, "{\"code\":200,\"data\":{\"list\":\"[]\"}}");
        ProviderActivity.showDetail(caller, "粤ICP备00000000号-1A");
        TextView result = AppDriver.next(caller).findViewById(R.id.result);
        assertTrue(showsText(result));
        assertEquals("App未备案/备案号填写错误", result.getText().toString());
        // Besides the not-filed text, an empty list also raises the failure toast.
        assertEquals("查询失败，请稍候再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLookupIsTriedThreeTimes() throws Exception {
        serve(500, "");
        ProviderActivity.showDetail(caller, "粤ICP备00000000号-1A");
        AppDriver.next(caller);
        // An empty body makes LocalServer answer a bare 500 to every try.
        assertTrue(AppDriver.waitFor(() -> "查询失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // The extra 500 ms gives a fourth request time to arrive if the retry limit were not kept.
        AppDriver.waitFor(() -> false, 500); // time for a fourth try
        assertEquals(3, local.hits.get());
    }
}
