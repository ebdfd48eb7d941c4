/*
 * Fragment counterpart of BaseActivity. onCreateView inflates the subclass's layout, binds views
 * with ButterKnife and calls init, while initKotlinWidget runs only on the first onViewCreated. It
 * keeps the same single loading dialog and single auto-closing tip dialog, built on the host
 * activity, and adds a long toast. On destroy it unregisters from EventBus and cancels both
 * dialogs.
 */
package big.brother.comics.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {
    protected Context mContext;
    protected FragmentActivity mActivity;
    /**
     * One of each at a time; each show replaces the stored reference.
     */
    private QMUITipDialog tipDialog, loadingDialog;

    protected abstract int getLayoutId();

    /**
     * Hook run on every onCreateView after views are bound; the default does nothing.
     */
    protected void init() {
    }

    protected void initKotlinWidget() {

    }

    @Override
    protected View onCreateView() {
        mActivity = this.getActivity();
        mContext = this.getContext();
        // Inflated without a parent; the returned view is left for the framework to attach.
        View view = LayoutInflater.from(mActivity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Per fragment instance; it turns false after the first onViewCreated, so initKotlinWidget is
     * not repeated when the view is created again.
     */
    private boolean isFirst = true;

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        if (isFirst) {
            initKotlinWidget();
            isFirst = false;
        }
    }

    /**
     * Default hook for a return from the XXPermissions settings request; it only prints.
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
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
     * Guarded so repeated calls register once; onDestroy undoes it.
     */
    protected void registerEventBus() {
        // 参数订阅事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // 注销订阅事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    protected void showLoading(String message) {
        hideLoading();
        // Dialogs use the host activity as context, so the fragment must be attached when these
        // are called.
        loadingDialog = new QMUITipDialog.Builder(this.getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        loadingDialog.show();
    }

    /**
     * Differs from showLoading only in passing false to create.
     */
    protected void showLoadingC(String message) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this.getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create(false);
        loadingDialog.show();
    }

    /**
     * Dismisses but keeps the reference.
     */
    protected void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    protected void showErrorTip(View rootView, String tiptext) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this.getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(tiptext)
                .create();
        tipDialog.show();
        // Same 1000 ms auto-dismiss as BaseActivity.
        rootView.postDelayed(() -> dismissTip(), BaseActivity.TIP_DURATION);
    }

    protected void showSuccessTip(View rootView, String tiptext) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this.getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(tiptext)
                .create();
        tipDialog.show();
        rootView.postDelayed(() -> dismissTip(), BaseActivity.TIP_DURATION);
    }

    protected void showNormalTip(View rootView, String tiptext) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this.getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(tiptext)
                .create();
        tipDialog.show();
        rootView.postDelayed(() -> dismissTip(), BaseActivity.TIP_DURATION);
    }

    /**
     * No-op when there is no tip or it is already hidden.
     */
    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Uses the context captured in onCreateView and shows for Toast.LENGTH_LONG.
     */
    protected void showToast(String tip) {
        Toast.makeText(mContext, tip, Toast.LENGTH_LONG).show();
    }
}
