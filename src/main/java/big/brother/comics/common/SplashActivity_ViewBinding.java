/*
 * Binds SplashActivity's splash container by id, from a given root or by default the window's
 * decor view, into the activity field; unbind clears the field and throws on a second call.
 */
package big.brother.comics.common;

import android.view.View;
import android.widget.FrameLayout;

import big.brother.comics.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
	private SplashActivity target;
	
	public SplashActivity_ViewBinding(SplashActivity target) {
		this(target, target.getWindow().getDecorView());
	}
	
	public SplashActivity_ViewBinding(SplashActivity target, View source) {
		this.target = target;
		
		target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
	}
	
	@Override
	public void unbind() {
		SplashActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.mSplashContainer = null;
	}
}
