/*
 * Sends a photo retouch order, with a comment and the checked box ids, to the server and reports
 * the result to the view. sendOrder picks the image source, encodes it and uploads it through
 * retouchApi.sendPhoto. On a good reply it updates the in-app balance in Payment, shows a
 * confirmation and closes the screen. A refused order is inspected through errorReply, which
 * parses the error body so the view can tell insufficient funds from other failures. Work runs on
 * the io scheduler and results come back on the main thread; the progress indicator is turned on
 * at the start and off on every outcome.
 */
package by.fennozo.magicretouch.presenters;

import android.graphics.Bitmap;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.Payment;
import by.fennozo.magicretouch.data.models.answersRest.AnswerSendPhoto;
import by.fennozo.magicretouch.presenterInterfaces.AddCommentInterface;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;
import by.fennozo.magicretouch.utils.Utils;

import com.arellomobile.mvp.InjectViewState;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

@InjectViewState
public class AddCommentPresenter extends BasePresenter<AddCommentInterface> {

    @Inject
    MagicRetouchApi retouchApi;
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;
    @Inject
    Payment payment;

    public AddCommentPresenter() {
        // Injects retouchApi, sharedPreferencesHelper and payment before sendOrder can use them.
        App.getInstance().getAppComponent().inject(this);
    }

    /**
     * If imageUrl is null the image is read from imagePath. Otherwise bitmap is encoded, named
     * after imageUrl. In both cases the encoder yields a two-element array: element 0 goes first and
     * element 1 third to sendPhoto, with comment in between.
     */
    public void sendOrder(final Bitmap bitmap, final String imageUrl, final String imagePath, final String comment, final List<Integer> checkedBoxIds) {
        Timber.d("sendOrder");

        getViewState().showProgress(true);

        // This branch builds a File from imagePath, so imagePath must be non-null here, because
        // new File(null) throws a NullPointerException. subscribeOn covers the whole chain: the
        // encoding is subscribed on the io scheduler, and sendPhoto starts only after the encoding
        // emits its array.
        if (imageUrl == null)
            Utils.encodeImageToStringFromFileSingle(new File(imagePath))
                    .flatMap(strings -> retouchApi.sendPhoto(strings[0], comment, strings[1], checkedBoxIds))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Response<AnswerSendPhoto>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Response<AnswerSendPhoto> answerSendPhotoResponse) {
                            Timber.d("sendOrder. onSuccess");
                            // Progress is hidden before the reply is checked, so every branch
                            // below ends with it off.
                            getViewState().showProgress(false);
                            // A failure is shown as insufficient funds only when its reply, which
                            // Retrofit keeps in the error body, has status 400 and exactly the
                            // message "Insufficient funds". Every other failure gets the generic
                            // error.
                            if (!answerSendPhotoResponse.isSuccessful() || answerSendPhotoResponse.body() == null){
                                // A 2xx reply with no body also lands here; it has no error body,
                                // so errorReply returns null and the generic error is shown.
                                AnswerSendPhoto refusal = errorReply(answerSendPhotoResponse);
                                // Integer.valueOf(400).equals and the literal-first equals are
                                // null-safe: a reply missing status or message just fails the
                                // test. For example, status 400 with the message "Insufficient
                                // funds." (trailing period) gets the generic toast.
                                if (refusal != null
                                        && Integer.valueOf(400).equals(refusal.status)
                                        && "Insufficient funds".equals(refusal.message)){
                                    getViewState().showToast(R.string.toast_insufficient_funds);
                                } else
                                getViewState().showToast(R.string.toast_request_error);
                            } else {
                                // Only reached with a 2xx status and a non-null body; the balance
                                // the server returns in the data is pushed into Payment before the
                                // screen closes.
                                payment.updateBalanceManually(answerSendPhotoResponse.body().getData().getAppCurrencyBalance());
                                getViewState().showToast(R.string.toast_order_has_been_sent);
                                getViewState().finishActivity();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors from the encoding or from the request itself end here rather
                            // than in onSuccess, so they always get the generic toast.
                            Timber.d("sendOrder. onError = " + e.getMessage());
                            getViewState().showProgress(false);
                            getViewState().showToast(R.string.toast_request_error);
                        }
                    });
        else
            Utils.encodeImageToStringFromBitmapSingle(bitmap, imageUrl)
                    .flatMap(strings -> retouchApi.sendPhoto(strings[0], comment, strings[1], checkedBoxIds))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Response<AnswerSendPhoto>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        // Same reply handling as the file branch; only the source differs,
                        // encoding the given bitmap instead of reading imagePath, which is ignored
                        // here.
                        @Override
                        public void onSuccess(Response<AnswerSendPhoto> answerSendPhotoResponse) {
                            Timber.d("sendOrder. onSuccess");

                            getViewState().showProgress(false);
                            if (!answerSendPhotoResponse.isSuccessful() || answerSendPhotoResponse.body() == null){
                                AnswerSendPhoto refusal = errorReply(answerSendPhotoResponse);
                                if (refusal != null
                                        && Integer.valueOf(400).equals(refusal.status)
                                        && "Insufficient funds".equals(refusal.message)){
                                    getViewState().showToast(R.string.toast_insufficient_funds);
                                } else {
                                    getViewState().showToast(R.string.toast_request_error);
                                }
                            } else {
                                payment.updateBalanceManually(answerSendPhotoResponse.body().getData().getAppCurrencyBalance());
                                getViewState().showToast(R.string.toast_order_has_been_sent);
                                getViewState().finishActivity();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.d("sendOrder. onError = " + e.getMessage());
                            getViewState().showProgress(false);
                            getViewState().showToast(R.string.toast_request_error);
                        }
                    });
    }

    /**
     * The reply to a refused order, which Retrofit keeps in the error body; null when there is
     * none or it is not one.
     */
    private static AnswerSendPhoto errorReply(Response<AnswerSendPhoto> response) {
        if (response.errorBody() == null) {
            return null;
        }
        try {
            // Reading the stream consumes the error body, so it cannot be read again afterwards;
            // Gson's syntax and I/O failures both extend JsonParseException and are caught below.
            return new Gson().fromJson(response.errorBody().charStream(), AnswerSendPhoto.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
