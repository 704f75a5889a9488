package by.fennozo.magicretouch.storage;

import android.content.SharedPreferences;

/**
 * Класс для взаимодействия с {@link SharedPreferences}.
 */
public class SharedPreferencesHelper {

    /**
     * All reads and writes go through this one preferences instance, whose file is chosen by
     * whoever builds the helper.
     */
    private SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Метод для сохранения в {@link SharedPreferences} типа данных {@link String}.
     *
     * @param key   ключ для сохранения значения.
     * @param value значение для сохранения.
     */
    public void put(String key, String value) {
        // apply() writes asynchronously and reports no failure; a read right after sees the new
        // value from memory.
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Synchronous write that returns false if the value could not be persisted, for cases where
     * the caller must know it reached disk.
     */
    public boolean putCommit(String key, String value) {
        return sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * Метод для сохранения в {@link SharedPreferences} типа данных {@link Integer}.
     *
     * @param key   ключ для сохранения значения.
     * @param value значение для сохранения.
     */
    public void put(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Метод для сохранения в {@link SharedPreferences} типа данных {@link Boolean}.
     *
     * @param key   ключ для сохранения значения.
     * @param value значение для сохранения.
     */
    public void put(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Метод для сохранения в {@link SharedPreferences} типа данных {@link Long}.
     *
     * @param key   ключ для сохранения значения.
     * @param value значение для сохранения.
     */
    public void put(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Метод для получения из {@link SharedPreferences} типа данных {@link String}.
     *
     * @param key      ключ для получения значения.
     * @param defValue значение по умолчанию. Например, возвращается оно
     *                 в случае, если при помощи данного ключа записи не существует.
     * @return Значение типа {@link String}.
     */
    public String get(String key, String defValue) {
        // Returns defValue when the key is missing, and getString throws ClassCastException if the
        // key holds a non-string value.
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * Метод для получения из {@link SharedPreferences} типа данных {@link Integer}.
     *
     * @param key      ключ для получения значения.
     * @param defValue значение по умолчанию. Например, возвращается оно
     *                 в случае, если при помощи данного ключа записи не существует.
     * @return Значение типа {@link Integer}.
     */
    public Integer get(String key, int defValue) {
        // The int is boxed to Integer, so unboxing the result never meets null because getInt
        // always returns a primitive.
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * Метод для получения из {@link SharedPreferences} типа данных {@link Boolean}.
     *
     * @param key      ключ для получения значения.
     * @param defValue значение по умолчанию. Например, возвращается оно
     *                 в случае, если при помощи данного ключа записи не существует.
     * @return Значение типа {@link Boolean}.
     */
    public Boolean get(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * Метод для получения из {@link SharedPreferences} типа данных {@link Long}.
     *
     * @param key      ключ для получения значения.
     * @param defValue значение по умолчанию. Например, возвращается оно
     *                 в случае, если при помощи данного ключа записи не существует.
     * @return Значение типа {@link Long}.
     */
    public Long get(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    /**
     * Removes every key in this preferences file with a blocking commit, not just the keys listed
     * in SharedPreferencesTag; the result is ignored.
     */
    public void clear() {
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Asynchronous removal; removing a missing key has no effect.
     */
    public void deleteSavedData(String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
