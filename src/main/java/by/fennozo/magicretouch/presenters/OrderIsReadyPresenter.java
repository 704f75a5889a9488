/*
 * Handles a finished order: sends the user's rating and finalises the order, reporting results to
 * OrderIsReadyInterface. Both methods call the injected MagicRetouchApi on the RxJava io scheduler
 * and handle the outcome on the Android main thread. A reply counts as accepted only when the HTTP
 * call succeeded, the body and its data are present and the data's success flag equals 1. Any
 * other reply, and any thrown error, gives the view failure feedback.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.UriAndFilePathModel;
import by.fennozo.magicretouch.data.models.answersRest.AnswerAccepted;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetOrderData;
import by.fennozo.magicretouch.presenterInterfaces.OrderIsReadyInterface;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import com.arellomobile.mvp.InjectViewState;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

@InjectViewState
public class OrderIsReadyPresenter extends BasePresenter<OrderIsReadyInterface> {
    //region инъекции
    @Inject
    MagicRetouchApi retouchApi;
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;
    //endregion

    public OrderIsReadyPresenter() {
        //инъекция
        App.getInstance().getAppComponent().inject(this);
    }

    /**
     * Hides the rating container while the request runs. On an accepted reply the view receives
     * the submitted rating string. A rejected reply or a thrown error shows the container again,
     * so the user can rate once more.
     */
    public void setRating(String orderId, String rating) {
        getViewState().showRatingContainer(false);

        retouchApi.setOrderRating(orderId, rating)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<AnswerAccepted>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Response<AnswerAccepted> response) {
                        if (response.isSuccessful()
                                && response.body() != null
                                && response.body().getData() != null
                                && response.body().getData().getSuccess() == 1) {
                            getViewState().setRatingCompleted(rating);
                        } else {
                            getViewState().showRatingContainer(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("setRating = " + e.getMessage());
                        getViewState().showRatingContainer(true);
                    }
                });
    }

    /**
     * Chains two requests: finishOrder for the id, then, only if that reply is accepted,
     * getUserOrderById to fetch the order. flatMap keeps the second request on the same io thread
     * and delivers a single result downstream.
     */
    public void finishOrder(UriAndFilePathModel uriAndFilePathModel, String orderId) {
        retouchApi.finishOrder(orderId)
                .flatMap(response -> {
                    if (response.isSuccessful()
                            && response.body() != null
                            && response.body().getData() != null
                            && response.body().getData().getSuccess() == 1) {
                        return retouchApi.getUserOrderById(orderId);
                    } else {
                        return Single.just(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<AnswerGetOrderData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Response<AnswerGetOrderData> response) {
                        // The order data goes to the view, and uriAndFilePathModel is passed on
                        // unchanged for the saved-image dialog; a failed status or a missing body
                        // or data gives the same request-error toast as onError.
                        if (response != null
                                && response.isSuccessful()
                                && response.body() != null
                                && response.body().getData() != null) {

                            getViewState().showImageDialogWasSaved(response.body().getData(),
                                    uriAndFilePathModel);
                        } else {
                            getViewState().showToast(R.string.toast_request_error);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("updateOrder = " + e.getMessage());
                        getViewState().showToast(R.string.toast_request_error);
                    }
                });
    }
}
