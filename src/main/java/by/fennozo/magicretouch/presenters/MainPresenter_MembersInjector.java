/*
 * Dagger member injector for MainPresenter: it keeps one provider for each of the four injected
 * fields and, in injectMembers, takes a value from each and assigns it directly to the presenter's
 * package-visible field. The constructor and the create factory only store the providers; nothing
 * is fetched until injectMembers runs. The static inject methods set one field each and can be
 * called on their own.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.OrderParams;
import by.fennozo.magicretouch.data.Payment;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenter_MembersInjector
    implements MembersInjector<MainPresenter> {
  private final Provider<MagicRetouchApi> retouchApiProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<OrderParams> orderParamsProvider;

  private final Provider<Payment> paymentProvider;

  public MainPresenter_MembersInjector(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<OrderParams> orderParamsProvider,
      Provider<Payment> paymentProvider) {
    this.retouchApiProvider = retouchApiProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.orderParamsProvider = orderParamsProvider;
    this.paymentProvider = paymentProvider;
  }

  public static MembersInjector<MainPresenter> create(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<OrderParams> orderParamsProvider,
      Provider<Payment> paymentProvider) {
    return new MainPresenter_MembersInjector(
        retouchApiProvider,
        sharedPreferencesHelperProvider,
        orderParamsProvider,
        paymentProvider);
  }

  /**
   * Fields are filled in a fixed order, API client, preferences helper, order params, then
   * payment, each from one get call on its provider per injection.
   */
  @Override
  public void injectMembers(MainPresenter instance) {
    injectRetouchApi(instance, retouchApiProvider.get());
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
    injectOrderParams(instance, orderParamsProvider.get());
    injectPayment(instance, paymentProvider.get());
  }

  public static void injectRetouchApi(
      MainPresenter instance, MagicRetouchApi retouchApi) {
    instance.retouchApi = retouchApi;
  }

  public static void injectSharedPreferencesHelper(
      MainPresenter instance,
      SharedPreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }

  public static void injectOrderParams(
      MainPresenter instance, OrderParams orderParams) {
    instance.orderParams = orderParams;
  }

  public static void injectPayment(
      MainPresenter instance, Payment payment) {
    instance.payment = payment;
  }
}
