/*
 * Personal-center page. On init it sets the title and shows the personalised-ad icon that matches
 * the state stored in TTAdManagerHolder. It hides the provider line when the provider string
 * resource is empty and hands the feed container to showFeedAd. A single click handler, keyed on
 * view id, flips that ad setting, opens the filing lookup, opens either rule page or starts the
 * feedback screen.
 */
package big.brother.comics.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import big.brother.comics.App;
import big.brother.comics.R;
import big.brother.comics.ad.AdFragment;
import big.brother.comics.ad.TTAdManagerHolder;
import big.brother.comics.common.PrivacyActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MineFragment extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.tv_provider)
    TextView tvProvider;
    /**
     * Filled from the provider string resource in init; the click handler reads it again, so it
     * has to match what tvProvider shows.
     */
    private String provider = "";
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init() {
        topBar.setTitle("个人中心");
        if (TTAdManagerHolder.getNoticeState()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        provider = App.getContext().getString(R.string.provider);
        if (TextUtils.isEmpty(provider)) {
            tvProvider.setVisibility(View.GONE);
        } else {
            tvProvider.setVisibility(View.VISIBLE);
            tvProvider.setText(provider);
        }
        showFeedAd(flFeed);
    }

    @OnClick({R.id.qib_user_notice, R.id.tv_provider, R.id.policy, R.id.feedback, R.id.layoutPrivacy})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.qib_user_notice:
                // The current state is read first, then the icon and the stored state flip
                // together; e.g. when the setting is on, the closed icon is shown and false is
                // saved.
                if (TTAdManagerHolder.getNoticeState()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    TTAdManagerHolder.updateNotice(false);
                    Toast.makeText(mActivity, "个性化广告已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    TTAdManagerHolder.updateNotice(true);
                    Toast.makeText(mActivity, "个性化广告已开启", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_provider:
                // tvProvider is hidden when provider is empty, so this toast only guards against
                // an empty value reaching the click.
                if (TextUtils.isEmpty(provider)) {
                    showToast("备案号为空");
                } else {
                    ProviderActivity.showDetail(mContext, provider);
                }
                break;
            case R.id.policy:
                // The policy view opens the page selected by ShowUserAgreement, while
                // layoutPrivacy opens the one selected by ShowPolicy.
                PrivacyActivity.showRule(mActivity, PrivacyActivity.ShowUserAgreement);
                break;
            case R.id.feedback:
                startActivity(new Intent(mActivity, AdviceActivity.class));
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.showRule(mActivity, PrivacyActivity.ShowPolicy);
                break;
        }
    }

}
