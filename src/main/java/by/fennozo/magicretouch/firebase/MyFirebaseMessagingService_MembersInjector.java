/*
 * Fills the two injectable fields of a MyFirebaseMessagingService instance from Dagger providers.
 * injectMembers calls each provider's get() once per injection and assigns the results in a set
 * order, API first, then preferences. The static inject methods each write one field directly.
 * They can do so because the fields are package-private and this class shares the service's
 * package, so moving either class or making the fields private breaks this.
 */
package by.fennozo.magicretouch.firebase;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFirebaseMessagingService_MembersInjector
    implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<MagicRetouchApi> retouchApiProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public MyFirebaseMessagingService_MembersInjector(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    this.retouchApiProvider = retouchApiProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  public static MembersInjector<MyFirebaseMessagingService> create(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    return new MyFirebaseMessagingService_MembersInjector(retouchApiProvider, sharedPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    // A provider failure here leaves the preferences field unset, since it is assigned second.
    injectRetouchApi(instance, retouchApiProvider.get());
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
  }

  public static void injectRetouchApi(
      MyFirebaseMessagingService instance, MagicRetouchApi retouchApi) {
    instance.retouchApi = retouchApi;
  }

  public static void injectSharedPreferencesHelper(
      MyFirebaseMessagingService instance,
      SharedPreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }
}
