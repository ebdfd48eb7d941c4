/*
 * Displays either the privacy policy or the user agreement in a WebView, chosen by an int "type"
 * extra that showRule puts in the Intent. init enables JavaScript and hooks page loads to inject
 * the company and app names through two page functions. It then starts a form POST to
 * ApiConfig.getPolicyInfo; the two request variants differ only in the umengid value and the
 * fallback file. A success code loads a remote page built from the returned page URL, while any
 * other code or a request error loads the matching bundled HTML asset, with a loading dialog
 * covering the request.
 */
package big.brother.comics.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import big.brother.comics.R;
import big.brother.comics.base.BaseActivity;
import big.brother.comics.model.ApiConfig;
import big.brother.comics.model.ChannelIdConfig;
import big.brother.comics.model.PolicyInfoModel;
import big.brother.comics.model.PolicyModel;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    WebView webView;
    /**
     * Values of the "type" extra; showRule accepts either.
     */
    public static final int ShowPolicy = 0;
    public static final int ShowUserAgreement = 1;

    public static void showRule(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void init() {
        // Defaults to ShowPolicy when the extra is absent.
        int type = getIntent().getIntExtra("type", ShowPolicy);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the evaluateJavascript calls made after each page finishes.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        // onPageFinished fires for every finished page, remote or asset, so both names are
        // injected each time.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Calls setCompany and textModify on the loaded page with the string resources
                // wrapped in single quotes; their results are ignored.
                super.onPageFinished(view, url);
                //WebView加载web资源
                //注入company
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                //JS方法返回值
                            }
                        });
                //textModify
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                //JS方法返回值
                            }
                        });
            }
        });

        // Any type other than ShowPolicy, not only ShowUserAgreement, shows the user agreement.
        if (type == ShowPolicy) {
            topBar.setTitle("隐私政策");
            getPolicyInfo();
        } else {
            topBar.setTitle("用户协议");
            getUserRule();
        }
        // The back button closes the activity through BaseActivity's finish, which plays the back
        // animation.
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }


    /**
     * Requests the user agreement page; same flow as getPolicyInfo but with the ".UserRule"
     * umengid and the user_agreement.html fallback.
     */
    private void getUserRule() {
        showLoading("加载中...");
        RxHttp.postForm(ApiConfig.getPolicyInfo)
                .add("umengid", "big.brother.comics.UserRule")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() { //subscribe中的所有回调方法都是在主线程中执行
                    // hideLoading runs here and again in onComplete, so the dialog closes as soon
                    // as a result arrives.
                    @Override
                    public void onNext(PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: " + policyInfoModel);
                        hideLoading();
                        // Only PolicyModel.SUCCESSCODE leads to the remote page;
                        // getObj().getPageUrl() is appended to a fixed base address.
                        if (policyInfoModel.getCode() == PolicyModel.SUCCESSCODE) {
                            webView.loadUrl("http://policy.example/m/" + policyInfoModel.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        System.out.println("onError: " + e.getMessage());
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }
                });
    }

    /**
     * Requests the privacy policy: channelId from ChannelIdConfig and the umengid without the
     * suffix are posted, and the response is parsed into PolicyInfoModel.
     */
    private void getPolicyInfo() {
        showLoading("加载中...");
        RxHttp.postForm(ApiConfig.getPolicyInfo)
                .add("umengid", "big.brother.comics")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() { //subscribe中的所有回调方法都是在主线程中执行
                    @Override
                    public void onNext(PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: " + policyInfoModel);
                        hideLoading();
                        // Non-success codes use privacy_policy.html instead.
                        if (policyInfoModel.getCode() == PolicyModel.SUCCESSCODE) {
                            webView.loadUrl("http://policy.example/m/" + policyInfoModel.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        System.out.println("onError: " + e.getMessage());
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }
                });
    }
}
