// Stands in for the view accessors the Kotlin Android Extensions plugin generated for activity_audio_play.
package kotlinx.android.synthetic.main.activity_audio_play

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import big.brother.comics.R
import big.brother.comics.view.CropView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Each property calls findViewById on every read, with no caching, in whatever layout the activity
 * has set. The view class is taken from the declared property type, so reading a property whose id
 * holds a view of another class fails with a cast error.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.img: ImageView get() = findViewById(R.id.img)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_all: TextView get() = findViewById(R.id.tv_all)
val Activity.tv_crop: TextView get() = findViewById(R.id.tv_crop)
/**
 * This is the crop view whose two handles the audio clip test drags.
 */
val Activity.crop_view: CropView get() = findViewById(R.id.crop_view)
val Activity.tv_time1: TextView get() = findViewById(R.id.tv_time1)
/**
 * The clip test reads this seek bar for playback progress and for a maximum equal to the selected
 * length.
 */
val Activity.sb_music: SeekBar get() = findViewById(R.id.sb_music)
val Activity.tv_time2: TextView get() = findViewById(R.id.tv_time2)
val Activity.tv_play: TextView get() = findViewById(R.id.tv_play)
val Activity.qib_play: QMUIAlphaImageButton get() = findViewById(R.id.qib_play)
val Activity.qib_save: QMUIAlphaImageButton get() = findViewById(R.id.qib_save)
val Activity.bannerView: FrameLayout get() = findViewById(R.id.bannerView)
val Activity.bannerView2: FrameLayout get() = findViewById(R.id.bannerView2)
