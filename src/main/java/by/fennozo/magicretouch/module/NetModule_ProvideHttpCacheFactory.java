/*
 * Supplies the OkHttp disk cache to the Dagger graph. On each get it resolves the Application
 * through its provider, passes it to the module's provideHttpCache and checks the result for null.
 */
package by.fennozo.magicretouch.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

/**
 * Dagger factory that builds the OkHttp cache from the Application.
 */
public final class NetModule_ProvideHttpCacheFactory implements Factory<Cache> {
  private final NetModule module;

  /**
   * A provider rather than the Application itself, so the Application is looked up only when a
   * cache is built.
   */
  private final Provider<Application> applicationProvider;

  public NetModule_ProvideHttpCacheFactory(NetModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    return provideInstance(module, applicationProvider);
  }

  public static Cache provideInstance(NetModule module,
      Provider<Application> applicationProvider) {
    // Each call builds a new Cache on the app's cache directory, with the module's size limit.
    return proxyProvideHttpCache(module, applicationProvider.get());
  }

  public static NetModule_ProvideHttpCacheFactory create(NetModule module,
      Provider<Application> applicationProvider) {
    return new NetModule_ProvideHttpCacheFactory(module, applicationProvider);
  }

  /**
   * Proxies {@link NetModule#provideHttpCache(Application)}.
   */
  public static Cache proxyProvideHttpCache(NetModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideHttpCache(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
