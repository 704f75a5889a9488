/*
 * Builds UserLocale for Dagger from a preferences helper provider and a MagicRetouchApi provider.
 * get() goes through provideInstance, which fetches both, to the proxy, which calls
 * UserLocaleModule.provideUserLocale. If that returns null, the proxy throws NullPointerException
 * with the fixed message. No instance is held here, so sharing one UserLocale depends on the
 * component applying the module's Singleton scope.
 */
package by.fennozo.magicretouch.module;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.UserLocale;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserLocaleModule_ProvideUserLocaleFactory implements Factory<UserLocale> {
  private final UserLocaleModule module;

  private final Provider<SharedPreferencesHelper> helperProvider;

  private final Provider<MagicRetouchApi> magicRetouchApiProvider;

  public UserLocaleModule_ProvideUserLocaleFactory(UserLocaleModule module,
      Provider<SharedPreferencesHelper> helperProvider,
      Provider<MagicRetouchApi> magicRetouchApiProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
    this.magicRetouchApiProvider = magicRetouchApiProvider;
  }

  @Override
  public UserLocale get() {
    return provideInstance(module, helperProvider, magicRetouchApiProvider);
  }

  public static UserLocale provideInstance(UserLocaleModule module,
      Provider<SharedPreferencesHelper> helperProvider,
      Provider<MagicRetouchApi> magicRetouchApiProvider) {
    // The helper is fetched before the API, the same order as the module method's parameters; a
    // failure in the helper provider stops the call before the API provider runs.
    return proxyProvideUserLocale(module, helperProvider.get(), magicRetouchApiProvider.get());
  }

  public static UserLocaleModule_ProvideUserLocaleFactory create(UserLocaleModule module,
      Provider<SharedPreferencesHelper> helperProvider,
      Provider<MagicRetouchApi> magicRetouchApiProvider) {
    return new UserLocaleModule_ProvideUserLocaleFactory(module, helperProvider, magicRetouchApiProvider);
  }

  /**
   * Proxies {@link UserLocaleModule#provideUserLocale(SharedPreferencesHelper, MagicRetouchApi)}.
   */
  public static UserLocale proxyProvideUserLocale(UserLocaleModule instance,
      SharedPreferencesHelper helper, MagicRetouchApi retouchApi) {
    // A null result fails here with NullPointerException, so callers never receive a null
    // UserLocale.
    return Preconditions.checkNotNull(instance.provideUserLocale(helper, retouchApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
