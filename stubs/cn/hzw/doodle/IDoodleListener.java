// Stand-in for the Doodle library's cn.hzw.doodle.IDoodleListener.
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {
    /** The picture with its strokes, at the size of the original picture. */
    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);

    /** The view has a size and can take pen, colour and size settings. */
    void onReady(IDoodle doodle);
}
