/*
 * Asks the server to redo an existing order with a new comment and reports the outcome to the
 * view. remakeOrder shows progress and sends the request on the io scheduler. Back on the main
 * thread, it either confirms and closes the screen or shows a generic error.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.models.answersRest.AnswerAccepted;
import by.fennozo.magicretouch.presenterInterfaces.CommentChangeInterface;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import com.arellomobile.mvp.InjectViewState;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

@InjectViewState
public class CommentChangePresenter extends BasePresenter<CommentChangeInterface> {

    @Inject
    MagicRetouchApi retouchApi;
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;

    public CommentChangePresenter() {
        // Sets the injected fields before remakeOrder can run.
        App.getInstance().getAppComponent().inject(this);
    }

    public void remakeOrder(final String orderId, final String comment) {
        Timber.d("remakeOrder");

        // Turned off again on both success and error.
        getViewState().showProgress(true);

        // The API takes the comment first and the order id second, the reverse of this method's
        // parameters.
        retouchApi.remakeOrder(comment, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<AnswerAccepted>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Response<AnswerAccepted> answerAcceptedResponse) {
                        Timber.d("remakeOrder. onSuccess");
                        getViewState().showProgress(false);
                        // Only the HTTP status is checked: any 2xx counts as sent, even with an
                        // empty body. Every failure, including network errors in onError, shows
                        // the same toast.
                        if (!answerAcceptedResponse.isSuccessful()) getViewState().showToast(R.string.toast_request_error);
                        else {
                            getViewState().showToast(R.string.toast_order_has_been_sent);
                            getViewState().finishActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("remakeOrder. onError = " + e.getMessage());
                        getViewState().showProgress(false);
                        getViewState().showToast(R.string.toast_request_error);
                    }
                });
    }
}
