/*
 * Shows a four-column grid of device pictures, videos or audio and returns the items the user
 * checks to the caller. Options (type, min, max) arrive as a PickerMediaParameter extra, with
 * defaults when it is missing. The type picks both the title word and which MediaUtils loader
 * fills the adapter. The adapter enforces max and reports it through maxPickerPrompt, while
 * nextStep checks for an empty selection and for min before returning the checked models with
 * RESULT_PICKED.
 */
package com.welrira.mediaplug

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import java.io.Serializable

class PickerMediaActivity : Activity() {

    /**
     * These lateinit fields are set in init before loadData runs, because the load callbacks and
     * the toasts read the adapter, parameter and title.
     */
    private lateinit var pickerMediaParameter: PickerMediaParameter
    private lateinit var adapter: PickerMediaAdapter
    private lateinit var title: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picker_media)
        init()
    }


    private fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }


        // The confirm button reuses a QMUI resource id as its view id; tapping it runs nextStep.
        findViewById<QMUITopBarLayout>(R.id.topBar)
            .addRightTextButton("确定", R.id.qmui_dialog_edit_right_icon)
            .setOnClickListener { nextStep() }


        pickerMediaParameter =
            intent.getParcelableExtra(PickerMediaContract.KEY) ?: PickerMediaParameter()
        // The mapping is 1 → picture word, 2 → video word, and anything else, including unknown
        // values, → audio word. loadData branches the same way, so the title always matches what
        // is loaded.
        title = when (pickerMediaParameter.type) {
            1 -> {
                "图片"
            }
            2 -> {
                "视频"
            }
            else -> {
                "音频"
            }
        }

        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("选择$title")
        val pickerMedia = intent.getParcelableArrayListExtra<MediaModel>("PickerMedia")
        // The earlier selection from the "PickerMedia" extra goes to the adapter only when it has
        // at least one item; otherwise the two-argument constructor is used.
        adapter = if (pickerMedia.isNullOrEmpty()) {
            PickerMediaAdapter(mutableListOf<MediaModel>(), pickerMediaParameter.max)
        } else {
            PickerMediaAdapter(mutableListOf<MediaModel>(), pickerMediaParameter.max, pickerMedia)
        }
        adapter.setListener(object : PickerMediaAdapter.Listener {
            override fun maxPickerPrompt() {
                // For example, max 9 with type 1 shows "最多9张图片", while other types use the "个"
                // counter.
                Toast.makeText(
                    this@PickerMediaActivity,
                    "最多" + pickerMediaParameter.max +
                            (if (pickerMediaParameter.type == 1) "张" else "个") +
                                    title,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
        findViewById<RecyclerView>(R.id.recycler_picker_media).layoutManager =
            GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recycler_picker_media).adapter = adapter
        (findViewById<RecyclerView>(R.id.recycler_picker_media).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // Loading starts only after the adapter is attached, because each callback replaces the
        // adapter's data.
        loadData()
    }

    private fun loadData() {
        when (pickerMediaParameter.type) {
            1 -> {
                loadPic()
            }
            2 -> {
                loadVideo()
            }
            else -> {
                loadAudio()
            }
        }

//        调用工具加载 回调

    }

    private fun loadPic() {
        // Each loader callback replaces the whole list and then updates the empty-state view.
        MediaUtils.loadPictures(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(medias: ArrayList<MediaModel>) {
                adapter.setNewInstance(medias)
                isEmpty()
            }
        })
    }

    private fun loadVideo() {
        MediaUtils.loadVideos(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(medias: ArrayList<MediaModel>) {
                adapter.setNewInstance(medias)
                isEmpty()
            }
        })
    }

    private fun loadAudio() {
        MediaUtils.loadAudios(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(medias: ArrayList<MediaModel>) {
                adapter.setNewInstance(medias)
                isEmpty()
            }
        })
    }

    /**
     * With items, the empty view is hidden and the list is shown. With none, the empty view shows
     * "暂无" plus the title, for example "暂无视频" for type 2, and the list's visibility is left as it
     * was.
     */
    private fun isEmpty() {
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).hide()
            findViewById<RecyclerView>(R.id.recycler_picker_media).visibility = View.VISIBLE
        } else {
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(
                false,
                "暂无$title",
                null,
                null,
                null
            )
        }
    }

    private fun nextStep() {
        // The checks run in order: nothing checked, then fewer than min, then return. With min 3,
        // type 2 and two items checked, the toast reads "最少3个视频".
        if (adapter.checkModels.isEmpty()) {
            Toast.makeText(this, "请选择$title", Toast.LENGTH_SHORT).show()

        } else {
            if (adapter.checkModels.size < pickerMediaParameter.min) {
                Toast.makeText(
                    this,
                    "最少" + pickerMediaParameter.min +
                            (if (pickerMediaParameter.type == 1) "张" else "个") +
                                    title,
                    Toast.LENGTH_SHORT
                ).show()

            } else {
                val intent = Intent()
                // The result extra reuses the options key, but here it carries the checked models
                // rather than the parameter object.
                intent.putExtra(PickerMediaContract.KEY, adapter.checkModels as Serializable)
                // The result is set before finish, so the caller receives RESULT_PICKED together
                // with the intent.
                setResult(PickerMediaContract.RESULT_PICKED, intent)
                finish()
            }

        }
    }
}
