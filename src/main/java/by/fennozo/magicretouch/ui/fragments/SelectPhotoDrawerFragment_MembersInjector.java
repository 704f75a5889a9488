/*
 * Fills the fragment's sharedPreferencesHelper field. injectMembers takes one instance from the
 * provider on each call and stores it through the static setter, which can also be called directly
 * with a helper that is already built.
 */
package by.fennozo.magicretouch.ui.fragments;

import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectPhotoDrawerFragment_MembersInjector implements MembersInjector<SelectPhotoDrawerFragment> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public SelectPhotoDrawerFragment_MembersInjector(Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  public static MembersInjector<SelectPhotoDrawerFragment> create(Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    return new SelectPhotoDrawerFragment_MembersInjector(sharedPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(SelectPhotoDrawerFragment instance) {
    // Calls get() once per injection; whether every fragment gets the same helper depends on the
    // provider.
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
  }

  public static void injectSharedPreferencesHelper(SelectPhotoDrawerFragment instance,
      SharedPreferencesHelper sharedPreferencesHelper) {
    // Writes the field directly, so the field must not be private and this class must sit in the
    // fragment's package.
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }
}
