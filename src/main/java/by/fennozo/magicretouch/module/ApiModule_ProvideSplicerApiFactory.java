/*
 * Builds MagicRetouchApi for Dagger by taking a MagicRetouchApiInterface from its provider and
 * passing it to ApiModule.provideSplicerApi. get() goes through provideInstance to the proxy,
 * which throws NullPointerException if the module returns null. Nothing is cached here, so sharing
 * one API object depends on the component's Singleton handling.
 */
package by.fennozo.magicretouch.module;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.api.MagicRetouchApiInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideSplicerApiFactory implements Factory<MagicRetouchApi> {
  private final ApiModule module;

  private final Provider<MagicRetouchApiInterface> apiInterfaceProvider;

  public ApiModule_ProvideSplicerApiFactory(ApiModule module,
      Provider<MagicRetouchApiInterface> apiInterfaceProvider) {
    this.module = module;
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  @Override
  public MagicRetouchApi get() {
    return provideInstance(module, apiInterfaceProvider);
  }

  public static MagicRetouchApi provideInstance(ApiModule module,
      Provider<MagicRetouchApiInterface> apiInterfaceProvider) {
    // The interface is requested on every call, so this factory never builds an API without first
    // reaching the interface provider.
    return proxyProvideSplicerApi(module, apiInterfaceProvider.get());
  }

  public static ApiModule_ProvideSplicerApiFactory create(ApiModule module,
      Provider<MagicRetouchApiInterface> apiInterfaceProvider) {
    return new ApiModule_ProvideSplicerApiFactory(module, apiInterfaceProvider);
  }

  /**
   * Proxies {@link ApiModule#provideSplicerApi(MagicRetouchApiInterface)}.
   */
  public static MagicRetouchApi proxyProvideSplicerApi(ApiModule instance,
      MagicRetouchApiInterface mrai) {
    return Preconditions.checkNotNull(instance.provideSplicerApi(mrai), "Cannot return null from a non-@Nullable @Provides method");
  }
}
