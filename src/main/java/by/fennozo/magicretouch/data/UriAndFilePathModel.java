package by.fennozo.magicretouch.data;

import android.net.Uri;

/**
 * A saved image: the uri other apps can open it by, and its absolute file path.
 */
public class UriAndFilePathModel {
    private Uri uri;
    private String filePath;

    public UriAndFilePathModel(Uri uri, String filePath) {
        this.uri = uri;
        this.filePath = filePath;
    }

    public Uri getUri() {
        return uri;
    }

    public String getFilePath() {
        return filePath;
    }
}
