// Stand-in for the Doodle library's cn.hzw.doodle.DoodleTouchDetector: hands touches to the listener.
package cn.hzw.doodle;

import android.content.Context;
import android.view.MotionEvent;

public class DoodleTouchDetector {
    private final DoodleOnTouchGestureListener mListener;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mListener.onTouchEvent(event);
    }
}
