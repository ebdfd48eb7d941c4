/*
 * Plays a local video file whose path arrives as an intent extra, loops it, and mirrors the
 * playback position on a seek bar and an elapsed-time label. A main-thread handler polls the
 * VideoView and keeps rescheduling itself only while the video plays, so every start of playback
 * must call handler.start() again. The isTrackingTouch flag keeps polling from moving the bar
 * while the user drags it, and releasing the bar seeks the video.
 */
package com.welrira.mediaplug

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import org.jetbrains.anko.startActivity
import java.io.File

class PreviewVideoActivity : Activity() {

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; while true, polling leaves
     * the bar and start-time label untouched so the user's drag is not overwritten.
     */
    var isTrackingTouch = false

    companion object {
        /**
         * Intent extra key written by show and read in init; both sides must use this same string.
         */
        private const val paramsPath = "paramsPath"

        /**
         * 跳转到预览界面
         */
        @JvmStatic
        fun show(context: Context, path: String) {
            context.startActivity<PreviewVideoActivity>(
                paramsPath to path
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_video)
        init()
    }

    /**
     * Each message copies the current position into the bar and reposts after 50 ms, but only
     * while isPlaying is true, so pausing or reaching the end stops the loop by itself.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        val runnable = Runnable {
            start()
        }

        fun start() {
            sendEmptyMessage(0)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            findViewById<VideoView>(R.id.video_view).let {
                if (it.isPlaying) {
                    if (!isTrackingTouch) {
                        // The bar's max is the duration in milliseconds, so the position in
                        // milliseconds maps onto progress with no scaling.
                        findViewById<SeekBar>(R.id.sb_video_progress).progress = it.currentPosition
                        findViewById<TextView>(R.id.tv_time_start).text =
                            MediaUtils.updateTime2(findViewById<SeekBar>(R.id.sb_video_progress).progress)
                    }
                    postDelayed(runnable, 50)
                }
            }
        }
    }

    /**
     * 初始化界面
     */
    private fun init() {
        findViewById<QMUIAlphaImageButton>(R.id.qib_back).setOnClickListener {
            finish()
        }
        /**
         * 获取需要预览的视频路径
         */
        val path = intent.getStringExtra(paramsPath)
        /**
         * 若为空或文件不存在，提示并返回
         */
        if (path.isNullOrEmpty() || !File(path).exists()) {
            Toast.makeText(
                this,
                "视频错误或不存在！",
                Toast.LENGTH_SHORT
            ).show()
            finish()
        } else {
            findViewById<VideoView>(R.id.video_view).setVideoPath(path)
            //循环播放，需要设置OnCompletionListener，重新播放
            findViewById<VideoView>(R.id.video_view).setOnPreparedListener {
                //准备播放
                findViewById<SeekBar>(R.id.sb_video_progress).max = it.duration
                findViewById<TextView>(R.id.tv_time_end).text = MediaUtils.updateTime2(it.duration)
                findViewById<VideoView>(R.id.video_view).start()
                handler.start()
            }
            // Restarting from 0 loops the video; the progress polling, which ended with playback,
            // starts again with it.
            findViewById<VideoView>(R.id.video_view).setOnCompletionListener {
                //播放完成
                findViewById<VideoView>(R.id.video_view).seekTo(0)
                findViewById<VideoView>(R.id.video_view).start()
                handler.start()
            }
            findViewById<SeekBar>(R.id.sb_video_progress).setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Runs for both user drags and polling updates, so the label follows the thumb
                    // during a drag before the video has moved.
                    findViewById<TextView>(R.id.tv_time_start).text =
                        MediaUtils.updateTime2(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    isTrackingTouch = true
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    isTrackingTouch = false
                    // The video seeks once, on release, rather than on every drag step.
                    findViewById<VideoView>(R.id.video_view).seekTo(findViewById<SeekBar>(R.id.sb_video_progress).progress)
                }

            })
        }
    }

    override fun onResume() {
        super.onResume()
        /**
         * 若未在播放，跳到进度条所在位置
         */
        if (!findViewById<VideoView>(R.id.video_view).isPlaying) {
            // While stopped, this shows the frame at the bar's position again, but it does not
            // restart playback or polling.
            findViewById<VideoView>(R.id.video_view).seekTo(
                findViewById<SeekBar>(R.id.sb_video_progress).progress
            )
        }
    }

    override fun onPause() {
        super.onPause()
        /**
         * 暂停
         */
        findViewById<VideoView>(R.id.video_view).pause()
    }

}
