/*
 * Runs the launch splash: it fetches ad settings from the config endpoint, stores them in
 * AdConfig's static fields, then either shows a full-screen splash ad or goes straight to
 * MainActivity. init picks the request, and both request handlers end in showMain. After a 500 ms
 * delay, showMain initialises Umeng and the ad SDK, then calls loadSplashAd. SDK init failure,
 * load failure, render failure and the ad's close all converge on goToMainActivity, which opens
 * the main screen and finishes this activity.
 */
package big.brother.comics.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import big.brother.comics.MainActivity;
import big.brother.comics.R;
import big.brother.comics.ad.AdActivity;
import big.brother.comics.ad.AdConfig;
import big.brother.comics.ad.TTAdManagerHolder;
import big.brother.comics.ad.UIUtils;
import big.brother.comics.base.BaseActivity;
import big.brother.comics.model.AdConfigModel;
import big.brother.comics.model.ApiConfig;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class SplashActivity extends BaseActivity {
	
	// 开屏广告加载超时时间
	private static final int AD_TIME_OUT = 5000;
	@BindView(R.id.splash_container)
	FrameLayout mSplashContainer;
	/**
	 * Attempt counter for the config request. It starts at 1: failures at 1 and 2 retry, and a
	 * failure at 3 gives up and calls showMain with whatever AdConfig already holds, so at most
	 * three requests go out.
	 */
	private int loadCount = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去掉Activity上面的状态栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature and flags are set ahead of super.onCreate because
		// requestWindowFeature must precede any content view, which the base class may install
		// there.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void init() {
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			//防止重复启动，导致启动页也触发一次onCreate事件
			finish();
			return;
		}
		// These statics are reset on every launch that gets past the check above, so
		// lastWatchVideo, lastShowDialog and onlyOneVideo start from the same values each time.
		AdActivity.lastWatchVideo = 0L;
		AdActivity.lastShowDialog = 0L;
		AdActivity.onlyOneVideo = true;
		//step1:检查广告appid是否配置，是否请求过配置
		boolean hasAdConfig = !"1".equals(AdConfig.getAdAppId()) && !TextUtils.isEmpty(AdConfig.getSplashCodeId());
		// With an app id other than "1" and a non-empty splash code id, the config is looked up by
		// that app id. Otherwise a fixed key is queried and the ids are taken from its response.
		if (hasAdConfig) {
			Log.i("广告TAG", "开始InitAdConfig");
			initAdConfig();
		} else {
			queryAdMethod();
		}
	}
	
	/**
	 * Reached only from showMain when ads are not disabled, so with ads off Umeng is not
	 * initialised here.
	 */
	private void initUmeng() {
		//step2:初始化友盟
		//初始化组件化基础库
		UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
		//设置页面采集模式
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		MobclickAgent.onEvent(this, "start_app");
	}
	
	@Override
	public void finish() {
		super.finish();
		// Passing 0,0 drops the exit animation; goToMainActivity finishes through this override,
		// so the hand-off to MainActivity is unanimated too.
		overridePendingTransition(0,0);
	}
	
	private void showMain() {
		Log.i("广告TAG", "showMain--" + AdConfig.adDisable);
		// An empty splash code id forces adDisable, so the SDK is never initialised without a slot
		// to load.
		if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
			AdConfig.adDisable = true;
		}
		// Handler() binds to the calling thread's looper; the observers reach showMain on the main
		// thread via RxLife.toMain, so the delayed block runs there too.
		new Handler().postDelayed(() -> {
			if (!AdConfig.adDisable) {
				initUmeng();
				Log.i("广告TAG", "开始初始化");
				//初始化sdk
				TTAdManagerHolder.init(new TTAdSdk.Callback() {
					@Override
					public void success() {
						Log.i("广告TAG", "初始化成功");
						if (AdConfig.isShowSplashAd) {
							loadSplashAd();
						} else {
							// goToMainActivity is posted through runOnUiThread here and in fail,
							// so the activity start and view clearing run on the main thread
							// whichever thread the SDK reports on.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									goToMainActivity();
								}
							});
							
						}
					}
					
					@Override
					public void fail(int code, String msg) {
						Log.i("广告TAG", "初始化失败");
						AdConfig.adDisable = true;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								goToMainActivity();
							}
						});
					}
				});
				
			} else {
				goToMainActivity();
			}
		}, 500);
	}
	
	/**
	 * Fetches the config under the fixed key "big.brother.comics" and copies each slot id from the
	 * response map entry named in its setter call. RxLife ties the subscription to this activity's
	 * lifecycle.
	 */
	private void queryAdMethod() {
		RxHttp.postForm(ApiConfig.queryConfigByKey)
				.add("key", "big.brother.comics")
				.asClass(AdConfigModel.class)
				.to(RxLife.toMain(this))
				.subscribe(new ResourceObserver<AdConfigModel>() {
					@Override
					public void onNext(AdConfigModel adConfigModel) {
						// Only a 200 code with a non-null obj map updates ids and modes. In the
						// two other branches adDisable is overwritten from closeAd, so it can also
						// go back to false, while in this branch closeAd can only set it.
						if (adConfigModel.getCode() == 200) {
							Map<String, String> map = adConfigModel.getObj();
							if (map != null) {
								AdConfig.setAdAppId(map.get("appName"));
								AdConfig.setSplashCodeId(map.get("huawei"));
								AdConfig.setVideoCodeId(map.get("vivo"));
								AdConfig.setDialogCodeId(map.get("xiaomi"));
								AdConfig.setBannerCodeId(map.get("oppo"));
								AdConfig.setFeedCodeId(map.get("three"));
								if (adConfigModel.getCloseAd() == 1) {
									AdConfig.adDisable = true;
								}
								AdConfig.vacation = adConfigModel.getVacation();
								// An adMode of "1" to "5" replaces the vacation from the response;
								// any other value, including a missing key, keeps getVacation().
								// For example "4" gives 4, "9" keeps the server value.
								String adMode = map.get("adMode");
								if ("1".equals(adMode)) {
									AdConfig.vacation = 1;
								} else if ("2".equals(adMode)) {
									AdConfig.vacation = 2;
								} else if ("3".equals(adMode)) {
									AdConfig.vacation = 3;
								} else if ("4".equals(adMode)) {
									AdConfig.vacation = 4;
								} else if ("5".equals(adMode)) {
									AdConfig.vacation = 5;
								}
								String delay = map.get("adDelay");
								if (!TextUtils.isEmpty(delay)) {
									try {
										// adDelay is read in minutes and stored in milliseconds:
										// "5" becomes 5 * 60 * 1000 = 300000. A non-numeric value
										// is logged and leaves AdDelay unchanged.
										AdActivity.AdDelay = Integer.parseInt(delay) * 60 * 1000;
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}
								// isShowSplashAd is false only when a zol entry is present or
								// vacation is 3, and AdConfig.isHuawei is true. For example zol
								// empty with vacation 2 gives true, and zol set on a non-Huawei
								// device also gives true.
								boolean zol = !TextUtils.isEmpty(map.get("zol"));
								if (!zol && AdConfig.vacation != 3) {
									AdConfig.isShowSplashAd = true;
								} else {
									//华为手机
									if (AdConfig.isHuawei()) {
										AdConfig.isShowSplashAd = false;
									} else {
										AdConfig.isShowSplashAd = true;
									}
								}
							} else {
								AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
							}
						} else {
							AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
						}
						showMain();
					}
					
					@Override
					public void onError(Throwable throwable) {
						if (loadCount > 2) {
							showMain();
						} else {
							loadCount++;
							queryAdMethod();
						}
					}
					
					@Override
					public void onComplete() {
					
					}
				});
	}
	
	/**
	 * Same flow as queryAdMethod, but keyed by the stored app id and without rewriting the slot
	 * ids; it also logs the app id to Umeng before the request.
	 */
	private void initAdConfig() {
		MobclickAgent.onEvent(this, "hou_tai", "Appid" + AdConfig.getAdAppId());
		RxHttp.postForm(ApiConfig.queryConfigByKey)
				.add("key", AdConfig.getAdAppId())
				.asClass(AdConfigModel.class)
				.to(RxLife.toMain(this))
				.subscribe(new ResourceObserver<AdConfigModel>() {
					@Override
					public void onNext(AdConfigModel adConfigModel) {
						Log.i("广告TAG", "http--" + adConfigModel.toString());
						if (adConfigModel.getCode() == 200) {
							Map<String, String> map = adConfigModel.getObj();
							if (map != null) {
								// Ads are switched off when status is "0" and the entry keyed by
								// this build's channel string equals "2.3", ignoring case; a
								// missing entry fails the comparison.
								if ("0".equals(map.get("status")) && "2.3".equalsIgnoreCase(map.get(getString(R.string.channel)))) {
									AdConfig.adDisable = true;
								}
								if (adConfigModel.getCloseAd() == 1) {
									AdConfig.adDisable = true;
								}
								AdConfig.vacation = adConfigModel.getVacation();
								String adMode = map.get("adMode");
								if ("1".equals(adMode)) {
									AdConfig.vacation = 1;
								} else if ("2".equals(adMode)) {
									AdConfig.vacation = 2;
								} else if ("3".equals(adMode)) {
									AdConfig.vacation = 3;
								} else if ("4".equals(adMode)) {
									AdConfig.vacation = 4;
								} else if ("5".equals(adMode)) {
									AdConfig.vacation = 5;
								}
								String delay = map.get("adDelay");
								if (!TextUtils.isEmpty(delay)) {
									try {
										AdActivity.AdDelay = Integer.parseInt(delay) * 60 * 1000;
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}
								boolean zol = !TextUtils.isEmpty(map.get("zol"));
								if (!zol && AdConfig.vacation != 3) {
									AdConfig.isShowSplashAd = true;
								} else {
									//华为手机
									if (AdConfig.isHuawei()) {
										AdConfig.isShowSplashAd = false;
									} else {
										AdConfig.isShowSplashAd = true;
									}
								}
							} else {
								AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
							}
						} else {
							AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
						}
						showMain();
					}
					
					@Override
					public void onError(Throwable throwable) {
						if (loadCount > 2) {
							showMain();
						} else {
							loadCount++;
							initAdConfig();
						}
					}
					
					@Override
					public void onComplete() {
					
					}
				});
	}
	
	/**
	 * 加载开屏广告
	 */
	final void loadSplashAd() {
		//SDK未初始化完成时不加载
		if (!TTAdManagerHolder.isInitAndReady()) {
			return;
		}
		//step4:创建广告位ID
		Log.i("广告TAG", "开始加载广告" + AdConfig.getSplashCodeId());
		// Express size is given in dp and image size in pixels, both for the full screen; the dp
		// height is converted from the pixel height.
		int widthPx = UIUtils.getScreenWidthInPx(this);
		int heightPx = UIUtils.getScreenHeight(this);
		float widthDp = UIUtils.getScreenWidthDp(this);
		float heightDp = UIUtils.px2dip(this, heightPx);
		Log.d("广告TAG", "loadSplashAd--" + widthDp + "--" + heightDp + "--" + widthPx + "--" + heightPx);
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(AdConfig.getSplashCodeId())
				.setExpressViewAcceptedSize(widthDp, heightDp)
				.setImageAcceptedSize(widthPx, heightPx)
				.setAdLoadType(TTAdLoadType.LOAD)
				.build();
		MobclickAgent.onEvent(this, "start_load_splash", "广告位:" + AdConfig.getSplashCodeId() + "_模块渲染尺寸：" + heightDp + "*" + heightDp + "-Image尺寸" + heightPx + "*" + heightPx);
		// A fresh TTAdNative is created for each load from the SDK that showMain initialised.
		// AD_TIME_OUT goes in as the last argument, the load timeout in milliseconds.
		TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
		//step5:请求广告，对请求回调的广告作渲染处理
		mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
			@Override
			public void onSplashLoadFail(CSJAdError error) {
				MobclickAgent.onEvent(SplashActivity.this, "splash_load_fail", AdConfig.getSplashCodeId() + "-" + error.getMsg());
				Log.d("广告TAG", "onSplashLoadFail--" + error.getCode() + "--" + error.getMsg());
				// onSplashLoadSuccess only records an event; showing the ad waits for the render
				// callbacks below.
				goToMainActivity();
			}
			
			@Override
			public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
				if (csjSplashAd == null) {
					return;
				}
				// The container becomes visible only once an ad has rendered. The ad view is then
				// attached to it, and the listener catches the close.
				mSplashContainer.setVisibility(View.VISIBLE);
				//展示开屏广告
				csjSplashAd.showSplashView(mSplashContainer);
				csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
					@Override
					public void onSplashAdShow(CSJSplashAd csjSplashAd) {
						MobclickAgent.onEvent(SplashActivity.this, "render_success");
						Log.d("广告TAG", "onAdShow");
					}
					
					@Override
					public void onSplashAdClick(CSJSplashAd csjSplashAd) {
						MobclickAgent.onEvent(SplashActivity.this, "render_click");
						Log.d("广告TAG", "onAdClicked");
					}
					
					@Override
					public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
						MobclickAgent.onEvent(SplashActivity.this, "render_close", "关闭类型:" + closeType);
						goToMainActivity();
					}
				});
			}
			
			@Override
			public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
				MobclickAgent.onEvent(SplashActivity.this, "render_fail", error.getCode() + ":" + error.getMsg());
				Log.d("广告TAG", "csjAdError-:" + error.getCode() + "---" + error.getMsg());
				goToMainActivity();
			}
			
			@Override
			public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
				MobclickAgent.onEvent(SplashActivity.this, "splash_load_success", "交互类型：" + csjSplashAd.getInteractionType());
			}
			
		}, AD_TIME_OUT);
	}
	
	/**
	 * Single exit from the splash: it starts MainActivity, empties the ad container and finishes
	 * through the overridden finish.
	 */
	final void goToMainActivity() {
		Log.d("广告TAG", "goToMainActivity-:");
		startActivity(new Intent(this, MainActivity.class));
		// mSplashContainer is null after the view binding's unbind, hence the check.
		if (mSplashContainer != null) {
			mSplashContainer.removeAllViews();
		}
		this.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_splash;
	}
}
