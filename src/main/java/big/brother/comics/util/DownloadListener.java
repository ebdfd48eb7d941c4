package big.brother.comics.util;

/**
 * Outcome of DownloadUtil.downloadAudio, called on the main thread.
 */
public interface DownloadListener {
    void success(String path);

    /**
     * No reason is passed on failure.
     */
    void fail();
}
