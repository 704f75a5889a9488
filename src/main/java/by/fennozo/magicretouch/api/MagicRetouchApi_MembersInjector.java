/*
 * Sets MagicRetouchApi's sharedPreferencesHelper field from a Provider. injectMembers asks the
 * provider for a value on each call, so whether instances share one helper depends on how the
 * provider is bound. The static setter writes the field directly, so the field must not be private
 * and must be visible from this package.
 */
package by.fennozo.magicretouch.api;

import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MagicRetouchApi_MembersInjector implements MembersInjector<MagicRetouchApi> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  public MagicRetouchApi_MembersInjector(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  public static MembersInjector<MagicRetouchApi> create(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
    return new MagicRetouchApi_MembersInjector(sharedPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(MagicRetouchApi instance) {
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
  }

  public static void injectSharedPreferencesHelper(
      MagicRetouchApi instance, SharedPreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }
}
