/*
 * Builds Payment from the preferences helper and MagicRetouchApi, scoped so a component hands out
 * one Payment.
 */
package by.fennozo.magicretouch.module;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.Payment;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class PaymentModule {
    @Singleton
    @Provides
    public Payment providePayment(SharedPreferencesHelper sharedPreferencesHelper, MagicRetouchApi retouchApi) {
        return new Payment(sharedPreferencesHelper, retouchApi);
    }
}
