/*
 * Dagger injector for AddCommentActivity's payment field: injectMembers takes one Payment from the
 * provider and injectPayment assigns it directly, so the field must stay non-private.
 */
package by.fennozo.magicretouch.ui.activities;

import by.fennozo.magicretouch.data.Payment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddCommentActivity_MembersInjector implements MembersInjector<AddCommentActivity> {
  private final Provider<Payment> paymentProvider;

  public AddCommentActivity_MembersInjector(Provider<Payment> paymentProvider) {
    this.paymentProvider = paymentProvider;
  }

  public static MembersInjector<AddCommentActivity> create(Provider<Payment> paymentProvider) {
    return new AddCommentActivity_MembersInjector(paymentProvider);
  }

  @Override
  public void injectMembers(AddCommentActivity instance) {
    // Calls the provider on every injection; whether it returns a shared instance depends on its
    // binding.
    injectPayment(instance, paymentProvider.get());
  }

  public static void injectPayment(
      AddCommentActivity instance, Payment payment) {
    instance.payment = payment;
  }
}
