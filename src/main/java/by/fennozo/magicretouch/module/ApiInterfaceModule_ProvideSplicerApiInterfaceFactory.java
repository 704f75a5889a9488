/*
 * Builds MagicRetouchApiInterface for Dagger. get() passes through provideInstance, which pulls a
 * Retrofit from its provider, to the proxy, which calls the module method. If the module returns
 * null, the proxy throws NullPointerException with the fixed message. The factory holds no cache,
 * so each get() creates a fresh implementation unless the component keeps the scoped result.
 */
package by.fennozo.magicretouch.module;

import by.fennozo.magicretouch.api.MagicRetouchApiInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiInterfaceModule_ProvideSplicerApiInterfaceFactory implements Factory<MagicRetouchApiInterface> {
  private final ApiInterfaceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiInterfaceModule_ProvideSplicerApiInterfaceFactory(ApiInterfaceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MagicRetouchApiInterface get() {
    return provideInstance(module, retrofitProvider);
  }

  public static MagicRetouchApiInterface provideInstance(ApiInterfaceModule module,
      Provider<Retrofit> retrofitProvider) {
    // Each call asks the Retrofit provider anew, so the Retrofit's own scope decides whether
    // instances are shared.
    return proxyProvideSplicerApiInterface(module, retrofitProvider.get());
  }

  public static ApiInterfaceModule_ProvideSplicerApiInterfaceFactory create(ApiInterfaceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiInterfaceModule_ProvideSplicerApiInterfaceFactory(module, retrofitProvider);
  }

  /**
   * Proxies {@link ApiInterfaceModule#provideSplicerApiInterface(Retrofit)}.
   */
  public static MagicRetouchApiInterface proxyProvideSplicerApiInterface(ApiInterfaceModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideSplicerApiInterface(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
