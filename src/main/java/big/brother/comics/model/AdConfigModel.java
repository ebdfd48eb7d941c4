package big.brother.comics.model;

import java.util.Map;

/**
 * Answer of api/queryConfigByKey: obj holds the ad ids and switches as strings; closeAd 1 turns
 * ads off; vacation selects the ad mode.
 */
public class AdConfigModel {
    private int code;
    private String msg;
    private Map<String, String> obj;
    /**
     * Only 1 turns ads off; any other value leaves them on.
     */
    private int closeAd;
    private int vacation;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public Map<String, String> getObj() { return obj; }

    public int getCloseAd() { return closeAd; }

    public int getVacation() { return vacation; }

    @Override
    public String toString() {
        // The output includes obj, so logging it prints the ad ids.
        return "AdConfigModel{code=" + code + ", msg=" + msg + ", obj=" + obj + ", closeAd=" + closeAd + ", vacation=" + vacation + "}";
    }
}
