/*
 * Binds VideoPlayer's top bar, player and banner container, from a given root or by default the
 * window's decor view. unbind nulls all three fields and throws if called twice.
 */
package big.brother.comics.common;

import android.view.View;
import android.view.ViewGroup;

import big.brother.comics.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.playerplug.NiceVideoPlayer;

public class VideoPlayer_ViewBinding implements Unbinder {
	private VideoPlayer target;
	
	public VideoPlayer_ViewBinding(VideoPlayer target) {
		this(target, target.getWindow().getDecorView());
	}
	
	public VideoPlayer_ViewBinding(VideoPlayer target, View source) {
		this.target = target;
		
		target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
		target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", NiceVideoPlayer.class);
		// The banner id comes from the com.welrira.mediaplug R class rather than the app's own,
		// matching the @BindView on bannerView. findRequiredViewAsType fails when no view with
		// that id is present in the root.
		target.bannerView = Utils.findRequiredViewAsType(source, com.welrira.mediaplug.R.id.bannerView, "field 'bannerView'", ViewGroup.class);
	}
	
	@Override
	public void unbind() {
		VideoPlayer target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.topBar = null;
		target.videoPlayer = null;
		target.bannerView = null;
	}
}
