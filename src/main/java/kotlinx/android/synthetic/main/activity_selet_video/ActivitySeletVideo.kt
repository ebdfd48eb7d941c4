// Stands in for the view accessors the Kotlin Android Extensions plugin generated for activity_selet_video.
package kotlinx.android.synthetic.main.activity_selet_video

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import big.brother.comics.R
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * These share names, and topBar its id, with activity_audio_play in another package. The import
 * decides which set a file uses, and importing both clashes.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.recycler_picker_video: RecyclerView get() = findViewById(R.id.recycler_picker_video)
val Activity.empty_picker_media: QMUIEmptyView get() = findViewById(R.id.empty_picker_media)
val Activity.iv_empty: ImageView get() = findViewById(R.id.iv_empty)
