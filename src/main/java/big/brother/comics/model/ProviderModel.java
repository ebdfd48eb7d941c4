package big.brother.comics.model;

import java.util.Map;

/**
 * Answer of the filing lookup: {code, data: {list: "[{...}]"}}.
 */
public class ProviderModel {
    private int code;
    /**
     * The "list" value is a JSON array still held as a string and needs a second parse.
     */
    private Map<String, String> data;

    public int getCode() {
        return code;
    }

    public Map<String, String> getData() {
        return data;
    }
}
