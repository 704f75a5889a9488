/*
 * Loads the user's order history from the server in pages of ten and passes each page to the
 * history view. getHistory restarts from the first page and replaces the list, loadMore appends
 * the next page, and updateOrder refreshes a single order in place. The two paging fields are
 * shared by these calls: a full page moves currentPage forward, a short page marks it as lastPage,
 * and getPosition turns currentPage into the request offset. Requests run on the IO scheduler and
 * their results are delivered on the Android main thread.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetOrderData;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserOrders;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserOrdersData;
import by.fennozo.magicretouch.presenterInterfaces.HistoryInterface;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import com.arellomobile.mvp.InjectViewState;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

@InjectViewState
public class HistoryPresenter extends BasePresenter<HistoryInterface>{
    /**
     * Page size; a reply with fewer items than this is taken as the end of the list.
     */
    private final int ORDERS_PORTION = 10;

    /**
     * One-based number of the next page to request; getPosition converts it to an item offset.
     */
    private int currentPage = 1;
    /**
     * Page found to be the last one, or -1 while the end is unknown; loadMore stops once it equals
     * currentPage.
     */
    private int lastPage = -1;

    @Inject
    MagicRetouchApi retouchApi;
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Fills the injected fields from the application's Dagger component, so they are set before
     * any request method runs.
     */
    public HistoryPresenter() {
        App.getInstance().getAppComponent().inject(this);
    }

    /**
     * Reloads the history from the first page and hands the result to the view as a whole new
     * list, hiding the progress indicator on every outcome.
     */
    public void getHistory() {
        Timber.d("getHistory");
        // Resetting first makes getPosition return offset 0 and clears any end-of-list mark from
        // an earlier run.
        dropPages();

        retouchApi
                .getUserOrders(getPosition(), ORDERS_PORTION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<AnswerGetUserOrders>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Response<AnswerGetUserOrders> answer) {
                        Timber.d("onSuccess");
                        getViewState().showProgress(false);
                        // A failed status, an empty body or missing data is shown as a request
                        // error toast and leaves paging unchanged.
                        if (answer.isSuccessful() && answer.body() != null && answer.body().getData() != null) {
                            List<AnswerGetUserOrdersData> responseOrders = answer.body().getData();
                            // Example: a first reply of 10 orders moves currentPage to 2, so the
                            // next offset is 10; a reply of 7 sets lastPage to 1, which equals
                            // currentPage and ends paging.
                            if (responseOrders.size() < ORDERS_PORTION) {
                                // the last page has been reached
                                lastPage = currentPage;
                            } else {
                                // prepare for next page
                                currentPage++;
                            }

                            // An empty page still reaches the view here, replacing any earlier
                            // list.
                            getViewState().setRecyclerView(responseOrders);
                        } else {
                            getViewState().showToast(R.string.toast_request_error);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("onError = " + e.getMessage());
                        getViewState().showProgress(false);
                        getViewState().showToast(R.string.toast_request_error);
                    }
                });
    }

    /**
     * Returns paging to its starting state: page 1 with the end of the list unknown.
     */
    private void dropPages() {
        currentPage = 1;
        lastPage = -1;
    }

    /** Called when it's needed append data to current list. */
    public void loadMore() {
        // Requests the page at the current offset and appends it; errors and unsuccessful replies
        // are only logged, so the shown list stays as it is.
        Timber.d(String.format("loadMore. page current = %s, page last = %s",
                currentPage, lastPage));
        // Once a short page has been seen, currentPage is no longer advanced, so this check stops
        // every later request until getHistory resets paging.
        if (currentPage == lastPage) {
            // the end of the list has reached
            return;
        }

        retouchApi
                .getUserOrders(getPosition(), ORDERS_PORTION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<AnswerGetUserOrders>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Response<AnswerGetUserOrders> answer) {
                        Timber.d("loadMore. onSuccess");
                        if (answer.isSuccessful() && answer.body() != null && answer.body().getData() != null) {
                            List<AnswerGetUserOrdersData> orders = answer.body().getData();
                            if (orders.size() < ORDERS_PORTION) {
                                // the last page has been reached
                                lastPage = currentPage;
                            } else {
                                // prepare for next page
                                currentPage++;
                            }

                            // An empty page still ends paging above but sends nothing to the view.
                            if (orders.size() != 0) {
                                getViewState().addMoreOrders(orders);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("loadMore. onError = " + e.getMessage());
                    }
                });
    }

    /**
     * Fetches one order by its outer id and swaps it into the view's list at positionInList;
     * failures and errors leave the list unchanged, and paging is not touched.
     */
    public void updateOrder(final int positionInList, String orderOuterId) {
        retouchApi
                .getUserOrderById(orderOuterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<AnswerGetOrderData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Response<AnswerGetOrderData> answer) {
                        if (answer != null && answer.isSuccessful()
                                && answer.body() != null && answer.body().getData() != null) {
                            getViewState().updateOrderInList(positionInList, answer.body().getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Converts the one-based page to an item offset, e.g. page 3 with a portion of 10 gives (3 -
     * 1) * 10 = 20.
     */
    private int getPosition() {
        return (currentPage - 1) * ORDERS_PORTION;
    }
}
