/*
 * Sets MakeOrderPresenter's two @Inject fields from Dagger providers. create wraps the providers
 * in a new injector. injectMembers takes one value from each provider and writes it through the
 * static setters. Those setters assign the package-private fields directly, which works because
 * this class is in the presenter's package.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MakeOrderPresenter_MembersInjector implements MembersInjector<MakeOrderPresenter> {

  private final Provider<MagicRetouchApi> retouchApiProvider;
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public MakeOrderPresenter_MembersInjector(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    this.retouchApiProvider = retouchApiProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  public static MembersInjector<MakeOrderPresenter> create(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    return new MakeOrderPresenter_MembersInjector(
        retouchApiProvider, sharedPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(MakeOrderPresenter instance) {
    // The API is set first, then the preferences helper; whether get() hands back a new or a
    // shared object depends on the provider's scope.
    injectRetouchApi(instance, retouchApiProvider.get());
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
  }

  public static void injectRetouchApi(MakeOrderPresenter instance, MagicRetouchApi retouchApi) {
    instance.retouchApi = retouchApi;
  }

  public static void injectSharedPreferencesHelper(
      MakeOrderPresenter instance, SharedPreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }
}
