/*
 * Plain holder with a getter and setter per field; every field is a String that stays null until
 * set, and no setter checks or converts its value. Serializable lets an instance travel whole,
 * e.g. as one extra of an Intent or Bundle.
 */
package big.brother.comics.model;

import java.io.Serializable;

/**
 * A comic (or other text item) read from comic.db; miaoshu holds the description or the tags.
 */
public class DataModel implements Serializable {
    private String title;
    private String img;
    private String content;
    private String miaoshu;
    private String type;
    private String author;
    private String renqi;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getRenqi() {
        return renqi;
    }

    public void setRenqi(String renqi) {
        this.renqi = renqi;
    }
}
