/*
 * Gates the splash behind the privacy dialog. When PrivacyDialog.showPrivacy returns false,
 * SplashActivity starts at once; otherwise the dialog's yes opens it and its no just closes this
 * screen. Every path finishes this activity.
 */
package big.brother.comics.common;

import android.content.Intent;

import big.brother.comics.R;
import big.brother.comics.base.BaseActivity;
import big.brother.comics.mine.PrivacyDialog;

public class StartActivity extends BaseActivity {
	
	@Override
	protected void init() {
		if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
			@Override
			public void onYesClick() {
			
				startActivity(new Intent(mContext, SplashActivity.class));
				finish();
			}
			
			@Override
			public void onNoClick() {
				finish();
			}
		})) {
			startActivity(new Intent(this, SplashActivity.class));
			finish();
		}
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_start;
	}
	
}
