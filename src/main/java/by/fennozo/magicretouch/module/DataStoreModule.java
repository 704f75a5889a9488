package by.fennozo.magicretouch.module;

import android.app.Application;
import android.content.Context;

import by.fennozo.magicretouch.storage.SharedPreferencesHelper;
import by.fennozo.magicretouch.storage.SharedPreferencesTag;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Supplies the one preferences wrapper shared by the whole app.
 */
@Module
public class DataStoreModule {

    @Singleton
    @Provides
    SharedPreferencesHelper provideSharePreferenceHelper(Application application) {
        // The file name must stay stable, or stored values such as push_token are lost.
        return new SharedPreferencesHelper(application.getApplicationContext().getSharedPreferences(SharedPreferencesTag.MAGIC_RETOUCH_PREFS, Context.MODE_PRIVATE));
    }
}
