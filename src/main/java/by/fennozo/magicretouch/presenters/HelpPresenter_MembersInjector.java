/*
 * Injects retouchApi and sharedPreferencesHelper into a HelpPresenter from two stored providers.
 * injectMembers calls get on each, retouchApi first, and assigns the results to the presenter's
 * package-private fields. The static inject methods set one field each for callers that already
 * have a value, and create is a static way to build the injector.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpPresenter_MembersInjector implements MembersInjector<HelpPresenter> {
  private final Provider<MagicRetouchApi> retouchApiProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public HelpPresenter_MembersInjector(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    this.retouchApiProvider = retouchApiProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  @Override
  public void injectMembers(HelpPresenter instance) {
    injectRetouchApi(instance, retouchApiProvider.get());
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
  }

  public static MembersInjector<HelpPresenter> create(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    return new HelpPresenter_MembersInjector(retouchApiProvider, sharedPreferencesHelperProvider);
  }

  /**
   * Plain assignment: any previous value in the field is replaced.
   */
  public static void injectRetouchApi(HelpPresenter instance, MagicRetouchApi retouchApi) {
    instance.retouchApi = retouchApi;
  }

  public static void injectSharedPreferencesHelper(HelpPresenter instance, SharedPreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }
}
