// Stand-in for the Doodle library's cn.hzw.doodle.DoodleOnTouchGestureListener: turns a
// down/move/up sequence into one hand-written stroke on the DoodleView.
package cn.hzw.doodle;

import android.view.MotionEvent;

public class DoodleOnTouchGestureListener {
    /** Item selection is not supported here; the app passes null. */
    public interface ISelectionListener {
    }

    private final DoodleView mDoodle;
    private boolean mDrawing;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener selectionListener) {
        mDoodle = doodle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mDoodle == null || mDoodle.isEditMode()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDoodle.startStroke(x, y);
                mDrawing = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDrawing) {
                    mDoodle.moveStroke(x, y);
                }
                return mDrawing;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDrawing) {
                    mDoodle.moveStroke(x, y);
                }
                mDrawing = false;
                return true;
            default:
                return mDrawing;
        }
    }
}
