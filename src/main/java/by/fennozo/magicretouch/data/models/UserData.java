/*
 * Groups language, email and name strings, set once by the constructor and exposed by no getters.
 */
package by.fennozo.magicretouch.data.models;

public class UserData {
    String language;
    String email;
    String name;

    public UserData(String language, String email, String name) {
        this.language = language;
        this.email = email;
        this.name = name;
    }
}
