/*
 * Plays one audio item, lets the user pick a start and end range on a crop view, and exports
 * either that range or the whole file after a video ad. The model and a type code arrive through
 * the intent: type 2 treats the model's url as a playable source and cuts it with FFmpeg, while
 * any other type opens it as an asset and copies it out unchanged. A 50 ms scheduler posts ticks
 * to a main-thread handler, which moves the seek bar and keeps playback between mStartTime and
 * mEndTime. The crop view reports range changes through onUpdateTime. Saving runs only from the
 * ad-close callback.
 */
package big.brother.comics.ui.second

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import big.brother.comics.App
import big.brother.comics.R
import big.brother.comics.ad.AdActivity
import big.brother.comics.model.AudioModel
import big.brother.comics.util.FileUtils
import big.brother.comics.util.MyPermissionsUtils
import big.brother.comics.view.CropView

import com.bumptech.glide.Glide
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.welrira.mediaplug.MediaUtils

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

import android.util.Log

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_audio_play.*

import org.jetbrains.anko.startActivity

class AudioPlayActivity : AdActivity(), CropView.Listener {

    companion object {

        private const val paramsModel = "model"
        private const val paramsType = "type"
        /**
         * Does nothing when context is null; the model must be serializable, because init reads it
         * back with getSerializableExtra.
         */
        fun show(context: Context?, model: AudioModel, type: Int) {
            context?.startActivity<AudioPlayActivity>(paramsModel to model, paramsType to type)
        }
    }


    override fun getContentViewId() = R.layout.activity_audio_play

    private val mMediaPlayer: MediaPlayer = MediaPlayer()

    private var mIsTrackingTouch = false


    /**
     * Runs on the main looper so it can touch views. Each message is one tick from startSchedule.
     * Progress is shown relative to mStartTime: for example, with a position of 4200 and a start
     * of 3000, the bar shows 1200. Once ticks are flowing, every tick that finds the player paused
     * or past mEndTime seeks back to mStartTime and resets the bar and the button.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // While the user drags the bar, ticks are ignored so the thumb is not pulled back
            // under the finger.
            if (mIsTrackingTouch) return
            val currentPosition = mMediaPlayer.currentPosition
            if (mMediaPlayer.isPlaying && currentPosition < mEndTime) {
                tv_play.text = "播放：${MediaUtils.updateTime3(currentPosition)}"
                sb_music.progress = currentPosition - mStartTime
            } else {
                //暂停状态下定到开始
                if (mMediaPlayer.isPlaying) {
                    mMediaPlayer.pause()
                }
                mMediaPlayer.seekTo(mStartTime)
                qib_play.setImageResource(R.mipmap.ic_play)
                tv_play.text = "播放：${MediaUtils.updateTime3(mStartTime)}"
                sb_music.progress = 0
            }
        }
    }
    private var mScheduled: ScheduledThreadPoolExecutor? = null
    private var mIsStartScheduled = false
    /**
     * mStartTime and mEndTime are milliseconds into the source. mEndTime is set to the full
     * duration by the prepared listener and later replaced by the crop view's value.
     */
    internal var mStartTime = 0
    internal var mEndTime = 0
    /**
     * Makes the prepared listener fill the labels only once.
     */
    private var mIsPrepared = false
    internal lateinit var mMediaModel: AudioModel//数据
    private var mMsec = 0//暂停时间
    private var mRxFFmpegSubscriber: RxFFmpegSubscriber? = null
    /**
     * Defaults to -1 when the extra is missing, which takes the asset path in initMusic and the
     * copy path in adCloseCallBack.
     */
    private var type = -1

    override fun init() {
        topBar.setTitle("语音包下载")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // A missing or non-AudioModel extra finishes the activity and returns before any player or
        // view setup.
        mMediaModel = intent.getSerializableExtra(paramsModel) as AudioModel? ?: return finish()
        type = intent.getIntExtra(paramsType, -1)
        initMusic()
        if ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) {
            //解决滑动问题
            ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout).setEnableSwipeBack(false)
        }
        crop_view.setCropMusicResource(R.mipmap.icon_wave)
        // Deferred with post so that refreshView runs after the crop view has been laid out.
        crop_view.post {
            crop_view.refreshView()
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    /**
     * 初始化播放器
     */
    private fun initMusic() {
        // reset puts the player back in its idle state, so setDataSource is legal even if the
        // player was used before.
        mMediaPlayer.reset()
        if (type == 2) {
            mMediaPlayer.setDataSource(mMediaModel.url)
        } else {
            val assets = mContext.assets
            // The url is read as a path inside the app's assets here. The descriptor's offset and
            // length pick out that entry inside the packed asset file.
            val assetFileDescriptor = assets.openFd(mMediaModel.url)
            //在给多媒体对象设置数据源
            mMediaPlayer.setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length)
            assetFileDescriptor.close()
        }

        mMediaPlayer.isLooping = false
        // prepare is synchronous, so duration can be read as soon as it returns. Any IOException
        // from it or from setDataSource propagates out of init.
        mMediaPlayer.prepare()
        mMediaPlayer.setOnPreparedListener {
            if (!mIsPrepared) {
                val toMediaFormat = MediaUtils.updateTime3(mMediaPlayer.duration)
                tv_crop.text = "已选：$toMediaFormat"
                tv_play.text = "播放：00:00:00"
                tv_all.text = "全部：$toMediaFormat"
                tv_time1.text = "00:00:00"
                tv_time2.text = toMediaFormat
                sb_music.max = mMediaPlayer.duration
                sb_music.progress = 0
                // Hands the crop view the full duration in milliseconds; its later callbacks
                // arrive in onUpdateTime.
                crop_view.setListener(mMediaPlayer.duration, this@AudioPlayActivity)
                mEndTime = mMediaPlayer.duration
                mIsPrepared = true
            }
        }
        mMediaPlayer.setOnCompletionListener {
            //播放完毕
            qib_play.setImageResource(R.mipmap.ic_play)
        }
        tv_title.text = mMediaModel.title
        Glide.with(activity)
            .load(mMediaModel.img)
            .into(img)
        // Starting playback also calls startSchedule, which creates the tick timer only on the
        // first start. Pausing leaves the timer running.
        qib_play.setOnClickListener {
            //播放/暂停
            if (mMediaPlayer.isPlaying) {//播放状态
                qib_play.setImageResource(R.mipmap.ic_play)
                mMediaPlayer.pause()
            } else {//暂停状态
                qib_play.setImageResource(R.mipmap.ic_pause)
                mMediaPlayer.start()
                startSchedule()
            }
        }
        sb_music.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tv_time1.text = MediaUtils.updateTime3(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mIsTrackingTouch = true

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mIsTrackingTouch = false
                // The bar's scale is relative, so the start offset is added back: progress 1200
                // with mStartTime 3000 seeks to 4200.
                mMediaPlayer.seekTo(sb_music.progress + mStartTime)
            }

        })
        qib_save.setOnClickListener {
            // Rejects ranges shorter than one second; for example, a start of 3000 and an end of
            // 3800 give 800 and show the tip.
            if (mEndTime - mStartTime < 1000)
                showNormalTip(topBar, "裁剪时长最短1秒钟")
            else {
                // Either branch ends in showVideoAd, and the export itself waits for
                // adCloseCallBack.
                if (XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)) {
                    QMUIDialog.MessageDialogBuilder(activity)
                        .show()
                        .apply {
                            dismiss()
                        }
                    //看广告
                    showVideoAd()
                } else {
                    QMUIDialog.MessageDialogBuilder(activity)
                        .setTitle("提示：")
                        .setMessage("未授予储存权限，无法获取本地资源,存储权限用于保存下载的音频。")
                        .addAction(
                            "取消",
                            QMUIDialogAction.ActionListener { dialog, _ -> dialog.dismiss() })
                        .addAction("确定", QMUIDialogAction.ActionListener { dialog, _ ->
                            MyPermissionsUtils.requestPermissionsTurn(activity,
                                object : MyPermissionsUtils.HavePermissionListener {
                                    override fun havePermission() {
                                        //得到授权,看广告
                                        showVideoAd()
                                    }
                                }, Permission.MANAGE_EXTERNAL_STORAGE)
                            dialog.dismiss()
                        })
                        .show()
                }
            }
        }
    }

    private fun startSchedule() {
        // Guarded by the flag, so repeated play presses after the first do not create more timers.
        if (mIsStartScheduled) return
        mIsStartScheduled = true
        stopSchedule(false)
        // The flag is set before stopSchedule so that call doesn't return early; its finally block
        // then creates the executor used here. That call clears the flag, so it is set again for
        // the stopSchedule in onDestroy. The task posts a tick to the main handler every 50 ms,
        // starting at once.
        mIsStartScheduled = true
        mScheduled!!.scheduleAtFixedRate({
            mHandler.sendEmptyMessage(0)
        }, 0, 50, TimeUnit.MILLISECONDS)
    }

    private fun stopSchedule(isDestroy: Boolean) {
        // Does nothing unless a timer was started. This guard is why startSchedule sets the flag
        // before calling here.
        if (!mIsStartScheduled) return
        mIsStartScheduled = false
        try {
            try {
                if (mScheduled != null) {
                    mScheduled!!.shutdown()
                    mScheduled = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } finally {
            // Runs even if shutdown threw, so startSchedule always finds a fresh executor with two
            // core threads. It is skipped on destroy, so no executor is left behind.
            if (!isDestroy) mScheduled = ScheduledThreadPoolExecutor(2)
        }
    }

    /**
     * This is the crop view's callback. The player seeks only when the start moved, so dragging
     * just the end handle leaves playback where it is. The bar's max becomes the range length: a
     * start of 3000 and an end of 8000 give a max of 5000.
     */
    override fun onUpdateTime(startTime: Int, endTime: Int) {
        //更新时间
        if (mStartTime != startTime) {
            mStartTime = startTime
            mMediaPlayer.seekTo(startTime)
        }
        if (mEndTime != endTime) {
            mEndTime = endTime
        }
        tv_time2.text = MediaUtils.updateTime3(mEndTime - mStartTime)
        tv_crop.text = "已选：${tv_time2.text}"
        tv_play.text = "播放：${MediaUtils.updateTime3(mStartTime)}"
        sb_music.max = mEndTime - mStartTime
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posted to the main thread's queue, so the export starts after the ad's close handling
        // has returned.
        topBar.post {
            if (type == 2){
                save()
            }else {
                downLoad()
            }
        }
    }

    private fun downLoad() {
        showLoadingC("正在导出")
        // The asset copy runs on a plain background thread, and the views are touched again only
        // inside runOnUiThread.
        Thread(Runnable {
            val downloadPath = App.getContext().getDownloadPath()
            // Uses the model title as the file name. A file with the same name in the download
            // folder is handled by FileUtils.copyAssets2File.
            val path = "$downloadPath/${mMediaModel.title}.mp3"
            FileUtils.copyAssets2File(mMediaModel.url, path)
            runOnUiThread {
                hideLoading()
                MediaUtils.refreshSystemMedia(
                    activity, path
                )
                // Shows the path relative to primary shared storage:
                // "/storage/emulated/0/Download/a.mp3" is shown as "Download/a.mp3". Paths outside
                // that prefix are shown as an empty string.
                val replace = if (path.contains("/storage/emulated/0/")) {
                    path.replace("/storage/emulated/0/", "")
                } else
                    ""
                QMUIDialog.MessageDialogBuilder(activity)
                    .setMessage("已保存，保存路径：$replace")
                    .addAction("OK", QMUIDialogAction.ActionListener { dialog, i ->
                        finish()
                        dialog.dismiss()
                    })
                    .show()
            }

        }).start()
    }

    /**
     * 保存音频
     */
    private fun save() {
        showLoadingC("正在导出")
        val path =
            "${App.getContext().getDownloadPath()}/${mMediaModel.title}.mp3"
        val commandList = RxFFmpegCommandList()
        commandList.append("-i")
        commandList.append(mMediaModel.url)
        commandList.append("-ss")
        // FFmpeg gets whole seconds, because integer division truncates. A start of 2500 and an
        // end of 7300 become -ss 2 and -t 4, so the output is not exactly the selected range.
        commandList.append((mStartTime / 1000).toString())
        commandList.append("-t")
        commandList.append(((mEndTime - mStartTime) / 1000).toString())
        // -vn drops any video or cover stream, and -acodec mp3 re-encodes the audio to match the
        // .mp3 name.
        commandList.append("-vn")
        commandList.append("-acodec")
        commandList.append("mp3")
        commandList.append(path)
        // Kept in a field so onDestroy can dispose it if the activity closes before FFmpeg
        // finishes.
        mRxFFmpegSubscriber = object : RxFFmpegSubscriber() {
            override fun onFinish() {
                hideLoading()
                MediaUtils.refreshSystemMedia(
                    mContext, path
                )
                val replace = if (path.contains("/storage/emulated/0/")) {
                    path.replace("/storage/emulated/0/", "")
                } else
                    ""
                QMUIDialog.MessageDialogBuilder(activity)
                    .setMessage("已保存，保存路径：$replace")
                    .addAction("OK", QMUIDialogAction.ActionListener { dialog, i ->
                        finish()
                        dialog.dismiss()
                    })
                    .show()
                Log.d("89757", "onFinish: $path")
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("Audio-progress: $progress")
            }

            override fun onCancel() {
                println("Audio-onCancel")
            }

            // Any FFmpeg failure only hides the loading view and shows a tip. The activity stays
            // open, so the user can try again.
            override fun onError(message: String?) {
                hideLoading()
                showErrorTip(topBar, "音频有误或已被处理过！")
            }
        }
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(commandList.build())
            .subscribe(mRxFFmpegSubscriber)
    }

    override fun onResume() {
        super.onResume()
        // Restores the position saved by onPause. On the first resume mMsec is still 0, so the
        // player seeks to the beginning.
        mMediaPlayer.seekTo(mMsec)
    }

    override fun onPause() {
        if (mMediaPlayer.isPlaying) {
            qib_play.setImageResource(R.mipmap.ic_play)
            // The position is saved only when playback was running. A paused player keeps the
            // previously stored value.
            mMsec = mMediaPlayer.currentPosition
            mMediaPlayer.pause()
        }
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes true so that stopSchedule does not create a replacement executor after shutting
        // the old one down.
        stopSchedule(true)
        mRxFFmpegSubscriber?.dispose()
        // A tick already posted would read the released player.
        mHandler.removeCallbacksAndMessages(null)
        mMediaPlayer.release()
    }


}
