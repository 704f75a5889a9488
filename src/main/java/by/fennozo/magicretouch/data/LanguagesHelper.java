/*
 * Lazily created singleton listing the selectable languages, each a display name paired with a
 * locale code, Russian then English; the default locale is the English code.
 */
package by.fennozo.magicretouch.data;

import by.fennozo.magicretouch.data.models.LanguageItemHelperModel;

import java.util.ArrayList;
import java.util.List;

public class LanguagesHelper {
    
    List<LanguageItemHelperModel> list = new ArrayList<>();
    private static LanguagesHelper helper;

    public static LanguagesHelper getInstance(){
        if (helper == null) helper = new LanguagesHelper();
        return helper;
    }

    public LanguagesHelper(){
        list.add(new LanguageItemHelperModel("Русский", RU));
        list.add(new LanguageItemHelperModel("English", EN));
    }

    /**
     * Returns the held list itself, so a change made by one caller reaches every user of the
     * instance.
     */
    public List<LanguageItemHelperModel> getLanguages(){
        return list;
    }

    public static String getDefaultLocale(){
        return EN;
    }

    public static final String EN = "en";
    public static final String RU = "ru";
}
