/*
 * Holds the JSON media type string with a UTF-8 charset.
 */
package by.fennozo.magicretouch.api;

public class ApiConstants {
    public static final String APPLICATION_JSON_CHARSET_UTF = "application/json; charset=utf-8";
}
