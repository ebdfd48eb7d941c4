/*
 * Drives MainActivity under Robolectric to its second tab and checks the wallpaper lists, the
 * category selector, the full-size preview with its download, and the storage-permission prompt.
 * openTab must run first in every test: it builds the activity, selects tab 1, idles and keeps
 * that tab's view in tab, where page and all other lookups start. Lists are awaited with
 * AppDriver.waitFor before rows are read or tapped, and tap idles after each click so the dialogs,
 * toasts and started activities it causes can be asserted. answer and previewShown tell the
 * QMUIDialog yes/no prompt from the preview dialog by its type, both through
 * ShadowDialog.getLatestDialog.
 */
package big.brother.comics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import big.brother.comics.ad.AdConfig;
import big.brother.comics.ad.TTAdManagerHolder;
import big.brother.comics.model.ImageModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.youth.banner.Banner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The wallpaper tab, its storage permission and the preview of the big picture. On a phone's
 * screen: Robolectric's default one is too short to leave the category pages any height.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WallpaperTest {
    @Rule
    public Backend backend = new Backend();
    /**
     * In the first test, serve(status, body) returns a base URL, and the served picture is fetched
     * by appending a path such as "/big.png" to it.
     */
    @Rule
    public LocalServer local = new LocalServer();

    /**
     * Both fields are null until openTab runs; main is the activity whose shadow gives started
     * activities and permission requests.
     */
    private MainActivity main;
    private View tab;

    /** Opens the main screen on its 漫画壁纸 tab. */
    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1);
        AppDriver.idle();
        // Position 1 is the second tab, since positions count from 0; the view of the fragment the
        // adapter returns for it is searched for the banner, strip, selector and category pager.
        tab = ((FragmentPagerAdapter) ((QMUIViewPager) main.findViewById(R.id.pager)).getAdapter()).getItem(1).getView();
    }

    /** The list of a category page, once loaded. */
    private RecyclerView page(int position) {
        QMUIViewPager pager = tab.findViewById(R.id.pager);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.list1);
        // waitFor returns false once 5000 ms pass without the condition, so a list that never
        // fills fails here rather than being handed back empty.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() > 1, 5000));
        return list;
    }

    private static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows
        // on screen can be tapped; any other row throws a NullPointerException here.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.idle();
    }

    /**
     * Collects the view and every descendant depth-first, parent before children, into out and
     * returns out so callers can stream it.
     */
    private static List<View> views(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** Clicks the action with the text on the showing 是/否 dialog. */
    private static void answer(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the QMUIDialog prompt passes here, so calling this while the preview dialog is the
        // latest one fails.
        assertTrue(dialog instanceof QMUIDialog && dialog.isShowing());
        // The first TextView whose text equals the given text exactly is clicked; contentEquals
        // compares any CharSequence, styled text included, and get() throws when no such action
        // exists.
        views(dialog.getWindow().getDecorView(), new ArrayList<>()).stream()
                .filter(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()))
                .findFirst().get().performClick();
        AppDriver.idle();
    }

    private static boolean previewShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null means no dialog was shown yet; a QMUIDialog is the yes/no prompt, so only a
        // different dialog type counts as the preview.
        return dialog != null && !(dialog instanceof QMUIDialog) && dialog.isShowing();
    }

    @Test
    public void tabListsWallpapersAndAStripTapPreviewsAndDownloadsTheBigPicture() throws Exception {
        // Ads stay enabled in this test, so the strip tap below must log exactly one "video ad
        // failed" under the tag 广告TAG and still reach the preview.
        AdConfig.setVideoCodeId("945300001");
        TTAdManagerHolder.init(null);
        openTab();
        RecyclerView strip = tab.findViewById(R.id.rv);
        assertTrue(AppDriver.waitFor(() -> strip.getAdapter().getItemCount() > 0, 5000));
        // getRealCount gives the banner's item count without the extra pages it adds for looping;
        // these counts and the 5 categories of 15 rows come from the data Backend serves.
        assertEquals(10, ((Banner<?, ?>) tab.findViewById(R.id.banner)).getRealCount());
        assertEquals(30, strip.getAdapter().getItemCount());
        QMUIViewPager pager = tab.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(15, page(0).getAdapter().getItemCount());

        RecyclerView selector = tab.findViewById(R.id.btnList);
        // One tap on selector position 3 must both mark that title selected and move the category
        // pager to page 3; the selection is polled because it may change after the idle.
        tap(selector, 3);
        assertTrue(AppDriver.waitFor(() -> selector.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.title).isSelected(), 2000));
        assertFalse(selector.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title).isSelected());
        assertEquals(3, pager.getCurrentItem());
        RecyclerView gundam = page(3);
        assertEquals("动漫,高达", ((TextView) gundam.getChildAt(0).findViewById(R.id.title)).getText().toString());
        List<?> rows = ((BaseQuickAdapter<?, ?>) gundam.getAdapter()).getData();
        assertEquals(15, rows.size());
        // Each of the 15 rows of page 3 must carry the tags "动漫,高达", not only the first one shown.
        for (Object row : rows) assertEquals("动漫,高达", ((ImageModel) row).getTags());

        // The tapped row's big picture, served here.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String server = local.serve(200, png.toByteArray());
        ImageModel row = (ImageModel) ((BaseQuickAdapter<?, ?>) strip.getAdapter()).getItem(2);
        // The row's own big-picture URL ends in "_b.jpg"; it is then pointed at the local server
        // so the download fetches the 4x4 PNG served above.
        assertTrue(row.getGifUrl().endsWith("_b.jpg"));
        row.setGifUrl(server + "/big.png");
        tap(strip, 2);
        assertEquals(1, ShadowLog.getLogsForTag("广告TAG").stream().filter(l -> l.msg.startsWith("video ad failed")).count());
        assertTrue(previewShown());

        Dialog preview = ShadowDialog.getLatestDialog();
        List<View> buttons = new ArrayList<>();
        // Index 0 is the close button and index 1 the download button, since ImagePreview.start
        // adds them in that order when both are enabled.
        views(preview.getWindow().getDecorView(), new ArrayList<>()).stream().filter(v -> v instanceof ImageButton).forEach(buttons::add);
        buttons.get(1).performClick();
        // The download runs on a background thread and posts its toast to the main looper, so the
        // toast text is awaited rather than read right after the click.
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        String said = ShadowToast.getTextOfLatestToast();
        assertTrue(said, said.startsWith("图片已保存至："));
        // substring(7) drops the 7 characters of "图片已保存至：" (six characters plus the full-width
        // colon), leaving the saved file's path, whose name is the URL's last segment, big.png.
        File saved = new File(said.substring(7));
        assertEquals("big.png", saved.getName());
        // The saved bytes must equal the served PNG byte for byte.
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(saved.toPath()));
        buttons.get(0).performClick();
        assertFalse(preview.isShowing());
    }

    @Test
    public void withoutStoragePermissionTheDialogAsksAndOnlyAGrantGoesOn() throws Exception {
        // With ads off, a granted permission must lead straight to the preview, which the last
        // step of this test asserts.
        AdConfig.adDisable = true;
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        int uid = app.getApplicationInfo().uid;
        // MODE_ERRORED for this uid and package makes the app see no all-files access until the
        // mode is changed below.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        openTab();
        ShadowActivity shadow = shadowOf(main);

        // 否 only closes the dialog (here of a banner tap).
        ViewPager2 banner = ((Banner<?, ?>) tab.findViewById(R.id.banner)).getViewPager2();
        // Child 0 of the banner's ViewPager2 is its inner RecyclerView, and the current item is
        // the banner page shown, so this taps the visible banner.
        tap((RecyclerView) banner.getChildAt(0), banner.getCurrentItem());
        answer("否");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // getNextStartedActivity removes what it returns, so null here means 否 started nothing.
        assertNull(shadow.getNextStartedActivity());

        // 是 opens the all-files-access page; coming back without access goes no further.
        tap(page(0), 0);
        answer("是");
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // Result code 0 is RESULT_CANCELED, which the granted case below also passes, so whether
        // the flow goes on must depend on the access mode and not on this code.
        shadow.receiveResult(settings, 0, null);
        AppDriver.idle();
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        // Nothing started after the settings page, and previewShown is false, so a failed grant
        // ends with the 获取权限失败 toast only.
        assertNull(shadow.getNextStartedActivity());
        assertFalse(previewShown());

        // Coming back with access granted goes on to the (ad and the) preview.
        tap(page(0), 1);
        answer("是");
        settings = shadow.getNextStartedActivity();
        // The mode changes between leaving for the settings page and coming back, as when the
        // access is granted there.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadow.receiveResult(settings, 0, null);
        AppDriver.idle();
        assertTrue(previewShown());
    }

    @Test
    public void permanentDenialOpensTheSettingsPageWithRequestCode1025() throws Exception {
        AdConfig.adDisable = true;
        openTab();
        ShadowActivity shadow = shadowOf(main);
        // Before Android 11 all files access is the storage runtime permissions, which can be
        // denied for good; Robolectric reports no rationale, so a denial here is permanent.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is changed by reflection to take the pre-Android-11 path; the finally block puts
        // the real value back so later tests see the normal level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            tap(page(0), 0);
            answer("是");
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            int[] denied = new int[asked.requestedPermissions.length];
            // -1 is PackageManager.PERMISSION_DENIED, given for every requested permission so none
            // of them counts as granted.
            Arrays.fill(denied, -1);
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
            AppDriver.idle();
            assertEquals("权限被永久拒绝，请在设置中手动授予", ShadowToast.getTextOfLatestToast());
            ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
            // The settings page is started for a result with request code 1025, for the app's own
            // details page.
            assertEquals(1025, settings.requestCode);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
            shadow.receiveResult(settings.intent, 0, null);
            AppDriver.idle();
            // Coming back from the details page without a grant leads to no preview.
            assertFalse(previewShown());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
