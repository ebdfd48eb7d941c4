/*
 * Static helpers that read text assets through the app-wide context, plus small number helpers and
 * fixed category label lists. The asset readers print read errors and continue, so a missing file
 * yields an empty string or list rather than an exception. getJson and getStringFromAssets join
 * lines with no separator, while getStringListFromAssets keeps one entry per line.
 */
package big.brother.comics.util;

import android.content.res.AssetManager;

import big.brother.comics.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Util {
    /**
     * 从Assets中读取文本内容
     */
    public static String getJson(String fileName) {

        // Line breaks are dropped, so a file holding the lines {"a": and 1} comes back as {"a":1}.
        // If an IOException happens part-way through, the text read so far is returned.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = App.getContext().getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    /**
     * Returns a value in [min, max); for min 3 and max 5, only 3 or 4 is possible. nextInt needs
     * max - min to be positive, so max <= min throws IllegalArgumentException.
     */
    public static int getRandomInt(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min) + min;
    }
    public static double getScore(double value1, double value2) {
        // Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1 rather than its
        // binary expansion. The quotient is rounded half up to two places: 1/3 gives 0.33 and 2/3
        // gives 0.67. A zero value2 throws ArithmeticException.
        BigDecimal decimal1 = new BigDecimal(Double.toString(value1));
        BigDecimal decimal2 = new BigDecimal(Double.toString(value2));
        return decimal1.divide(decimal2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * 从assets目录中读取文件内容
     * fileName 文件名
     * return 文件的内容
     */
    public static String getStringFromAssets(String fileName) {
        StringBuffer buffer = new StringBuffer();
        try (InputStreamReader inputReader = new InputStreamReader(App.getContext().getAssets().open(fileName))) {
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            while ((line = bufReader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Returns one element per line with line terminators removed. An empty file or a read failure
     * gives an empty list.
     */
    public static ArrayList<String> getStringListFromAssets(String fileName) {
        ArrayList<String> result = new ArrayList<>();
        try (InputStreamReader inputReader = new InputStreamReader(App.getContext().getAssets().open(fileName))) {
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line="";
            while((line = bufReader.readLine()) != null)
                result.add(line);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Each call builds a new list, so a caller can change the result without affecting later
     * calls.
     */
    public static List<String> getfllist1(){
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("男生");
        list.add("女生");
        return list;
    }
    public static List<String> getfllist2(){
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("竞技");
        list.add("悬疑");
        list.add("韩漫");
        list.add("穿越");
        list.add("都市");
        list.add("古风");
        list.add("女主");
        return list;
    }

}
