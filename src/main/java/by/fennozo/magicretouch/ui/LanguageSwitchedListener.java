package by.fennozo.magicretouch.ui;

import by.fennozo.magicretouch.data.models.LanguageItemHelperModel;

/**
 * Receives the language item the user chose.
 */
public interface LanguageSwitchedListener {

    /**
     * Функция для оповещения о том, что язык был изменён.
     */
    void onLanguageSwitched(LanguageItemHelperModel languageItemChosen);
}
