/*
 * Supplies one Retrofit-generated MagicRetouchApiInterface per component, built from the Retrofit
 * that the included NetModule provides.
 */
package by.fennozo.magicretouch.module;

import by.fennozo.magicretouch.api.MagicRetouchApiInterface;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@Module(includes = NetModule.class)
public class ApiInterfaceModule {
    @Singleton
    @Provides
    public MagicRetouchApiInterface provideSplicerApiInterface(Retrofit retrofit){
        return retrofit.create(MagicRetouchApiInterface.class);
    }
}
