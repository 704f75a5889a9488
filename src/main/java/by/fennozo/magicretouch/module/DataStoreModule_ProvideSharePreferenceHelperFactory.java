/*
 * Builds SharedPreferencesHelper for Dagger. get() goes through provideInstance, which pulls the
 * Application from its provider, to the proxy, which calls
 * DataStoreModule.provideSharePreferenceHelper. The module opens the preferences file through the
 * application context. If the module returns null, the proxy throws NullPointerException with the
 * fixed message.
 */
package by.fennozo.magicretouch.module;

import android.app.Application;

import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataStoreModule_ProvideSharePreferenceHelperFactory implements Factory<SharedPreferencesHelper> {
  private final DataStoreModule module;

  private final Provider<Application> applicationProvider;

  public DataStoreModule_ProvideSharePreferenceHelperFactory(DataStoreModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferencesHelper get() {
    return provideInstance(module, applicationProvider);
  }

  public static SharedPreferencesHelper provideInstance(DataStoreModule module,
      Provider<Application> applicationProvider) {
    // The Application is requested on every call, and nothing here keeps the resulting helper
    // between calls.
    return proxyProvideSharePreferenceHelper(module, applicationProvider.get());
  }

  public static DataStoreModule_ProvideSharePreferenceHelperFactory create(DataStoreModule module,
      Provider<Application> applicationProvider) {
    return new DataStoreModule_ProvideSharePreferenceHelperFactory(module, applicationProvider);
  }

  /**
   * Proxies {@link DataStoreModule#provideSharePreferenceHelper(Application)}.
   */
  public static SharedPreferencesHelper proxyProvideSharePreferenceHelper(DataStoreModule instance,
      Application application) {
    return Preconditions.checkNotNull(instance.provideSharePreferenceHelper(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
