/*
 * Fills MakeOrderActivity's injected fields with a SharedPreferencesHelper and an OrderParams. The
 * constructor or create() keeps the two providers, and on every call injectMembers obtains one
 * value from each and passes it to a static setter that assigns the field.
 */
package by.fennozo.magicretouch.ui.activities;

import by.fennozo.magicretouch.data.OrderParams;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MakeOrderActivity_MembersInjector implements MembersInjector<MakeOrderActivity> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<OrderParams> orderParamsProvider;

  public MakeOrderActivity_MembersInjector(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<OrderParams> orderParamsProvider) {
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.orderParamsProvider = orderParamsProvider;
  }

  public static MembersInjector<MakeOrderActivity> create(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<OrderParams> orderParamsProvider) {
    return new MakeOrderActivity_MembersInjector(
        sharedPreferencesHelperProvider, orderParamsProvider);
  }

  @Override
  public void injectMembers(MakeOrderActivity instance) {
    // Each call asks each provider once, preferences helper first; whether repeated calls share
    // instances depends on the providers themselves.
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
    injectOrderParams(instance, orderParamsProvider.get());
  }

  /**
   * The static setters write the package-visible fields directly, so they can also be used alone
   * with values from outside the providers.
   */
  public static void injectSharedPreferencesHelper(
      MakeOrderActivity instance, SharedPreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }

  public static void injectOrderParams(
      MakeOrderActivity instance, OrderParams orderParams) {
    instance.orderParams = orderParams;
  }
}
