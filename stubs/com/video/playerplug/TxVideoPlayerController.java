// Stand-in for the NiceVideoPlayer library's TxVideoPlayerController: title, play/pause and
// full-screen buttons over the player.
package com.video.playerplug;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only a title and play and full-screen buttons; the library's controller also shows a seek bar,
 * position and duration times and a cover image.
 */
public class TxVideoPlayerController extends FrameLayout {
    private final TextView title;
    private final Button play;
    private final Button full;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(24, 16, 24, 16);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout bar = new LinearLayout(context);
        play = new Button(context);
        play.setOnClickListener(v -> {
            if (player == null) return;
            if (player.isPlaying()) player.pause(); else player.start();
        });
        full = new Button(context);
        full.setOnClickListener(v -> {
            if (player == null) return;
            if (player.isFullScreen()) player.exitFullScreen(); else player.enterFullScreen();
        });
        bar.addView(play);
        bar.addView(full);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        onPlayStateChanged();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
        onPlayStateChanged();
    }

    void onPlayStateChanged() {
        boolean playing = player != null && player.isPlaying();
        play.setText(player != null && player.isError() ? "播放失败" : playing ? "暂停" : "播放");
        full.setText(player != null && player.isFullScreen() ? "退出全屏" : "全屏");
    }
}
