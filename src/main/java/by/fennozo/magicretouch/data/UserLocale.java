/*
 * Changes the user's language on the server and reloads the order parameters in that language.
 * changeLanguage sends the new locale with the stored name and email, then requests the order
 * parameters only if that update succeeds. The chain is subscribed on the io scheduler, and
 * results are handled on the main thread. The new locale is saved to shared preferences, and the
 * listener is called, only when the second response succeeds with a body.
 */
package by.fennozo.magicretouch.data;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetServices;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;
import by.fennozo.magicretouch.storage.SharedPreferencesTag;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

public class UserLocale {

    private SharedPreferencesHelper sharedPreferencesHelper;
    private MagicRetouchApi magicRetouchApi;

    public UserLocale(SharedPreferencesHelper sharedPreferencesHelper,
                      MagicRetouchApi magicRetouchApi){
        this.sharedPreferencesHelper = sharedPreferencesHelper;
        this.magicRetouchApi = magicRetouchApi;
    }

    public void changeLanguage(UserLocaleChangeListener listener, String newLocale) {
        Timber.d("changeLanguage");
        // Name and email come from preferences and are sent back as they are, so only the locale
        // changes; either is null if never stored.
        String name = sharedPreferencesHelper.get(SharedPreferencesTag.USER_NAME, null);
        String email = sharedPreferencesHelper.get(SharedPreferencesTag.USER_EMAIL, null);

        magicRetouchApi.updateUserInfo(newLocale, email, name)
                .flatMap(s -> {
                    if (s.isSuccessful())
                        return magicRetouchApi.getOrderParams();
                    return Single.just(null);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<AnswerGetServices>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Response<AnswerGetServices> answerGetServicesResponse) {
                        Timber.d("changeLanguage. onSuccess = " + (answerGetServicesResponse == null ? null : answerGetServicesResponse.toString()) );
                        if (answerGetServicesResponse != null && answerGetServicesResponse.isSuccessful()
                                && answerGetServicesResponse.body() != null) {
                            // The locale is saved only after the server accepted it and the
                            // parameters arrived, so any failure keeps the previously saved
                            // locale.
                            sharedPreferencesHelper.put(SharedPreferencesTag.LOCALE, newLocale);
                            listener.onUserLocaleChanged(answerGetServicesResponse.body().getData());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the listener hears nothing of a failure.
                        Timber.d("changeLanguage. onError = " + e.getMessage());
                    }
                });
    }

    public interface UserLocaleChangeListener {
        void onUserLocaleChanged(List<AnswerGetServices.OrderParamModel> params);
    }
}
