/*
 * Supplies Retrofit to the Dagger graph from two providers, one for Gson and one for OkHttpClient.
 * It resolves both on each get, then calls the module's provideRetrofit and checks the result for
 * null. The base URL comes from the NetModule instance, not from this factory.
 */
package by.fennozo.magicretouch.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Dagger factory that builds Retrofit from Gson and the OkHttp client.
 */
public final class NetModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetModule module;

  /**
   * Both providers are asked only inside provideInstance, so building this factory creates neither
   * Gson nor a client.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetModule_ProvideRetrofitFactory(NetModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit provideInstance(NetModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // The arguments are passed in provideRetrofit's order: gson, then client.
    return proxyProvideRetrofit(module, gsonProvider.get(), okHttpClientProvider.get());
  }

  public static NetModule_ProvideRetrofitFactory create(NetModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetModule_ProvideRetrofitFactory(module, gsonProvider, okHttpClientProvider);
  }

  /**
   * Proxies {@link NetModule#provideRetrofit(Gson, OkHttpClient)}.
   */
  public static Retrofit proxyProvideRetrofit(NetModule instance, Gson gson,
      OkHttpClient okHttpClient) {
    // A malformed base URL in the module makes Retrofit.Builder throw here, before the null check
    // is reached.
    return Preconditions.checkNotNull(instance.provideRetrofit(gson, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
