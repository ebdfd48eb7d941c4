// Stand-in for QMUI arch's QMUIActivity: an AppCompatActivity whose content sits in a SwipeBackLayout
// and whose back press goes through doOnBackPressed.
package com.qmuiteam.qmui.arch;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        SwipeBackLayout layout = new SwipeBackLayout(this);
        getLayoutInflater().inflate(layoutResID, layout, true);
        setSwipeContent(layout);
    }

    @Override
    public void setContentView(View view) {
        SwipeBackLayout layout = new SwipeBackLayout(this);
        layout.addView(view, new FrameLayout.LayoutParams(-1, -1));
        setSwipeContent(layout);
    }

    private void setSwipeContent(SwipeBackLayout layout) {
        // Swiping back only makes sense when another of our activities lies below this one.
        QMUISwipeBackActivityManager manager = QMUISwipeBackActivityManager.getInstance();
        layout.setEnableSwipeBack(manager != null && manager.canSwipeBack(this));
        super.setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
