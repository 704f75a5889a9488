/*
 * Bundles base64 image text, a user comment, a file name and an Integer services list in
 * snake_case fields with no getters.
 */
package by.fennozo.magicretouch.data.models;

import java.util.List;

public class ImageData {
    String filebase64;
    String user_comment;
    String filename;
    List<Integer> services;

    public ImageData(String filebase64, String user_comment, String filename, List<Integer> services) {
        this.filebase64 = filebase64;
        this.user_comment = user_comment;
        this.filename = filename;
        // Keeps the caller's list reference, so later changes to that list are seen through this
        // object.
        this.services = services;
    }
}
