/*
 * Dubs a video with a downloaded audio track. On start, one FFmpeg command strips the sound from
 * the chosen video while the audio file downloads; the silent copy then loops in the VideoView and
 * the audio plays through a MediaPlayer. The export button merges the two into a new mp4 with a
 * second FFmpeg run, but only after both jobs have succeeded, which saveUrl and isDownload record.
 * A successful merge deletes both intermediate files, and the activity closes whether the merge
 * succeeds or fails.
 */
package big.brother.comics.ui.second;

import Jni.VideoUitls;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import big.brother.comics.App;
import big.brother.comics.R;
import big.brother.comics.ad.AdActivity;
import big.brother.comics.util.DownloadListener;
import big.brother.comics.util.DownloadUtil;
import big.brother.comics.util.MyRxFFmpegSubscriber;

import butterknife.BindView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.welrira.mediaplug.FileUtils;
import com.welrira.mediaplug.MediaUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class DubActivity extends AdActivity {
    @BindView(R.id.video_view)
    VideoView videoView;
    /**
     * Created eagerly, so the first playAudio call and onDestroy have a player to stop and
     * release; playAudio then replaces it with a new one.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private String mAudioPath;
    @BindView(R.id.qib_export)
    QMUIAlphaImageButton qibExport;
    /**
     * Path of the silent video; it stays null until the strip step succeeds, and doSave refuses to
     * export while it is null.
     */
    private String saveUrl = null;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dub;
    }

    @BindView(R.id.qib_listener)
    QMUIAlphaImageButton qibListener;

    /**
     * Set only by a successful audio download; doSave checks it together with saveUrl.
     */
    private boolean isDownload;

    @Override
    protected void init() {
        topBar.setTitle("开始配音");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // The extra "path" is the source video and "yinping" is the source handed to
        // downloadAudio.
        videoPath = getIntent().getStringExtra("path");
        audioPath = getIntent().getStringExtra("yinping");
        qibExport.setOnClickListener(v -> {
            doSave();
        });
        showLoading("正在配音...");
        // Runs before mAudioPath is set; only doSave reads that path, and export waits for the
        // download.
        dubVoice();
        mAudioPath = App.getContext().getAudioPath() + FileUtils.getRandomFileName() + ".mp3";

        DownloadUtil.Companion.downloadAudio(this, audioPath, mAudioPath, new DownloadListener() {
            @Override
            public void success(String path) {
                isDownload = true;
                playAudio(path);
                hideLoading();
            }

            @Override
            public void fail() {
                hideLoading();
            }
        });
        // The button only shows a toast and hides itself eight seconds later; playback itself is
        // started by the download callback.
        qibListener.setOnClickListener(v -> {
            showToast("播放准备,请稍候...");
            topBar.postDelayed(() -> {
                qibListener.setVisibility(View.GONE);
            }, 8000);
        });
    }

    private String videoPath;
    private String audioPath;
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber;
    private String mVideoPath;

    private void dubVoice() {
        String path = App.getContext().getVideoPath();

        // The output keeps the input's extension, taken from the last dot: /x/clip.mov becomes
        // <video dir>/video_<random>.mov. A path without a dot makes lastIndexOf return -1, and
        // substring then throws.
        String outFilePath = path + "/video_" + FileUtils.getRandomFileName() + videoPath.substring(videoPath.lastIndexOf("."));
        mVideoPath = outFilePath;
        OnEditorListener onEditorListener = onEditorListenerShowVideo(outFilePath);
        // copy the video stream without its audio track
        String cmd = "-i " + videoPath + " -y -an -codec copy -q:v 1 " + outFilePath;
        int videoDuration = VideoUitls.getDuration(videoPath);
        EpEditor.execCmd(cmd, videoDuration, onEditorListener);
    }

    private OnEditorListener onEditorListenerShowVideo(String str) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> {

                    hideLoading();
                    showToast("配音完成");
                    // Recording the output here is what lets doSave proceed; the media scan makes
                    // the silent copy visible to other apps before it starts looping.
                    saveUrl = str;
                    MediaUtils.refreshSystemMedia(mContext, str);
                    playVideo(videoView, str);
                });

            }

            @Override
            public void onFailure() {
                hideLoading();
                System.out.println("onFailure: ");
                runOnUiThread(new Runnable() {
                    public void run() {

                        // Removes the partial output from the media store and from disk so nothing
                        // is left behind.
                        MediaUtils.deleteVideo(mContext, str);
                        MediaUtils.deletePicture(mContext, str);
                        FileUtils.delFile(str);
                        Toast.makeText(mContext, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(float v) {
                System.out.println("progress: " + v);

            }
        };
    }

    private void doSave() {
        // Both the strip step and the download must have succeeded; either one alone still shows
        // the not-finished toast.
        if (!isDownload || saveUrl == null) {
            showToast("配音未完成");
            return;
        }
        showLoading("正在配音,视频时间太长,请稍等...");
        String outFilePath = App.getContext().getVideoPath() + "/" + FileUtils.getRandomFileName() + ".mp4";

        // With no mapping options, FFmpeg picks the video stream from the first input and, since
        // that input has no audio, the audio stream from the second; codecs follow the .mp4
        // extension of the output.
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        // mVideoPath and mAudioPath exist here: the check above waits for the strip step and the
        // download.
        cmdlist.append(mVideoPath);
        cmdlist.append("-i");
        cmdlist.append(mAudioPath);
        cmdlist.append(outFilePath);

        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber(this).setListener(new MyRxFFmpegSubscriber.Listener() {
            @Override
            public void onSuccess(String path) {
                hideLoading();
                MediaUtils.refreshSystemMedia(activity, outFilePath);
                // The intermediates are removed only after a merge succeeds; on failure only the
                // new output is deleted before the activity finishes.
                FileUtils.delFile(mVideoPath);
                FileUtils.delFile(mAudioPath);
                Toast.makeText(activity, "视频已保存~", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFail(String path, String message) {
                Log.d("myRxFFmpegSubscriber", "onFail" + path);
                hideLoading();
                MediaUtils.deleteAudio(activity, outFilePath);
                FileUtils.delFile(outFilePath);
                Toast.makeText(activity, "合成失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
                finish();

            }

            @Override
            public void onProgress(int progress) {
                Log.d("myRxFFmpegSubscriber", "onProgress" + progress);
            }

            @Override
            public void cancel() {

            }
        });

        //开始执行FFmpeg命令
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmdlist.build())
                .safeSubscribe(myRxFFmpegSubscriber);
    }

    /**
     * Releases the previous player, then prepares a new one on a worker thread; the prepared
     * listener starts playback and closes the loading dialog.
     */
    private void playAudio(String path) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        showLoading("");
        mediaPlayer = new MediaPlayer();
        try {
            new Thread(() -> {
                try {
                    mediaPlayer.reset();//重置为初始状态
                    mediaPlayer.setDataSource(path);//设置数据源
                    // prepare is synchronous and blocks until the file is ready, which is why it
                    // runs on the worker thread; completion fires onPrepared.
                    mediaPlayer.prepare();//缓冲
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();//启动线程
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();//开始播放
                    hideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }

    }

    protected void playVideo(VideoView videoView, String path) {
        videoView.setVideoPath(path);
        // Seeking back to 0 on completion makes the preview loop until the activity is left.
        videoView.setOnCompletionListener(mp -> {
            videoView.seekTo(0);
            videoView.start();
        });
        //开始播放视频
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }
}
