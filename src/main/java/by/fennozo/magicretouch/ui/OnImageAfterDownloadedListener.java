/*
 * Parameterless callback signalling that an image has finished downloading.
 */
package by.fennozo.magicretouch.ui;

public interface OnImageAfterDownloadedListener {

    void onImageAfterDownloaded();
}
