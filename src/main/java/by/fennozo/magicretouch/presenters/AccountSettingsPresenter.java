/*
 * Deletes the user's account in three stages run in a fixed order: revoke the app's Facebook
 * permissions, ask the server through retouchApi to delete the account, then wipe local data and
 * restart. deleteAccount is the entry point. Each later stage starts from the previous one's
 * callback, so the server call never begins before the Facebook step has finished or been skipped.
 * Results reach the view only through getViewState, and the server reply is observed on the main
 * thread.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.models.answersRest.AnswerBase;
import by.fennozo.magicretouch.presenterInterfaces.AccountSettingsInterface;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;
import by.fennozo.magicretouch.storage.SharedPreferencesTag;

import com.arellomobile.mvp.InjectViewState;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.vk.sdk.VKSdk;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

@InjectViewState
public class AccountSettingsPresenter extends BasePresenter<AccountSettingsInterface> {

    @Inject
    MagicRetouchApi retouchApi;
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;

    public AccountSettingsPresenter() {
        // Fills retouchApi and sharedPreferencesHelper from the application's component here, so
        // both are set before any other method can run.
        App.getInstance().getAppComponent().inject(this);
    }

    private void revokeFbAppPermission() {
        Timber.d("revokeFbAppPermission");
        Profile profile = Profile.getCurrentProfile();

        // With no current Facebook profile there is no user id to build the Graph path from, so
        // the Facebook step is skipped and the server deletion starts at once.
        if (profile == null) {
            Timber.d("revokeFbAppPermission. profile is null");
            deleteOtherDataAndRestartApp();
        } else {
            final String userId = profile.getId();
            Timber.d("revokeFbAppPermission. userId = " + userId);
            // A DELETE on /{userId}/permissions, sent with the current access token; for example,
            // user id 42 gives the path /42/permissions.
            GraphRequest deletePermission = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    String.format("/%s/permissions", userId),
                    null,
                    HttpMethod.DELETE,
                    response -> {
                        // The callback does not check the response for an error, so Facebook
                        // logout and the server deletion follow whether or not the revoke went
                        // through.
                        Timber.d("revokeFbAppPermission. complete " + response.getRawResponse());
                        LoginManager.getInstance().logOut();
                        deleteOtherDataAndRestartApp();
                    }
            );
            deletePermission.executeAsync();
        }
    }

    public void deleteAccount() {
        Timber.d("deleteAccount");
        getViewState().showProgress(true);
        revokeFbAppPermission();
    }

    private void deleteOtherDataAndRestartApp() {
        Timber.d("deleteOtherDataAndRestartApp");
        retouchApi.deleteAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<AnswerBase>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Response<AnswerBase> answerBaseResponse) {
                        Timber.d("deleteOtherDataAndRestartApp. onSuccess");
                        getViewState().showProgress(false);
                        // A null reply or a non-2xx status leaves all local data untouched; only a
                        // successful deletion clears it and restarts.
                        if (answerBaseResponse == null || !answerBaseResponse.isSuccessful()) {
                            getViewState().showToast(R.string.toast_request_error);
                        } else {
                            deleteAllData();
                            getViewState().restartApp();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("deleteOtherDataAndRestartApp. onError = " + e.getMessage());
                        getViewState().showProgress(false);
                        getViewState().showToast(R.string.toast_request_error);
                    }
                });
    }

    public void deleteAllData() {

        // The token is read before clear so that it survives the wipe: a stored token is written
        // back after everything else, including the VK session, is gone.
        String pushToken = sharedPreferencesHelper.get(SharedPreferencesTag.PUSH_TOKEN, null);
        sharedPreferencesHelper.clear();
        VKSdk.logout();
        sharedPreferencesHelper.put(SharedPreferencesTag.PUSH_TOKEN, pushToken);
    }
}
