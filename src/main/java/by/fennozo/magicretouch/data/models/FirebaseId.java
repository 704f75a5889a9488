/*
 * Carries one string in the package-private field firebase_id, which the constructor sets and no
 * getter exposes.
 */
package by.fennozo.magicretouch.data.models;

public class FirebaseId {
    String firebase_id;

    public FirebaseId(String firebase_id) {
        this.firebase_id = firebase_id;
    }
}
