/*
 * String constants used as SharedPreferences names and keys; as interface fields they are
 * implicitly public static final. Changing a value leaves anything already stored under the old
 * string unreachable.
 */
package by.fennozo.magicretouch.storage;

/**
 * Интерфейс для хранения тегов, используемых при взаимодействии с {@link android.content.SharedPreferences}.
 */

public interface SharedPreferencesTag {

    String MAGIC_RETOUCH_PREFS = "magic_retouch_prefs";

    String LOGIN = "login";
    String PASSWORD = "password";
    String TOKEN = "token";
    String PUSH_TOKEN = "push_token";
    String LOCALE = "locale";
    String USER_NAME = "user_name";
    String USER_ID = "user_id";
    String USER_EMAIL = "user_email";
    String IS_FIRST_PHOTO_PERMISSION_CLICK = "is_first_photo_permisision_click";
    String EXTRA_TERMS_OF_USAGE = "extra_terms_of_usage";

}
