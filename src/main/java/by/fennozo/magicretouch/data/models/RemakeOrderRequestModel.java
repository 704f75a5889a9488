/*
 * Carries a single user_comment string, set by the constructor and never read through an accessor
 * here.
 */
package by.fennozo.magicretouch.data.models;

public class RemakeOrderRequestModel {
    String user_comment;

    public RemakeOrderRequestModel(String user_comment) {
        this.user_comment = user_comment;
    }
}
