/*
 * Serializable record of a title, a description, an image address and a link, all kept in public
 * mutable String fields.
 */
package big.brother.comics.model;

import java.io.Serializable;

public class ArticleModel implements Serializable {
    public String title;
    public String des;
    public String img1;
    public String url;

    public ArticleModel(String title, String des, String img1,  String url) {
        this.title = title;
        this.des = des;
        this.img1 = img1;
        this.url = url;
    }

    /**
     * Leaves des unset, so it stays null and anything reading des on these objects must cope with
     * a missing description.
     */
    public ArticleModel(String title, String img1, String url) {
        this.title = title;
        this.img1 = img1;
        this.url = url;
    }


}
