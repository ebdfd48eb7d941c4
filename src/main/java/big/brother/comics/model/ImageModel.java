package big.brother.comics.model;

/**
 * A wallpaper from comic.db: small picture, big picture (gifUrl) and its tags.
 */
public class ImageModel {
    /**
     * The setters store the strings as given, with no check.
     */
    private String smallUrl;
    private String gifUrl;
    private String tags;

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
