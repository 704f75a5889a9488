/*
 * Fills MainActivity's injected fields with a SharedPreferencesHelper, a Payment and a UserLocale
 * taken from three providers. The constructor or create() keeps the providers. On every call,
 * injectMembers asks each provider for a value and hands it to a static setter that writes the
 * field directly.
 */
package by.fennozo.magicretouch.ui.activities;

import by.fennozo.magicretouch.data.Payment;
import by.fennozo.magicretouch.data.UserLocale;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<Payment> paymentProvider;

  private final Provider<UserLocale> userLocaleProvider;

  public MainActivity_MembersInjector(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<Payment> paymentProvider,
      Provider<UserLocale> userLocaleProvider) {
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.paymentProvider = paymentProvider;
    this.userLocaleProvider = userLocaleProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<Payment> paymentProvider,
      Provider<UserLocale> userLocaleProvider) {
    return new MainActivity_MembersInjector(
        sharedPreferencesHelperProvider, paymentProvider, userLocaleProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Providers are queried in this fixed order (preferences helper, payment, locale) each time
    // injectMembers runs.
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
    injectPayment(instance, paymentProvider.get());
    injectUserLocale(instance, userLocaleProvider.get());
  }

  /**
   * The static setters assign the package-visible fields directly, so they can also be called on
   * their own with values that did not come from a provider.
   */
  public static void injectSharedPreferencesHelper(
      MainActivity instance, SharedPreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }

  public static void injectPayment(MainActivity instance, Payment payment) {
    instance.payment = payment;
  }

  public static void injectUserLocale(MainActivity instance, UserLocale userLocale) {
    instance.userLocale = userLocale;
  }
}
