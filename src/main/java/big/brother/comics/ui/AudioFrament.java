/*
 * Shows a three-column grid of dubbing audio items and a feed ad, and opens the video picker for a
 * chosen item only after the ad hook runs. A tap stores the item and a selection code in fields,
 * then calls showVideoAd. fragmentAdClose reads those fields on the main thread and resets the
 * code to -1, so a later close does nothing without a new tap. The MediaPlayer is released when
 * the fragment is destroyed.
 */
package big.brother.comics.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import big.brother.comics.R;
import big.brother.comics.ad.AdFragment;
import big.brother.comics.adapter.DubAdapter;
import big.brother.comics.model.AudioModel;
import big.brother.comics.model.StopEvent;
import big.brother.comics.space.GridSpaceItemDecoration;
import big.brother.comics.ui.second.SelectVideoActivity;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioFrament extends AdFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    private DubAdapter dubAdapter;

    private MediaPlayer mediaPlayer=new MediaPlayer();

    private String audioUrl="";
    /**
     * Selection code read by fragmentAdClose: -1 means nothing is pending, and the click handler
     * sets 1, which starts SelectVideoActivity with the stored item's audio URL.
     */
    private int clickPos=-1;
    private AudioModel audioModel;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio;
    }

    @Override
    protected void init() {
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int share = QMUIDisplayHelper.dp2px(mContext, 20);
        // 20dp converted to pixels is passed as both spacing arguments of the three-column
        // decoration.
        rv.addItemDecoration(new GridSpaceItemDecoration(3, share, share));

        dubAdapter = new DubAdapter(AudioModel.getAudio2());
        rv.setAdapter(dubAdapter);
        dubAdapter.setOnItemClickListener((adapter, view, position) ->{
            clickPos=1;
            audioModel=dubAdapter.getItem(position);
            showVideoAd();
        });
        showFeedAd(flFeed);
    }


    @Override
    protected void fragmentAdClose() {
        flFeed.post(() ->{
            if (clickPos!=-1){
                switch (clickPos) {
                    case 0:
                        String url = audioUrl;
                        break;
                    case 1:
                        Intent intent=new Intent(getContext(), SelectVideoActivity.class);
                        intent.putExtra("yinping",audioModel.url);
                        intent.putExtra("flag",13);
                        intent.putExtra("title","动漫配音");
                        startActivity(intent);
                        break;
                }
            }
            clickPos=-1;
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopPlay(StopEvent e) {

        onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and frees the player's native resources; the player
        // cannot be used again after release.
        mediaPlayer.release();
    }

}
