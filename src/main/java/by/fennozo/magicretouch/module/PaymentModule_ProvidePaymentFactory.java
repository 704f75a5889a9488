/*
 * Builds Payment for Dagger from two providers, one for the preferences helper and one for
 * MagicRetouchApi. get() goes through provideInstance, which fetches both, to the proxy, which
 * calls PaymentModule.providePayment. If that returns null, the proxy throws NullPointerException
 * with the fixed message. This factory keeps no instance, so one shared Payment relies on the
 * component honouring the module's Singleton scope.
 */
package by.fennozo.magicretouch.module;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.Payment;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentModule_ProvidePaymentFactory implements Factory<Payment> {
  private final PaymentModule module;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<MagicRetouchApi> magicRetouchApiProvider;

  public PaymentModule_ProvidePaymentFactory(PaymentModule module,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<MagicRetouchApi> magicRetouchApiProvider) {
    this.module = module;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    this.magicRetouchApiProvider = magicRetouchApiProvider;
  }

  @Override
  public Payment get() {
    return provideInstance(module, sharedPreferencesHelperProvider, magicRetouchApiProvider);
  }

  public static Payment provideInstance(PaymentModule module,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<MagicRetouchApi> magicRetouchApiProvider) {
    // Preferences are fetched before the API, matching the parameter order of providePayment; if
    // the first provider throws, the API provider is never called.
    return proxyProvidePayment(module,
        sharedPreferencesHelperProvider.get(),  magicRetouchApiProvider.get());
  }

  public static PaymentModule_ProvidePaymentFactory create(PaymentModule module,
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<MagicRetouchApi> magicRetouchApiProvider) {
    return new PaymentModule_ProvidePaymentFactory(module, sharedPreferencesHelperProvider, magicRetouchApiProvider);
  }

  /**
   * Proxies {@link PaymentModule#providePayment(SharedPreferencesHelper, MagicRetouchApi)}.
   */
  public static Payment proxyProvidePayment(PaymentModule instance,
      SharedPreferencesHelper sharedPreferencesHelper, MagicRetouchApi retouchApi) {
    // A null Payment never leaves this method; it fails here with NullPointerException instead of
    // surfacing later in the caller.
    return Preconditions.checkNotNull(instance.providePayment(sharedPreferencesHelper, retouchApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
