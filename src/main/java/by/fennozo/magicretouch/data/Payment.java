/*
 * Buys in-app currency packs through the Play billing library and credits them to the user's
 * balance on the server. Construction starts the billing connection, and each finished setup
 * consumes any purchases still owned. A purchase goes from getDetailsForBuying to buy, which opens
 * the billing screen; onPurchasesUpdated then refills the server balance for the matching currency
 * model and consumes the purchase. Server calls run on the io scheduler and report on the main
 * thread. A fetched balance is stored and all purchase listeners are told, while failures go to
 * the single buy-money listener.
 */
package by.fennozo.magicretouch.data;

import android.app.Activity;
import android.support.annotation.Nullable;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.models.answersRest.AnswerAccepted;
import by.fennozo.magicretouch.data.models.answersRest.AnswerCurrency;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetBalance;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

public class Payment implements BillingClientStateListener, PurchasesUpdatedListener {
    
    /**
     * Currency packs looked up by SKU in getModel; empty until setCurrencies is called.
     */
    private List<AnswerCurrency.CurrencyModel> currencies = new ArrayList<>();
    private BillingClient billingClient;
    /**
     * Balance held on the client, set from a server fetch or by updateBalanceManually.
     */
    private double userBalance;
    private SharedPreferencesHelper sharedPreferencesHelper;
    private MagicRetouchApi retouchApi;
    /**
     * All are told after each balance change; the list allows duplicates, so a listener added
     * twice is called twice.
     */
    private List<OnInAppHasBeenPurchasedListener> listeners = new ArrayList<>();
    /**
     * Only one at a time: adding another replaces it.
     */
    private OnBillingBuyMoneyListener onBillingBuyMoneyListener;

    public List<AnswerCurrency.CurrencyModel> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(List<AnswerCurrency.CurrencyModel> currencies) {
        this.currencies = currencies;
    }

    public double getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(double userBalance) {
        this.userBalance = userBalance;
    }

    public Payment(SharedPreferencesHelper sharedPreferencesHelper, MagicRetouchApi retouchApi) {
        this.sharedPreferencesHelper = sharedPreferencesHelper;
        this.retouchApi = retouchApi;
        getCachedValues();
        // Setup is asynchronous; its result arrives later in onBillingSetupFinished.
        setBillingClient();
    }

    private void getCachedValues(){
    }

    /**
     * Инициализация
     */
    protected void setBillingClient(){
        Timber.d("setBillingClient");
        // Passing this as the purchases listener routes every billing flow result to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(App.getInstance()).setListener(this).build();
        billingClient.startConnection(this);
    }

    /**
     * потребить все имеющиеся покупки
     */
    private void consumeInApps(){
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        Timber.d("consumeInApps. purchases = " + (purchases == null ? 0 : purchases.size()));
        // Consuming each owned item lets the same SKU be bought again; a null list counts as none.
        if (purchases != null)
            for (Purchase p : purchases)
                consumeInApp(p);

    }

    @Override
    public void onBillingSetupFinished(int i) {
        Timber.d("onBillingSetupFinished = " + i);

        // Runs on every setup result whatever the code i is, including after each reconnect from
        // onBillingServiceDisconnected.
        consumeInApps();
    }

    @Override
    public void onBillingServiceDisconnected() {
        Timber.d("onBillingServiceDisconnected");
        // запускаем соединение пока не получим его
        billingClient.startConnection(this);
    }

    /**
     * Результат после того, как пользователь нажал на покупку, выбрал способ
     * списания средств и в итоге был обратно возвращён в наше приложение
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        Timber.d("onPurchasesUpdate. responseCode = " + responseCode);

        // если ошибок нет, то списываем средства и дополняем их на сервере.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null && purchases.size() > 0) {
            // Only the first purchase in the list is credited and consumed here.
            Purchase purchase = purchases.get(0);
            // The server refill is requested before the consume request is sent. If no model has
            // this SKU, getModel returns null and refillBalance fails on its first read of it.
            refillBalance(getModel(purchase.getSku()));
            consumeInApp(purchase);
        }

    }

    /**
     * Получить информацию о выбранной покупке по её sku
     */
    private AnswerCurrency.CurrencyModel getModel(String sku) {
        // Linear search by purchase name; if two models share it, the first in the list wins.
        for (AnswerCurrency.CurrencyModel m : currencies)
            if (m.getPurchaseName().equals(sku)) return m;
        return null;
    }

    /**
     * Списать покупку с аккаунта пользователя
     */
    private void consumeInApp(Purchase purchase) {
        Timber.d("consumeInApp. sku = " + purchase.getSku());
        // The consume result only goes to the log and is not retried here.
        billingClient.consumeAsync(purchase.getPurchaseToken(),
                (responseCode, purchaseToken) -> Timber.d("consumeInApp. response code = " + responseCode));
    }

    public void addOnInAppHasBeenPurchasedListener(OnInAppHasBeenPurchasedListener v) {
        listeners.add(v);
    }

    public void removeOnInAppHasBeenPurchasedListener(OnInAppHasBeenPurchasedListener v) {
        listeners.remove(v);
    }

    public void addOnBillingBuyMoneyListener(OnBillingBuyMoneyListener v){
        onBillingBuyMoneyListener = v;
    }

    public void removeOnBillingBuyMoneyListener(){
        onBillingBuyMoneyListener = null;
    }

    /**
     * Получить данные по внутри аппной покупке
     */
    public void getDetailsForBuying(Activity activity, AnswerCurrency.CurrencyModel currency, OnBillingBuyMoneyListener listener) {
        Timber.d("getDetailsForBuying " + currency.getPurchaseName());

        // Details are asked for this one SKU only, so the callback takes the element at index 0.
        List<String> list = new ArrayList<>(1);
        list.add(currency.getPurchaseName());
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setType(BillingClient.SkuType.INAPP);
        builder.setSkusList(list);
        billingClient.querySkuDetailsAsync(builder.build(),
                (responseCode, skuDetailsList) -> {
                    Timber.d("getDetailsForBuying. responseCode " + responseCode);
                    // On any other response code nothing is launched and no listener is told.
                    if (responseCode == BillingClient.BillingResponse.OK)
                        buy(activity, skuDetailsList.get(0), currency, listener);
                });
    }

    /**
     * The outcome of the purchase arrives later through onPurchasesUpdated, not from this method.
     */
    private void buy(Activity activity, SkuDetails skuDetails,
                     AnswerCurrency.CurrencyModel currency, OnBillingBuyMoneyListener listener) {
        Timber.d("buy " + skuDetails.getSku());
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        // This code only says whether the flow could start, and it is only logged.
        int resp = billingClient.launchBillingFlow(activity, flowParams);
        Timber.d("buy. responseCode " + resp);
    }

    /**
     * пополнить баланс на сервере и обновить соответственно
     */
    public void refillBalance(AnswerCurrency.CurrencyModel currency) {
        Timber.d("refillBalance");
        Timber.d("refillBalance. value = " + currency.getAppCurrency());
        // Sends the pack's app-currency amount; on success the balance is fetched again from the
        // server rather than added locally.
        retouchApi.refillBalance(currency.getAppCurrency())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<AnswerAccepted>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Response<AnswerAccepted> answerAcceptedResponse) {
                        Timber.d("refillBalance onSuccess = " + answerAcceptedResponse.isSuccessful());
                        // An unsuccessful response and a thrown error both lead to
                        // onRefillBalanceError.
                        if (answerAcceptedResponse.isSuccessful()) updateBalance(currency);
                        else if (onBillingBuyMoneyListener != null)
                            onBillingBuyMoneyListener.onRefillBalanceError(currency);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("refillBalance onError");
                        if (onBillingBuyMoneyListener != null)
                            onBillingBuyMoneyListener.onRefillBalanceError(currency);
                    }
                });
    }

    /**
     * currency may be null; then errors are silent, because both error paths check it before
     * calling the listener.
     */
    public void updateBalance(AnswerCurrency.CurrencyModel currency){
        Timber.d("updateBalance");
        retouchApi.getBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<AnswerGetBalance>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Response<AnswerGetBalance> response){
                        Timber.d("updateBalance onSuccess = " + response.isSuccessful());
                        // A successful response with no body is treated like a failure.
                        if (response.isSuccessful() && response.body()!= null){
                            setUserBalance(response.body().getData().getAppCurrencyBalance());
                            notifyListeners();
                        }
                        else if(onBillingBuyMoneyListener != null && currency != null)
                            onBillingBuyMoneyListener.onUpdateBalanceError(currency);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("updateBalance onError");
                        if (onBillingBuyMoneyListener != null && currency != null)
                            onBillingBuyMoneyListener.onUpdateBalanceError(currency);
                    }
                });
    }

    /**
     * Takes a balance obtained elsewhere and notifies listeners exactly as a fetched one would,
     * with no server call.
     */
    public void updateBalanceManually(double balance){
        setUserBalance(balance);
        notifyListeners();
    }

    /**
     * Listeners run on the caller's thread; from updateBalance that is the main thread, through
     * observeOn.
     */
    private void notifyListeners(){
        Timber.d("notifyListeners");
        for (OnInAppHasBeenPurchasedListener v : listeners)
            v.onInAppSuccessfullPurchasing();
    }

    /**
     * Called after every balance change, from a server fetch or a manual update.
     */
    public interface OnInAppHasBeenPurchasedListener {
        void onInAppSuccessfullPurchasing();
    }

    /**
     * Gets the currency pack whose server refill or balance fetch failed.
     */
    public interface OnBillingBuyMoneyListener{
        void onRefillBalanceError(AnswerCurrency.CurrencyModel currency);
        void onUpdateBalanceError(AnswerCurrency.CurrencyModel currency);
    }
}
