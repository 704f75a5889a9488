/*
 * Dagger members injector that fills two fields of a SelectPhotoPresenter: injectMembers pulls one
 * value from each held Provider and hands it to the static inject methods, which assign the fields
 * directly. create is the factory entry point and only wraps the providers; nothing is cached
 * here, so each injectMembers call asks the providers again.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectPhotoPresenter_MembersInjector implements MembersInjector<SelectPhotoPresenter> {
  private final Provider<MagicRetouchApi> retouchApiProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public SelectPhotoPresenter_MembersInjector(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    this.retouchApiProvider = retouchApiProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  public static MembersInjector<SelectPhotoPresenter> create(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    return new SelectPhotoPresenter_MembersInjector(
        retouchApiProvider, sharedPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(SelectPhotoPresenter instance) {
    injectRetouchApi(instance, retouchApiProvider.get());
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
  }

  /**
   * Static so a component can assign a value it already holds without a Provider; it writes the
   * field directly, which needs that field to be non-private.
   */
  public static void injectRetouchApi(
      SelectPhotoPresenter instance, MagicRetouchApi retouchApi) {
    instance.retouchApi = retouchApi;
  }

  public static void injectSharedPreferencesHelper(
      SelectPhotoPresenter instance, SharedPreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }
}
