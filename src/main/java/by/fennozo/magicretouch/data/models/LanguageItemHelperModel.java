/*
 * Read-only pair of a name and a locale string, both set once in the constructor and returned
 * unchanged by the getters.
 */
package by.fennozo.magicretouch.data.models;

public class LanguageItemHelperModel {
    private String name;
    private String locale;

    public String getName() {
        return name;
    }

    public String getLocale() {
        return locale;
    }

    public LanguageItemHelperModel(String name, String locale) {
        this.name = name;
        this.locale = locale;
    }
}
