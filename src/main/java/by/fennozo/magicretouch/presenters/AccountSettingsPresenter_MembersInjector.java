/*
 * Sets the two injected fields of AccountSettingsPresenter from the providers it holds.
 * injectMembers asks each provider for a value once per call, retouchApi first and then
 * sharedPreferencesHelper, and writes the values straight into the presenter's package-private
 * fields. The static inject methods let a caller set either field alone, and create builds the
 * same injector as the constructor.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSettingsPresenter_MembersInjector implements MembersInjector<AccountSettingsPresenter> {
  private final Provider<MagicRetouchApi> retouchApiProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public AccountSettingsPresenter_MembersInjector(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    this.retouchApiProvider = retouchApiProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  @Override
  public void injectMembers(AccountSettingsPresenter instance) {
    // Each call to injectMembers calls get again, so injecting two presenters asks each provider
    // twice.
    injectRetouchApi(instance, retouchApiProvider.get());
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
  }

  public static MembersInjector<AccountSettingsPresenter> create(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    return new AccountSettingsPresenter_MembersInjector(retouchApiProvider, sharedPreferencesHelperProvider);
  }

  public static void injectRetouchApi(AccountSettingsPresenter instance, MagicRetouchApi retouchApi) {
    instance.retouchApi = retouchApi;
  }

  public static void injectSharedPreferencesHelper(AccountSettingsPresenter instance, SharedPreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }
}
