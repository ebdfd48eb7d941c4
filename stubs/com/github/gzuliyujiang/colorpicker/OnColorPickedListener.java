// Stand-in for the ColorPicker library's OnColorPickedListener.
package com.github.gzuliyujiang.colorpicker;

public interface OnColorPickedListener {
    void onColorPicked(int pickedColor);
}
