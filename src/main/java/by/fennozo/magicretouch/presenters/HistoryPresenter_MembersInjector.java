/*
 * Dagger member injector for HistoryPresenter: it holds one provider per injected field and, when
 * injectMembers runs, takes a value from each provider and writes it straight into the presenter's
 * package-visible fields. The constructor and create only store the providers, and the static
 * inject methods let each field be set on its own.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryPresenter_MembersInjector
    implements MembersInjector<HistoryPresenter> {
  private final Provider<MagicRetouchApi> retouchApiProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public HistoryPresenter_MembersInjector(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    this.retouchApiProvider = retouchApiProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  public static MembersInjector<HistoryPresenter> create(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    return new HistoryPresenter_MembersInjector(
        retouchApiProvider, sharedPreferencesHelperProvider);
  }

  /**
   * Pulls one value from each provider per call, the API client before the preferences helper.
   */
  @Override
  public void injectMembers(HistoryPresenter instance) {
    injectRetouchApi(instance, retouchApiProvider.get());
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
  }

  public static void injectRetouchApi(
      HistoryPresenter instance, MagicRetouchApi retouchApi) {
    instance.retouchApi = retouchApi;
  }

  public static void injectSharedPreferencesHelper(
      HistoryPresenter instance,
      SharedPreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }
}
