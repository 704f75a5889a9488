package by.fennozo.magicretouch.module;

import android.app.Application;

import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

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
        // Mode 0 is MODE_PRIVATE; the file name must stay stable, or stored values such as
        // push_token are lost.
        return new SharedPreferencesHelper(application.getApplicationContext().getSharedPreferences("magic_retouch_prefs", 0));
    }
}
