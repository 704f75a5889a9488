/*
 * Fills SwitchLanguageActivity's injected preferences-helper field. injectMembers takes a value
 * from the stored Provider on each call and passes it to the static injectSharedPreferencesHelper.
 * That method writes straight into the activity's package-visible field.
 */
package by.fennozo.magicretouch.ui.activities;

import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SwitchLanguageActivity_MembersInjector implements MembersInjector<SwitchLanguageActivity> {
    private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

    public SwitchLanguageActivity_MembersInjector(
            Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
        this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    }

    public static MembersInjector<SwitchLanguageActivity> create(
            Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider) {
        return new SwitchLanguageActivity_MembersInjector(sharedPreferencesHelperProvider);
    }

    @Override
    public void injectMembers(SwitchLanguageActivity instance) {
        // The provider is asked on every injection, so the instance handed out depends on how that
        // provider is bound.
        injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
    }

    public static void injectSharedPreferencesHelper(SwitchLanguageActivity instance, SharedPreferencesHelper sharedPreferencesHelper) {
        instance.sharedPreferencesHelper = sharedPreferencesHelper;
    }
}
