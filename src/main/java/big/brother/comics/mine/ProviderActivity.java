/*
 * Filing-number lookup screen. showDetail starts it with a number; init puts that number into the
 * search field and queries at once, and the search button queries again with the trimmed field
 * text. getProvider posts the number to a remote ICP lookup service and parses the reply into
 * ProviderModel. On code 200 with a parsable record it writes the app name, licence number, unit
 * name, review date and unit type in blue; any other reply shows the red not-filed text. Network
 * errors retry the same request a limited number of times.
 */
package big.brother.comics.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import big.brother.comics.R;
import big.brother.comics.ad.AdActivity;
import big.brother.comics.model.ProviderModel;

import butterknife.BindView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import rxhttp.wrapper.param.RxHttp;

public class ProviderActivity extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.qib_search)
    QMUIAlphaImageButton qibSearch;
    /**
     * The number that getProvider sends; each button press replaces it with the trimmed search
     * text.
     */
    private String provider = "";
    /**
     * Failure counter that starts at 1; onError raises it and gives up once it has passed 2.
     */
    private int loadCount = 1;

    public static void showDetail(Context context, String provider) {
        Intent intent = new Intent(context, ProviderActivity.class);
        // init reads this extra back under the same key.
        intent.putExtra("provider", provider);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        provider = getIntent().getStringExtra("provider");
        search.setText(provider);
        topBar.setTitle("备案查询");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        qibSearch.setOnClickListener(v -> {
            provider = search.getText().toString().trim();
            getProvider();
        });
        getProvider();

    }

    private void searchProvider() throws IOException {
        if (TextUtils.isEmpty(provider)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorTip(topBar, "请输入备案号");
                }
            });
            return;
        }
        Document doc = Jsoup.connect("https://api.leafone.cn/api/icp?type=6&&name=粤ICP备00000000号-1A").get();
        Log.d("89757", "doc: " + doc);
        final String finalResult = doc.getElementsByClass("serviceName").toString();
        Log.d("89757", "searchProvider: " + finalResult);
        topBar.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                result.setText(Html.fromHtml(finalResult));
            }
        });
    }

    private void getProvider() {
        showLoading("正在查询");
        // RxLife.toMain delivers the callbacks on the main thread and ties the request to this
        // activity's lifecycle, so the callbacks can update views directly.
        RxHttp.postForm("https://api.leafone.cn/api/icp?type=6&&name=" + provider)
                .asClass(ProviderModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<ProviderModel>() {
                    @Override
                    public void onNext(ProviderModel model) {
                        hideLoading();
                        // A code other than 200, a null data map, or a record missing any of the
                        // five keys ends in showNotFiled.
                        if(model.getCode()==200){
                            Map<String , String > map =model.getData();
                            if (map!=null){
                                try {
                                    String list =map.get("list");
                                    // the list comes as a one-element JSON array; strip the brackets to parse the object
                                    JSONObject json = new JSONObject(list.replace("[","").replace("]",""));
                                    result.setText("App名称: " + json.getString("serviceName")+"\n\n网站备案/许可证号:" +
                                            json.getString("serviceLicence") + "\n\n主办单位名称:" +
                                            json.getString("unitName")+ "\n\n审核日期:" +
                                            json.getString("updateRecordTime")+ "\n\n主办单位性质:" +
                                            json.getString("natureName"));
                                    result.setTextColor(Color.parseColor("#2E00E5"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showNotFiled();
                                }
                            } else {
                                showNotFiled();
                            }
                        }else {
                            showNotFiled();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoading();
                        // With loadCount starting at 1, the first error raises it to 2 and
                        // retries, and the second raises it to 3 and retries. The third sees 3 > 2
                        // and shows the toast, so a fresh counter allows at most three requests.
                        if (loadCount > 2) {
                            showToast("查询失败，请稍候再试");
                        } else {
                            loadCount++;
                            getProvider();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hiding again here covers a stream that completes without any onNext.
                        hideLoading();
                    }
                });
    }

    /**
     * The answer names no filing: a toast plus the red text in place of the result.
     */
    private void showNotFiled() {
        showToast("查询失败，请稍候再试");
        result.setText("App未备案/备案号填写错误");
        result.setTextColor(Color.parseColor("#FF0606"));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_provider;
    }
}
