/*
 * Wraps one rating string. LIKE and DISLIKE are ready values for the constructor, but any string
 * is accepted.
 */
package by.fennozo.magicretouch.data.models;

public class Rating {
    public static final String LIKE = "Like";
    public static final String DISLIKE = "Dislike";
    private String rating;

    public Rating(String rating) {
        this.rating = rating;
    }
}
