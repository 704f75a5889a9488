/*
 * Fills the three injected fields of AddCommentPresenter (retouchApi, sharedPreferencesHelper and
 * payment) from the providers kept in its final fields. injectMembers pulls one value from each
 * provider per call, in that order, and assigns it to the matching package-private field. The
 * static inject methods set one field each, and create is a static form of the constructor.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.Payment;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddCommentPresenter_MembersInjector implements MembersInjector<AddCommentPresenter> {
  private final Provider<MagicRetouchApi> retouchApiProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<Payment> paymentProvider;

  public AddCommentPresenter_MembersInjector(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<Payment> paymentProvider) {
    this.retouchApiProvider = retouchApiProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.paymentProvider = paymentProvider;
  }

  @Override
  public void injectMembers(AddCommentPresenter instance) {
    // Each field is written directly, so a presenter injected twice simply keeps the values from
    // the later call.
    injectRetouchApi(instance, retouchApiProvider.get());
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
    injectPayment(instance, paymentProvider.get());
  }

  public static MembersInjector<AddCommentPresenter> create(
      Provider<MagicRetouchApi> retouchApiProvider,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<Payment> paymentProvider) {
    return new AddCommentPresenter_MembersInjector(retouchApiProvider, sharedPreferencesHelperProvider, paymentProvider);
  }

  public static void injectRetouchApi(AddCommentPresenter instance, MagicRetouchApi retouchApi) {
    instance.retouchApi = retouchApi;
  }

  public static void injectSharedPreferencesHelper(AddCommentPresenter instance, SharedPreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }

  /**
   * payment is what sendOrder uses to update the balance after a good reply.
   */
  public static void injectPayment(AddCommentPresenter instance, Payment payment) {
    instance.payment = payment;
  }
}
