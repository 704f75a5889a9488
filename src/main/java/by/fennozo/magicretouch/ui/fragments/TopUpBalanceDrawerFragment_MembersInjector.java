/*
 * Supplies the fragment's Payment: injectMembers takes one instance from the provider and writes
 * it into the payment field through the static injectPayment.
 */
package by.fennozo.magicretouch.ui.fragments;

import by.fennozo.magicretouch.data.Payment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopUpBalanceDrawerFragment_MembersInjector implements MembersInjector<TopUpBalanceDrawerFragment> {
  private final Provider<Payment> paymentProvider;

  public TopUpBalanceDrawerFragment_MembersInjector(Provider<Payment> paymentProvider) {
    this.paymentProvider = paymentProvider;
  }

  public static MembersInjector<TopUpBalanceDrawerFragment> create(Provider<Payment> paymentProvider) {
    return new TopUpBalanceDrawerFragment_MembersInjector(paymentProvider);
  }

  @Override
  public void injectMembers(TopUpBalanceDrawerFragment instance) {
    injectPayment(instance, paymentProvider.get());
  }

  public static void injectPayment(TopUpBalanceDrawerFragment instance, Payment payment) {
    // A direct field write, so the field must stay non-private and in this package.
    instance.payment = payment;
  }
}
