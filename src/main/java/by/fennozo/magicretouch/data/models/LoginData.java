package by.fennozo.magicretouch.data.models;

/**
 * Request body of auth and register; the field names are sent as the JSON keys.
 */
public class LoginData {
    String login;
    String password;

    public LoginData(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
