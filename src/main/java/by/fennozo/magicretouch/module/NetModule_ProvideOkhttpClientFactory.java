/*
 * Supplies the OkHttp client to the Dagger graph. Each get first takes a Cache from the cache
 * provider, then passes it to the module's provideOkhttpClient and rejects a null result.
 */
package by.fennozo.magicretouch.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Dagger factory that builds the OkHttp client around the cache.
 */
public final class NetModule_ProvideOkhttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  /**
   * Asked on every get, so the client uses whatever Cache this provider hands out, scoped or not.
   */
  private final Provider<Cache> cacheProvider;

  public NetModule_ProvideOkhttpClientFactory(NetModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, cacheProvider);
  }

  public static OkHttpClient provideInstance(NetModule module, Provider<Cache> cacheProvider) {
    return proxyProvideOkhttpClient(module, cacheProvider.get());
  }

  public static NetModule_ProvideOkhttpClientFactory create(NetModule module,
      Provider<Cache> cacheProvider) {
    return new NetModule_ProvideOkhttpClientFactory(module, cacheProvider);
  }

  /**
   * Proxies {@link NetModule#provideOkhttpClient(Cache)}.
   */
  public static OkHttpClient proxyProvideOkhttpClient(NetModule instance, Cache cache) {
    // The client comes from the module's builder with that cache attached; a null return stops
    // here with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideOkhttpClient(cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
