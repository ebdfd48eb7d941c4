// Stand-in for the ColorPicker library's ColorPicker: a dialog with R, G, B bars, a preview swatch
// and an OK button that reports the opaque colour.
package com.github.gzuliyujiang.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPicker {
    private final Activity mActivity;
    private int mInitColor = Color.BLACK;
    private OnColorPickedListener mListener;

    public ColorPicker(Activity activity) {
        mActivity = activity;
    }

    public void setInitColor(int color) {
        mInitColor = color;
    }

    public void setOnColorPickListener(OnColorPickedListener listener) {
        mListener = listener;
    }

    public void show() {
        int pad = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        View swatch = new View(mActivity);
        root.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        SeekBar[] bars = new SeekBar[3];
        int[] init = {Color.red(mInitColor), Color.green(mInitColor), Color.blue(mInitColor)};
        SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                swatch.setBackgroundColor(rgb(bars));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (int i = 0; i < 3; i++) {
            bars[i] = new SeekBar(mActivity);
            bars[i].setMax(255);
            bars[i].setProgress(init[i]);
            bars[i].setOnSeekBarChangeListener(update);
            root.addView(bars[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        }
        swatch.setBackgroundColor(rgb(bars));
        new AlertDialog.Builder(mActivity)
                .setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onColorPicked(rgb(bars));
                    }
                })
                .show();
    }

    private static int rgb(SeekBar[] bars) {
        return Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
    }
}
