// Stand-in for the Doodle library's cn.hzw.doodle.core.IDoodle (the drawing surface interface).
package cn.hzw.doodle.core;

import android.graphics.Bitmap;

public interface IDoodle {
    Bitmap getBitmap();

    void save();
}
