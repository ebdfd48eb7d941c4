/*
 * Player screen for one video. playVideo puts a title and URL into the intent extras, and init
 * reads them back to set the top bar title, configure the NiceVideoPlayer with a
 * TxVideoPlayerController and start playback straight away.
 */
package big.brother.comics.common;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import big.brother.comics.ad.AdActivity;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.welrira.mediaplug.R;
import com.video.playerplug.NiceVideoPlayer;
import com.video.playerplug.NiceVideoPlayerManager;
import com.video.playerplug.TxVideoPlayerController;

public class VideoPlayer extends AdActivity {
	@BindView(big.brother.comics.R.id.topbar)
	QMUITopBarLayout topBar;
	@BindView(big.brother.comics.R.id.video_player)
	NiceVideoPlayer videoPlayer;
	@BindView(R.id.bannerView)
	ViewGroup bannerView;
	
	/**
	 * Callers must use the "title" and "url" extra keys, because initVideoPlayer reads exactly
	 * these; a missing extra arrives as null.
	 */
	public static void playVideo(Context context, String title, String videoUrl) {
		Intent intent = new Intent(context, VideoPlayer.class);
		intent.putExtra("title", title);
		intent.putExtra("url", videoUrl);
		context.startActivity(intent);
	}
	
	@Override
	protected void init() {
		initVideoPlayer();
	}
	
	private void initVideoPlayer() {
		String title = getIntent().getStringExtra("title");
		String videoUrl = getIntent().getStringExtra("url");
		topBar.setTitle(title);
		topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
		videoPlayer.setPlayerType(222); // 播放器内核类型
		videoPlayer.setUp(videoUrl, null);
		TxVideoPlayerController controller = new TxVideoPlayerController(this);
		controller.setTitle(title);
		videoPlayer.setController(controller);
		videoPlayer.start();
	}
	
	@Override
	protected void onDestroy() {
		// The player is released through the shared NiceVideoPlayerManager both here and in
		// onStop, so playback ends once the screen stops being visible.
		NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
		super.onDestroy();
	}
	
	@Override
	protected void doOnBackPressed() {
		// Back first leaves full screen; the screen itself closes only when the player is not in
		// full screen.
		if (videoPlayer != null && videoPlayer.isFullScreen()) {
			videoPlayer.exitFullScreen();
		} else {
			super.doOnBackPressed();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
	}
	
	@Override
	protected int getContentViewId() {
		return big.brother.comics.R.layout.activity_player_video;
	}
}
