/*
 * Holds color palettes in static lists that are filled on first request. Every call then returns
 * the same list object, so a change one caller makes to a returned list is seen by all later
 * callers.
 */
package big.brother.comics.util;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ThisUtils {

    private static final List<Integer> COLOR_LIST = new ArrayList<>();
    private static final List<Integer> FRAME_LIST = new ArrayList<>();
    private static final List<Integer> FRAME_BIG_LIST = new ArrayList<>();
    private static final List<Integer> STICKER_LIST = new ArrayList<>();
    private static final List<Integer> STICKER_BIG_LIST = new ArrayList<>();

    private static final List<Integer> SPECIAL_EFFECTS_LIST = new ArrayList<>();
    private static final List<Integer> SPECIAL_EFFECTS_BIG_LIST = new ArrayList<>();
    private static final List<Integer> SPECIAL_EFFECTS_HOT_LIST = new ArrayList<>();
    private static final List<Integer> SPECIAL_EFFECTS_HOT_BIG_LIST = new ArrayList<>();

    private static final List<Integer> textureList = new ArrayList<>();
    private static final List<Integer> colorList = new ArrayList<>();
    private static final List<Integer> gradientList = new ArrayList<>();
    private static final List<Integer> anglePosList = new ArrayList<>();
    private static final List<Integer> anglePosXList = new ArrayList<>();

    private static final ArrayList<Integer> canvasColors = new ArrayList<>();
    private static final ArrayList<Integer> color = new ArrayList<>();

    /**
     * 颜色列表
     */
    private static final String[] colorStrings = {"#F44236", "#EA1E63", "#9C28B1", "#673BB7", "#3F51B5",
            "#2196F3", "#00BCD5", "#009788", "#4CB050", "#FF800F", "#A78942", "#FF6C39", "#FDB6A8", "#FF2727"};


    /**
     * 获取颜色列表（黑色、预设颜色、透明），首次调用时填充
     */
    public static ArrayList<Integer> getColor(){
        // Filled only while empty: black, then the 14 colorStrings entries, then 0, which as ARGB
        // is fully transparent, for 16 entries in all. Each #RRGGBB string parses with alpha 0xFF,
        // so the preset colors are opaque. If a caller clears the list, the next call fills it
        // again.
        if (color.isEmpty()) {
            color.add(Color.BLACK);
            for (String s : colorStrings) {
                color.add(Color.parseColor(s));
            }
            color.add(0);

        }
        return color;
    }

    public static ArrayList<Integer> getCanvasColors() {
        // Holds an 18-color palette that starts with black and white. As in getColor, the list is
        // refilled only when it is empty, so a caller that appends to it prevents a refill.
        if (canvasColors.isEmpty()) {
            canvasColors.add(Color.BLACK);
            canvasColors.add(Color.WHITE);
            canvasColors.add(Color.parseColor("#525252"));
            canvasColors.add(Color.parseColor("#F94141"));
            canvasColors.add(Color.parseColor("#EDC124"));
            canvasColors.add(Color.parseColor("#108D33"));
            canvasColors.add(Color.parseColor("#0D80EA"));
            canvasColors.add(Color.parseColor("#5161F2"));
            canvasColors.add(Color.parseColor("#8F52EE"));
            canvasColors.add(Color.RED);
            canvasColors.add(Color.parseColor("#FF6422"));
            canvasColors.add(Color.parseColor("#EFFF39"));
            canvasColors.add(Color.parseColor("#BDFA3B"));
            canvasColors.add(Color.parseColor("#437E08"));
            canvasColors.add(Color.parseColor("#0DB478"));
            canvasColors.add(Color.parseColor("#22AAA2"));
            canvasColors.add(Color.parseColor("#4C10F6"));
            canvasColors.add(Color.parseColor("#FC9898"));
        }
        return canvasColors;
    }
}
