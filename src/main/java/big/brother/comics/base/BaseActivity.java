/*
 * Shared base for the app's screens. onCreate sets the status bar style, the enter animation and
 * the layout, binds views, then hands off to the subclass's init. Subclasses supply the layout
 * through getContentViewId and may override the hooks setContentViewBefore, isStatusTextBlack and
 * turnSystemPermissionBack. It also holds one loading dialog and one short-lived tip dialog at a
 * time, cancels both and unregisters from EventBus in onDestroy, and plays a back animation on
 * finish.
 */
package big.brother.comics.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import big.brother.comics.R;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {
    public Context mContext;
    public BaseActivity activity;
    /**
     * Milliseconds a tip dialog stays up before its scheduled dismiss.
     */
    public static final int TIP_DURATION = 1000;
    /**
     * At most one of each is kept; showing a new one replaces the stored reference.
     */
    private QMUITipDialog tipDialog, loadingDialog;

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default false picks dark mode; a subclass returns true from isStatusTextBlack to get
        // light mode.
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }

        mContext = this;
        activity = this;
        // 设置切换动画
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Hook for subclass work that must happen before setContentView.
        setContentViewBefore();
        setContentView(getContentViewId());
        // Binding needs the inflated views, so it must follow setContentView; init runs last so
        // subclasses can use the bound fields.
        ButterKnife.bind(this);
        init();
    }

    protected void setContentViewBefore() {

    }

    protected boolean isStatusTextBlack() {
        return false;
    }

    /**
     * Called when the XXPermissions settings-page request returns; the default only prints.
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == XXPermissions.REQUEST_CODE) {
            //从设置page返回来的结果
            turnSystemPermissionBack();
        }
    }

    /**
     * The isRegistered check lets callers invoke this repeatedly with only one registration;
     * onDestroy removes it.
     */
    protected void registerEventBus() {
        // 参数订阅事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // 注销订阅事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
        // Both dialogs are cancelled and cleared so none outlives the activity.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the back animation replaces the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }


    protected void showLoading(String message) {
        // A previously shown loading dialog is dismissed before the new one takes its place.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        loadingDialog.show();
    }

    /**
     * Same as showLoading except that false is passed to create.
     */
    protected void showLoadingC(String message) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create(false);
        loadingDialog.show();
    }

    /**
     * Dismisses without clearing the field; the next showLoading replaces the reference.
     */
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    public void showErrorTip(View rootView, String tiptext) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(tiptext)
                .create();
        tipDialog.show();
        // Posted to rootView's message queue, so dismissTip runs about TIP_DURATION (1000 ms)
        // later and checks whichever tip is current at that moment.
        rootView.postDelayed(() -> dismissTip(), TIP_DURATION);
    }

    protected void showSuccessTip(View rootView, String tiptext) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(tiptext)
                .create();
        tipDialog.show();
        rootView.postDelayed(() -> dismissTip(), TIP_DURATION);
    }

    public void showNormalTip(View rootView, String tiptext) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(tiptext)
                .create();
        tipDialog.show();
        rootView.postDelayed(() -> dismissTip(), TIP_DURATION);
    }

    protected void showNoIconTip(View rootView, String tiptext) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING)
                .setTipWord(tiptext)
                .create();
        tipDialog.show();
        rootView.postDelayed(() -> dismissTip(), TIP_DURATION);
    }

    /**
     * Does nothing when no tip exists or it is already hidden.
     */
    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
