package big.brother.comics.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures offered for drawing: a strip of 8 and a grid of 12.
 */
public class IconModel {

    public static List<String> getDatas() {
        return pictures(10, 8);
    }

    public static List<String> getDatas3() {
        return pictures(30, 12);
    }

    /**
     * Ids count up from firstId: getDatas gives 10 to 17, getDatas3 gives 30 to 41.
     */
    private static List<String> pictures(int firstId, int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add("http://img.example/draw/" + (firstId + i) + ".jpg");
        return list;
    }
}
