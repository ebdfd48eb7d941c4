/*
 * Lets the user pick one local video and hands it to the next screen. start passes a flag and a
 * title as extras, and init builds the top bar, reads the extras and sets up the list. If storage
 * access is already granted, videos load at once; otherwise an empty view offers a button that
 * explains the permission before requesting it. The adapter reports each selection through
 * updateCheck into checkModel. The next button then calls turnFun, whose target depends on the
 * flag.
 */
package big.brother.comics.ui.second

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import big.brother.comics.R
import big.brother.comics.ad.AdActivity
import big.brother.comics.adapter.SelectVideoAdapter
import big.brother.comics.util.MyPermissionsUtils

import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.welrira.mediaplug.MediaModel
import com.welrira.mediaplug.MediaUtils

import kotlinx.android.synthetic.main.activity_selet_video.*

import org.jetbrains.anko.startActivity

/**
 * 本地视频选择
 */
class SelectVideoActivity : AdActivity(), SelectVideoAdapter.Listener {
    /**
     * Assigned in init before any loadData call, since the load callback fills this adapter.
     */
    private lateinit var adapter: SelectVideoAdapter
    /**
     * Read from the "yinping" extra and passed on unchanged to DubActivity; null when the extra is
     * absent.
     */
    private var yinpin: String? = ""
    /**
     * Stays -1 when no flag extra is given, and then the next button leads nowhere because turnFun
     * handles only 13.
     */
    private var flag = -1

    companion object {
        private const val paramTitle = "title"
        private const val paramFlag = "flag"
        /**
         * Does nothing when context is null.
         */
        fun start(context: Context?, flag: Int, title: String) {
            if (context != null)
                context.startActivity<SelectVideoActivity>(paramFlag to flag, paramTitle to title)
        }

    }

    override fun getContentViewId(): Int = R.layout.activity_selet_video

    override fun init() {
        topBar.setTitle("视频选择")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Opening the next screen requires a prior selection; without one only a toast appears.
        topBar.addRightImageButton(R.mipmap.next_btn, R.id.top_bar_right_image).setOnClickListener {
            if (checkModel != null) {
                // title here is the activity's own title, not the extra read in init; the cast
                // throws if that title is null.
                turnFun(flag, title as String)
            } else {
                showToast("未选择视频")
            }
        }

        // The click handler reads flag at click time, so setting it after the listener is attached
        // still takes effect.
        flag = intent.getIntExtra(paramFlag, flag)
        intent.getStringExtra(paramTitle)
        yinpin = intent.getStringExtra("yinping")
        //初始化列表
        adapter = SelectVideoAdapter(mutableListOf()).setListener(this)
        recycler_picker_video.layoutManager = LinearLayoutManager(this@SelectVideoActivity)
        recycler_picker_video.adapter = adapter
        (recycler_picker_video.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        if (XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            //加载数据
            loadData()
        } else {
            // The button opens an explanation dialog first; the system request starts only from
            // its second action.
            empty_picker_media.show(
                false,
                "未授予访问存储权限，无法访问本地视频",
                "",
                "去授权",
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        QMUIDialog.MessageDialogBuilder(this@SelectVideoActivity)
                            .setTitle("使用该功能需要以下权限：")
                            .setMessage("存储权限/照片权限说明:用于在添加本地视频场景中读取和写入相册和文件内容")
                            .addAction(
                                "取消"
                            ) { dialog: QMUIDialog, _: Int ->
                                dialog.dismiss()
                            }
                            .addAction(0, "授权", QMUIDialogAction.ACTION_PROP_NEGATIVE
                            ) { dialog, _ ->
                                MyPermissionsUtils.requestPermissionsTurn(
                                    this@SelectVideoActivity,
                                    object : MyPermissionsUtils.HavePermissionListener {
                                        override fun havePermission() {
                                            // Shows a loading state until the load callback hides
                                            // it; shown after loadData, which hides the view at once.
                                            loadData()
                                            empty_picker_media.show(true, "正在加载...", null, null, null)
                                        }
                                    },
                                    Manifest.permission.MANAGE_EXTERNAL_STORAGE
                                )
                                // The dialog closes as soon as the request starts, without waiting
                                // for its result.
                                dialog.dismiss()
                            }.show()
                    }
                })
        }
    }

    /**
     * Null until the adapter reports a selection, and set back to null if the adapter reports
     * null.
     */
    private var checkModel: MediaModel? = null
    override fun updateCheck(item: MediaModel?) {
        checkModel = item
    }

    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        // Reloads only if access was granted meanwhile; otherwise the empty view stays as it was.
        if (XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            //加载数据
            loadData()
        }
    }

    /**
     * 从本地加载数据
     */
    private fun loadData() {
        // Hidden before the load starts; the callback hides it again, which also clears the
        // loading state shown after a grant.
        empty_picker_media.hide()
        MediaUtils.loadVideos(this@SelectVideoActivity, object : MediaUtils.LoadMediaCallback {
            override fun callback(list: ArrayList<MediaModel>) {
                empty_picker_media.hide()
                // Each load replaces the whole list rather than appending to it.
                adapter.setNewInstance(list)
                // For example, a device with zero videos gets an item count of 0, so the empty
                // image shows.
                iv_empty.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
            }
        })
    }

    private fun turnFun(flag: Int, title: String) {
        when (flag) {
            // Any flag other than 13 does nothing and leaves this screen open.
            13 -> {
                //处理配音
                val intent = Intent(this, DubActivity::class.java)
                // checkModel is non-null here because the click handler checked it before calling
                // this.
                intent.putExtra("path", checkModel!!.path)
                intent.putExtra("yinping", yinpin)
                startActivity(intent)
                // Closing the picker means going back from DubActivity returns past it.
                finish()
            }
        }

    }
}
