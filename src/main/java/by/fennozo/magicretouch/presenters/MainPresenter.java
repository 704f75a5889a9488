/*
 * Drives app start-up and sign-in: it decides whether to show the sign-in screen, logs the user in
 * or registers them, and loads the configuration the main screen needs. startApp checks four saved
 * credentials and either shows the unauthorized screen or calls prepare, which fetches order
 * params, user info and currencies together and stores them in the shared OrderParams and Payment
 * objects. login chains four server calls (login, push token, user info, profile update), saving
 * the token and user id along the way and the login and password only at the end, then runs
 * prepare. register always continues into login. Network work runs on the IO scheduler and view
 * calls happen on the main thread.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.LanguagesHelper;
import by.fennozo.magicretouch.data.OrderParams;
import by.fennozo.magicretouch.data.Payment;
import by.fennozo.magicretouch.data.models.answersRest.AnswerCurrency;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetServices;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserData;
import by.fennozo.magicretouch.data.models.answersRest.AnswerLogin;
import by.fennozo.magicretouch.data.models.answersRest.AnswerRegister;
import by.fennozo.magicretouch.data.models.answersRest.AnswerUpdateUserData;
import by.fennozo.magicretouch.presenterInterfaces.MainInterface;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;
import by.fennozo.magicretouch.storage.SharedPreferencesTag;

import com.arellomobile.mvp.InjectViewState;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.HttpException;
import retrofit2.Response;

import timber.log.Timber;

@InjectViewState
public class MainPresenter extends BasePresenter<MainInterface> {

    /**
     * Data from the last successful login reply; its token and user id are read right after it is
     * set.
     */
    private AnswerLogin.Data data;

    @Inject
    MagicRetouchApi retouchApi;
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;
    @Inject
    OrderParams orderParams;
    @Inject
    Payment payment;

    /**
     * Fills the injected fields from the application's Dagger component before any other method is
     * used.
     */
    public MainPresenter() {
        App.getInstance().getAppComponent().inject(this);
    }

    public void startApp() {
        checkCredentials();
    }

    private void checkCredentials() {
        // A null default marks a missing key; any one of the four missing sends the user to the
        // unauthorized screen.
        Timber.d("checkCredentials");
        String login = sharedPreferencesHelper.get(SharedPreferencesTag.LOGIN, null);
        String password = sharedPreferencesHelper.get(SharedPreferencesTag.PASSWORD, null);
        String token = sharedPreferencesHelper.get(SharedPreferencesTag.TOKEN, null);
        String userId = sharedPreferencesHelper.get(SharedPreferencesTag.USER_ID, null);

        if (login != null && password != null && token != null && userId != null) {
            prepare();
        } else {
            getViewState().showUnauthorizedScreen();
        }
    }

    /** Get all configuration params from the server. */
    private void prepare() {
        Timber.d("prepare");
        // The three requests are zipped, so their replies arrive together in this order: index 0
        // is order params, 1 is user info, 2 is currency; the casts below depend on it.
        List<Single<?>> singles = new ArrayList<>(3);
        singles.add(retouchApi.getOrderParams());
        singles.add(retouchApi.getUserInfo());
        singles.add(retouchApi.getCurrency());

        // If any request ends in an error, zip goes to onError and the function below does not
        // run.
        Single
                .zip(singles, singleResults -> {
                    Boolean isSuccessfull = true;

                    // First pass: any null or non-2xx reply makes the result false without
                    // touching stored data.
                    for (Object o: singleResults) {
                        Response r = (Response) o;
                        if (r == null || !r.isSuccessful()) isSuccessfull = false;
                    }

                    if (isSuccessfull) {
                        // Order params are stored before user info is checked, so a later false
                        // still leaves them set.
                        Response<AnswerGetServices> answerGetServices = (Response) singleResults[0];
                        if (answerGetServices.isSuccessful() && answerGetServices.body() != null &&
                                answerGetServices.body().getData() != null &&
                                !answerGetServices.body().getData().isEmpty()) {
                                orderParams.setOrderParams(answerGetServices.body().getData());
                        } else {
                            // An empty params list counts as failure just like a missing body or
                            // data.
                            return false;
                        }

                        Response<AnswerGetUserData> userInfo = (Response) singleResults[1];
                        if (userInfo.isSuccessful() && userInfo.body() != null &&
                                userInfo.body().getData() != null) {
                            payment.setUserBalance(userInfo.body().getData().getAppCurrencyBalance());
                        } else {
                            return false;
                        }

                        Response<AnswerCurrency> answerCurrency = (Response) singleResults[2];
                        if (answerCurrency.isSuccessful() && answerCurrency.body() != null &&
                                answerCurrency.body().getData() != null) {
                            payment.setCurrencies(answerCurrency.body().getData());
                        } else {
                            return false;
                        }
                    }

                    // True only when every reply passed and all three values were stored.
                    return isSuccessfull;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean isSuccessful) {
                        Timber.d("prepare. onSuccess. isSuccessfull " + isSuccessful);
                        // False shows the error screen without a toast, as there is no exception
                        // message to show.
                        if (isSuccessful) {
                            getViewState().showMainScreen();
                        } else {
                            getViewState().showErrorScreen();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors, and exceptions thrown inside the zip function, show
                        // their message and then the error screen.
                        Timber.d("prepare. error = " + e.getMessage());
                        getViewState().showToast(e.getMessage());
                        getViewState().showErrorScreen();
                    }
                });
    }

    /** Fetches token and send token and language settings on the server. */
    public void login(String login, String password) {
        // Each step runs only when the one before it succeeded; a failed step becomes an error,
        // skips the rest and reaches onError as a toast.
        retouchApi
                .login(login, password)
                .flatMap(answer -> {
                    if (answer.isSuccessful() && answer.body() != null) {
                        data = answer.body().getData();
                        // save user data in sharedPreferences
                        sharedPreferencesHelper.putCommit(SharedPreferencesTag.TOKEN, data.getToken());
                        sharedPreferencesHelper.putCommit(SharedPreferencesTag.USER_ID, data.getUserId());

                        // The push token may be absent, in which case null is passed to
                        // sendFirebaseToken with the login token.
                        String tokenFCM = sharedPreferencesHelper.get(SharedPreferencesTag.PUSH_TOKEN, null);
                        return retouchApi.sendFirebaseToken(data.getToken(), tokenFCM);
                    } else {
                        // A refusal goes on as an error with the server's status, which onError
                        // shows (RxJava 2 takes no null item).
                        return Single.error(new HttpException(answer));
                    }
                })
                .flatMap(answer -> {
                    if (answer != null && answer.isSuccessful()) {
                        // Continues by fetching the user's name and email and sending them back
                        // with the saved locale.
                        return sendLanguageSingle();
                    } else {
                        return Single.error(new HttpException(answer));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<AnswerUpdateUserData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Response<AnswerUpdateUserData> answer) {
                        // Login and password are committed only here, after every step succeeded,
                        // so checkCredentials on the next start finds all four keys.
                        if (answer != null && answer.isSuccessful()) {
                            getViewState().showToast(R.string.auth_success);
                            // login successfull. save login and password
                            sharedPreferencesHelper.putCommit(SharedPreferencesTag.LOGIN, login);
                            sharedPreferencesHelper.putCommit(SharedPreferencesTag.PASSWORD, password);
                            // Loads configuration, so a successful login ends on the main or the
                            // error screen.
                            prepare();
                        } else {
                            // A non-2xx final reply shows its HTTP status message.
                            getViewState().showToast("message = " + answer.message());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from any step, including refusals turned into HttpException, land
                        // here.
                        getViewState().showToast(e.getMessage());
                    }
                });
    }

    /** Sends current language settings to server. */
    private SingleSource<Response<AnswerUpdateUserData>> sendLanguageSingle() {
        // Reads the profile, stores name and email locally, then sends them back with the locale,
        // which falls back to LanguagesHelper's default when none is saved.
        return retouchApi
                .getUserInfo()
                .flatMap(answer -> {
                    if (answer != null && answer.isSuccessful()) {
                        String locale = sharedPreferencesHelper.get(
                                SharedPreferencesTag.LOCALE,
                                LanguagesHelper.getDefaultLocale());

                        // A successful status is taken to carry a body with data, which is read
                        // here without a null check.
                        String name = answer.body().getData().getName();
                        String email = answer.body().getData().getEmail();

                        sharedPreferencesHelper.put(SharedPreferencesTag.USER_NAME, name);
                        sharedPreferencesHelper.put(SharedPreferencesTag.USER_EMAIL, email);

                        return retouchApi.updateUserInfo(locale, email, name);
                    } else {
                        return Single.error(new HttpException(answer));
                    }
                });
    }

    public void register(String login, String password) {

        // The register reply is never inspected: success, refusal and network error all continue
        // into login with the same credentials.
        retouchApi
                .register(login, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<AnswerRegister>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Response<AnswerRegister> answerRegisterResponse) {
                        login(login, password);
                    }

                    @Override
                    public void onError(Throwable e) {
                        login(login, password);
                    }
                });
    }

    /**
     * Replaces the shared order params with a caller-supplied list, overwriting what prepare
     * stored.
     */
    public void setTranslatedOrderParams(List<AnswerGetServices.OrderParamModel> orderParams) {
        this.orderParams.setOrderParams(orderParams);
    }

}
