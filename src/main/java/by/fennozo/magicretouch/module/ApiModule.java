/*
 * Wraps the Retrofit interface in a MagicRetouchApi, scoped so one component hands out a single
 * instance.
 */
package by.fennozo.magicretouch.module;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.api.MagicRetouchApiInterface;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(includes = NetModule.class)
public class ApiModule {
    @Singleton
    @Provides
    MagicRetouchApi provideSplicerApi(MagicRetouchApiInterface mrai) {
        return new MagicRetouchApi(mrai);
    }
}
