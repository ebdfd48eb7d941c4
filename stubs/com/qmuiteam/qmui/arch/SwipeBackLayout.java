// Stand-in for QMUI arch's SwipeBackLayout: holds an activity's content; a drag from the left edge
// slides it along and, past a third of the width, finishes the activity.
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private final float mEdge;
    private final int mTouchSlop;
    private boolean mEnable = true;
    private float mDownX = -1;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdge = 24 * context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableSwipeBack(boolean enable) {
        mEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || getChildCount() == 0) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX() < mEdge ? ev.getX() : -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return mDownX >= 0 && ev.getX() - mDownX > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable || mDownX < 0 || getChildCount() == 0) return super.onTouchEvent(ev);
        float dx = Math.max(0, ev.getX() - mDownX);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            getChildAt(0).setTranslationX(dx);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDownX = -1;
            // Finishes or snaps back at once with no settle animation, whereas the real layout
            // animates the content off screen or back into place.
            if (action == MotionEvent.ACTION_UP && dx > getWidth() / 3f && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            } else {
                getChildAt(0).setTranslationX(0);
            }
        }
        return true;
    }
}
