/*
 * Builds UserLocale from the preferences helper and MagicRetouchApi, scoped so a component hands
 * out one UserLocale.
 */
package by.fennozo.magicretouch.module;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.UserLocale;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class UserLocaleModule {
    @Singleton
    @Provides
    UserLocale provideUserLocale(SharedPreferencesHelper helper, MagicRetouchApi retouchApi){
        return new UserLocale(helper, retouchApi);
    }
}
