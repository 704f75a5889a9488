/*
 * Sets OrderIsReadyPresenter's two @Inject fields from Dagger providers. create wraps the
 * providers in a new injector. injectMembers takes one value from each provider and writes it
 * through the static setters. Those setters assign the package-private fields directly, which
 * works because this class is in the presenter's package.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderIsReadyPresenter_MembersInjector
    implements MembersInjector<OrderIsReadyPresenter> {
  private final Provider<MagicRetouchApi> retouchApiProvider;
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public OrderIsReadyPresenter_MembersInjector(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    this.retouchApiProvider = retouchApiProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  public static MembersInjector<OrderIsReadyPresenter> create(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    return new OrderIsReadyPresenter_MembersInjector(
        retouchApiProvider, sharedPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(OrderIsReadyPresenter instance) {
    // The API is set first, then the preferences helper; whether get() hands back a new or a
    // shared object depends on the provider's scope.
    injectRetouchApi(instance, retouchApiProvider.get());
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
  }

  public static void injectRetouchApi(
      OrderIsReadyPresenter instance, MagicRetouchApi retouchApi) {
    instance.retouchApi = retouchApi;
  }

  public static void injectSharedPreferencesHelper(
      OrderIsReadyPresenter instance, SharedPreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }
}
