package big.brother.comics.model;

/**
 * A short video entry shown by TiktokAdapter.
 */
public class TiktokBean {
    /**
     * Unset fields stay null, and nothing here checks them.
     */
    public String smallUrl;
    public String title;
    public String authorName;
    public String statDataTypeKey;
}
