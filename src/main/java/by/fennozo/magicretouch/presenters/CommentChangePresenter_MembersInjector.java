/*
 * Injects retouchApi and sharedPreferencesHelper into a CommentChangePresenter. It keeps one
 * provider per field; each time injectMembers is called, it takes a value from each provider in
 * field order and writes them into the presenter's package-private fields. The static inject
 * methods set a single field, and create returns an injector built from the given providers.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentChangePresenter_MembersInjector implements MembersInjector<CommentChangePresenter> {
  private final Provider<MagicRetouchApi> retouchApiProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public CommentChangePresenter_MembersInjector(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    this.retouchApiProvider = retouchApiProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  @Override
  public void injectMembers(CommentChangePresenter instance) {
    // No null check is made on what get returns; whatever the provider yields is stored as is.
    injectRetouchApi(instance, retouchApiProvider.get());
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
  }

  public static MembersInjector<CommentChangePresenter> create(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    return new CommentChangePresenter_MembersInjector(retouchApiProvider, sharedPreferencesHelperProvider);
  }

  public static void injectRetouchApi(CommentChangePresenter instance, MagicRetouchApi retouchApi) {
    instance.retouchApi = retouchApi;
  }

  public static void injectSharedPreferencesHelper(CommentChangePresenter instance, SharedPreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }
}
