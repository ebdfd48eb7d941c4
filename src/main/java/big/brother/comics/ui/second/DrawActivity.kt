/*
 * Lets the user draw over an image and save the result. init reads an image path from the intent,
 * or falls back to a bundled picture, and places a DoodleView built from that bitmap into the
 * fl_draw frame. The pen, eraser, seek bar and colour grid all change the same shared fields
 * (mPenSize, mEraserSize, mColor), and each applies the change to mDoodleView. Saving runs in a
 * fixed order: a storage permission check, then showVideoAd, then adCloseCallBack posts save(),
 * the doodle's onSaved callback passes the bitmap to sure, and sure writes a JPG and finishes the
 * activity.
 */
package big.brother.comics.ui.second

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import big.brother.comics.R
import big.brother.comics.ad.AdActivity
import big.brother.comics.model.ColorAdapter
import big.brother.comics.space.GridSpaceItemDecoration
import big.brother.comics.util.ImageUtils
import big.brother.comics.util.MyPermissionsUtils

import cn.hzw.doodle.DoodleColor
import cn.hzw.doodle.DoodleOnTouchGestureListener
import cn.hzw.doodle.DoodlePen
import cn.hzw.doodle.DoodleShape
import cn.hzw.doodle.DoodleTouchDetector
import cn.hzw.doodle.DoodleView
import cn.hzw.doodle.IDoodleListener
import cn.hzw.doodle.core.IDoodle

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.gzuliyujiang.colorpicker.ColorPicker
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.welrira.mediaplug.PickerMediaContract
import com.welrira.mediaplug.PickerMediaParameter

import org.jetbrains.anko.internals.AnkoInternals

import kotlin.concurrent.thread

/**
 * 绘画
 */
class DrawActivity : AdActivity() {

    /**
     * Intent extra key read in init; show() writes the same "path" literal, so the two must stay
     * equal.
     */
    private val paramsPath = "path"

    /**
     * 画笔大小
     */
    private var mPenSize = 10f

    /**
     * 橡皮大小
     */
    private var mEraserSize = 10f

    /**
     * 画笔颜色
     */
    var mColor = Color.BLACK

    /**
     * 原图
     */
    var mImg = ""

    /**
     * 绘画视图
     */
    var mDoodleView: DoodleView? = null

    /**
     * 手势监听
     */
    private lateinit var mTouchGestureListener: DoodleOnTouchGestureListener

    /**
     * 选择图片
     */
    private lateinit var mPickerMedia: ActivityResultLauncher<PickerMediaParameter>

    /**
     * Entry point for other screens; it passes the picture path as an intent extra.
     */
    companion object {
        /**
         * @param context 上下文
         * @param picture 准备绘画的图片
         */
        fun show(context: Context?, picture: String) {
            // With a null context nothing is started.
            context ?: return
            val params = arrayOf(Pair("path", picture))
            AnkoInternals.internalStartActivity(context, DrawActivity::class.java, params)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_draw
    }

    /**
     * Builds the top bar with back and save buttons, takes the image path from the intent, loads
     * the image and then wires the drawing controls.
     */
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("绘画")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener {
                finish()
            }
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(
            R.mipmap.edit_btn_save, R.id.top_bar_right_image
        )
            .setOnClickListener {
                // The dialog shows only when neither the all-files permission nor the legacy write
                // permission is granted; either one alone is enough to go straight to the ad.
                if (!XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)
                    && !XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE)
                ) {
                    QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("使用该功能需要以下权限：")
                        .setMessage("存储权限/照片权限说明:用于在添加本地图片场景中读取和写入相册和文件内容")
                        .addAction("取消") { dialog, index -> dialog.dismiss() }
                        .addAction(
                            0,
                            "授权",
                            QMUIDialogAction.ACTION_PROP_NEGATIVE
                        ) { dialog, index ->
                            MyPermissionsUtils.requestPermissionsTurn(
                                this@DrawActivity,
                                object : MyPermissionsUtils.HavePermissionListener {
                                    // When the permission is granted in place, the flow goes on to
                                    // the ad, whose close callback starts saving.
                                    override fun havePermission() {
                                        showVideoAd()
                                    }
                                },
                                Permission.MANAGE_EXTERNAL_STORAGE
                            )
                            dialog.dismiss()
                        }
                        .show()
                } else {
                    showVideoAd()
                }
            }
        // If the extra is missing, mImg stays empty and loadImg uses the default picture.
        intent.getStringExtra(paramsPath)?.let {
            mImg = it
        }
        loadImg()
        initDraw()
    }

    /**
     * Runs on return from the system permission screen and checks both permissions again, so
     * granting there still leads to the ad and the save.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE) ||
            XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE)
        ) {
            showVideoAd()
        }
    }

    /**
     * Wires the pen and eraser toggles, the colour grid, the image picker and the size seek bar;
     * every handler writes to the current mDoodleView.
     */
    private fun initDraw() {
        // Pen is the starting tool, which matches the BRUSH pen set in onReady.
        findViewById<QMUIAlphaImageButton>(R.id.qib_pen).isSelected = true
        findViewById<QMUIAlphaImageButton>(R.id.qib_pen).setOnClickListener {
            // Tapping the tool that is already active does nothing, so the seek bar and size are
            // not reset.
            if (findViewById<QMUIAlphaImageButton>(R.id.qib_pen).isSelected) {
                return@setOnClickListener
            }
            findViewById<QMUIAlphaImageButton>(R.id.qib_pen).isSelected = true
            findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).isSelected = false
            // The seek bar shows size minus 10, so a pen size of 25 sets progress 15 and the
            // default size 10 sets progress 0.
            findViewById<SeekBar>(R.id.sb_draw).progress = (mPenSize - 10).toInt()
            mDoodleView?.setSize(mPenSize)
            mDoodleView?.setPen(DoodlePen.BRUSH)
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).setOnClickListener {
            if (findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).isSelected) {
                return@setOnClickListener
            }
            findViewById<QMUIAlphaImageButton>(R.id.qib_pen).isSelected = false
            findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).isSelected = true
            // The eraser keeps its own size, so switching tools restores each tool's last value on
            // the shared seek bar.
            findViewById<SeekBar>(R.id.sb_draw).progress = (mEraserSize - 10).toInt()
            mDoodleView?.setSize(mEraserSize)
            mDoodleView?.setPen(DoodlePen.ERASER)
        }
        val colorAdapter = ColorAdapter()
        // The last cell opens a free colour picker, and every other cell takes its colour from the
        // adapter.
        colorAdapter.setOnItemClickListener { _, _, i ->
            if (i == colorAdapter.itemCount - 1) {
                // 最后一个：自定义颜色
                val colorPicker = ColorPicker(activity)
                colorPicker.setInitColor(mColor)
                // A colour equal to the current one is ignored; otherwise it becomes mColor and
                // the last cell is marked as checked.
                colorPicker.setOnColorPickListener { color ->
                    if (mColor != color) {
                        mColor = color
                        mDoodleView?.setColor(DoodleColor(mColor))
                        // 更新选中状态
                        colorAdapter.updateCheckPosition(i)
                    }
                }
                colorPicker.show()
                return@setOnItemClickListener
            }
            // The colour changes only when updateCheckPosition reports a different cell, so
            // tapping the checked cell again changes nothing.
            if (colorAdapter.updateCheckPosition(i)) {
                // 选中的不同 更新显示颜色
                mColor = colorAdapter.getItem(i)
                mDoodleView?.setColor(DoodleColor(mColor))
            }
        }
        // Eight columns; the decoration is given the same count so its spacing fits the grid.
        findViewById<RecyclerView>(R.id.recycler_color).layoutManager = GridLayoutManager(mContext, 8)
        findViewById<RecyclerView>(R.id.recycler_color).addItemDecoration(
            GridSpaceItemDecoration(
                8,
                QMUIDisplayHelper.dp2px(mContext, 5),
                QMUIDisplayHelper.dp2px(mContext, 10)
            )
        )
        (findViewById<RecyclerView>(R.id.recycler_color).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.recycler_color).adapter = colorAdapter
        // AndroidX requires this registration before the activity is started, so it must stay on
        // the init path and not move into a click handler.
        mPickerMedia = registerForActivityResult(
            PickerMediaContract()
        ) { result ->
            if (result.isPicker) {
                // Only the first picked item is used, and the canvas is rebuilt from it, so
                // strokes on the old image are lost.
                mImg = result.resultData[0].path
                loadImg()
            }
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_img).setOnClickListener {
            mPickerMedia.launch(PickerMediaParameter())
        }
        findViewById<SeekBar>(R.id.sb_draw).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Size is applied only when the drag ends. Progress is added to the base of 10, so
            // progress 20 gives size 30 for whichever tool is selected.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (findViewById<QMUIAlphaImageButton>(R.id.qib_pen).isSelected) {
                    mPenSize = 10f + findViewById<SeekBar>(R.id.sb_draw).progress
                    mDoodleView?.setSize(mPenSize)
                } else {
                    mEraserSize = 10f + findViewById<SeekBar>(R.id.sb_draw).progress
                    mDoodleView?.setSize(mEraserSize)
                }
            }
        })
    }

    /**
     * Produces the bitmap for initDoodleView, either from the bundled resource or through Glide
     * from mImg.
     */
    private fun loadImg() {
        // The empty path uses the default picture, decoded synchronously without a loading dialog.
        if (mImg.isEmpty()) {
            initDoodleView(
                BitmapFactory.decodeResource(resources, R.mipmap.ic_draw_default)
            )
            return
        }
        showLoadingC("")
        // Glide calls back through the CustomTarget below, which hides the loading dialog either
        // way.
        thread {
            Glide.with(this@DrawActivity)
                .asBitmap()
                .load(mImg)
                .into(object : CustomTarget<Bitmap>() {
                    // Each successful load replaces the drawing view with one built from the new
                    // bitmap.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        hideLoading()
                        initDoodleView(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    // On failure the previous view, if any, stays and a tip is shown on the top
                    // bar.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        hideLoading()
                        showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar),"图片错误")
                    }
                })
        }
    }

    /**
     * Builds a fresh DoodleView for the bitmap, attaches gesture handling and swaps it into
     * fl_draw.
     */
    fun initDoodleView(bitmap: Bitmap) {
        // onSaved fires after save() is called on the view. It forwards the bitmap to sure and
        // never runs the given callback.
        mDoodleView = DoodleView(mContext, bitmap, object : IDoodleListener {
            override fun onSaved(doodle: IDoodle, doodleBitmap: Bitmap, callback: Runnable) {
                sure(doodleBitmap)
            }

            // Once the view is ready it gets the brush, freehand shape, current colour and pen
            // size, so a new image starts drawing right away.
            override fun onReady(doodle: IDoodle) {
                mDoodleView?.setEditMode(false)
                mDoodleView?.setPen(DoodlePen.BRUSH)
                mDoodleView?.setShape(DoodleShape.HAND_WRITE)
                mDoodleView?.setColor(DoodleColor(mColor))
                mDoodleView?.setSize(mPenSize)
            }
        })
        // A null selection listener is passed here, and the default touch detector turns gestures
        // into strokes.
        mTouchGestureListener = DoodleOnTouchGestureListener(mDoodleView, null)
        mDoodleView?.setDefaultTouchDetector(
            DoodleTouchDetector(
                mContext,
                mTouchGestureListener
            )
        )
        // Clearing first leaves only one drawing view in the frame after a reload.
        findViewById<FrameLayout>(R.id.fl_draw).removeAllViews()
        findViewById<FrameLayout>(R.id.fl_draw).addView(mDoodleView)
    }

    /**
     * Writes the drawn bitmap to storage off the main thread, then closes the screen.
     */
    private fun sure(bitmap: Bitmap?) {
        // A null or recycled bitmap cannot be written, so the user gets an error tip and the
        // screen stays open.
        if (null == bitmap || bitmap.isRecycled) {
            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar),"绘画异常，建议重新进入当前页面")
            return
        }
        showLoadingC("")
        thread {
            ImageUtils.saveBitmapJPG(mContext, bitmap)
            // The dialog, toast and finish touch the UI, so they run back on the main thread after
            // the write.
            runOnUiThread {
                hideLoading()
                showToast("作品已保存")
                finish()
            }
        }
    }

    /**
     * Closing the ad is what starts the save.
     */
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting defers save() until the top bar's queued UI work has run.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            save()
        }
    }

    /**
     * With no drawing view yet, nothing happens and onSaved is never reached.
     */
    private fun save() {
        mDoodleView?.save()
    }
}
