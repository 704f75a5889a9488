/*
 * Wraps each MagicRetouchApiInterface call, building the Auth header value and the request body
 * model so callers pass only plain strings. The header takes one of three forms: the fixed key
 * alone, the key plus the session token read from SharedPreferencesHelper, or the key plus a token
 * passed in. The helper is injected from the app's component in the constructor, so App must have
 * finished initDagger first. The token and user ID are read when a wrapper method is called, not
 * when the returned Single is subscribed, so a Single built earlier keeps the values it read then.
 */
package by.fennozo.magicretouch.api;

import android.support.annotation.NonNull;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.data.models.FirebaseId;
import by.fennozo.magicretouch.data.models.ImageData;
import by.fennozo.magicretouch.data.models.LoginData;
import by.fennozo.magicretouch.data.models.Rating;
import by.fennozo.magicretouch.data.models.RefillBalanceRequestModel;
import by.fennozo.magicretouch.data.models.RemakeOrderRequestModel;
import by.fennozo.magicretouch.data.models.UpdateBalanceRequestModel;
import by.fennozo.magicretouch.data.models.UserData;
import by.fennozo.magicretouch.data.models.answersRest.AnswerAccepted;
import by.fennozo.magicretouch.data.models.answersRest.AnswerBase;
import by.fennozo.magicretouch.data.models.answersRest.AnswerCurrency;
import by.fennozo.magicretouch.data.models.answersRest.AnswerFirebaseSet;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetBalance;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetOrderData;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetServices;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserData;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserOrders;
import by.fennozo.magicretouch.data.models.answersRest.AnswerLogin;
import by.fennozo.magicretouch.data.models.answersRest.AnswerRegister;
import by.fennozo.magicretouch.data.models.answersRest.AnswerSendPhoto;
import by.fennozo.magicretouch.data.models.answersRest.AnswerServerStatus;
import by.fennozo.magicretouch.data.models.answersRest.AnswerUpdateBalance;
import by.fennozo.magicretouch.data.models.answersRest.AnswerUpdateUserData;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;
import by.fennozo.magicretouch.storage.SharedPreferencesTag;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

public class MagicRetouchApi {

    public static final String HOST = "https://backend.example";
    /**
     * Sent alone by login, register, currency and the user-ID calls, and used as the prefix of
     * every token header.
     */
    private static final String AUTH_HEADER = "YOUR_AUTH_KEY";

    private MagicRetouchApiInterface magicRetouchApiInterface;
    
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;

    public MagicRetouchApi(MagicRetouchApiInterface magicRetouchApiInterface) {
        // App.getInstance() stays null until App.onCreate runs, so constructing this earlier fails
        // here.
        App.getInstance().getAppComponent().inject(this);
        this.magicRetouchApiInterface = magicRetouchApiInterface;
    }

    public Single<Response<AnswerServerStatus>> getServerStatus() {
        return magicRetouchApiInterface.getServerStatus();
    }

    public Single<Response<AnswerLogin>> login(String login, String password) {
        return magicRetouchApiInterface.login(AUTH_HEADER, new LoginData(login, password));
    }

    public Single<Response<AnswerRegister>> register(String login, String password) {
        return magicRetouchApiInterface.register(AUTH_HEADER, new LoginData(login, password));
    }

    /**
     * Uses the caller's token rather than the one stored in preferences.
     */
    public Single<Response<AnswerFirebaseSet>> sendFirebaseToken(String token, String  firebaseToken) {
        return magicRetouchApiInterface.sendFirebaseToken(getAuthHeader(token), new FirebaseId(firebaseToken));
    }

    public Single<Response<AnswerGetUserOrders>> getUserOrders(int queriesStart, int queriesLength) {
        // Paging values pass unchanged into the start and length query parameters.
        return magicRetouchApiInterface.getUserOrders(getAuthHeader(), queriesStart, queriesLength);
    }

    public Single<Response<AnswerGetOrderData>> getUserOrderById(String orderId) {
        return magicRetouchApiInterface.getUserOrderById(getAuthHeader(), orderId);
    }

    public Single<Response<AnswerAccepted>>  finishOrder(String orderId) {
        return magicRetouchApiInterface.finishOrder(getAuthHeader(), orderId);
    }

    public Single<Response<AnswerAccepted>>  remakeOrder(String comment, String orderId) {
        // Takes the comment first but hands orderId first to the interface, which places it in the
        // path and the comment in the body.
        return magicRetouchApiInterface.remakeOrder(getAuthHeader(), orderId, new RemakeOrderRequestModel(comment));
    }

    public Single<Response<AnswerAccepted>> setOrderRating(String orderId, String rating) {
        return magicRetouchApiInterface.setOrderRating(getAuthHeader(), orderId, new Rating(rating));
    }

    public Single<Response<AnswerGetServices>> getOrderParams() {
        return magicRetouchApiInterface.getServices(getAuthHeader());
    }

    public Single<Response<AnswerCurrency>> getCurrency() {
        return magicRetouchApiInterface.getCurrency(AUTH_HEADER);
    }

    public Single<Response<AnswerAccepted>> refillBalance(String amount) {
        // The calls down to updateUserInfo send only the fixed key and put the stored user ID in
        // the path. With no stored ID, getUserID returns null, and Retrofit rejects a null path
        // value, so the call fails.
        return magicRetouchApiInterface.refillUserBalance(AUTH_HEADER, getUserID(), new RefillBalanceRequestModel(amount));
    }

    public Single<Response<AnswerUpdateBalance>> updateBalance(String balance) {
        return magicRetouchApiInterface.updateUserBalance(AUTH_HEADER, getUserID(), new UpdateBalanceRequestModel(balance));
    }

    public Single<Response<AnswerGetBalance>> getBalance() {
        return magicRetouchApiInterface.getUserBalance(AUTH_HEADER, getUserID());
    }

    public Single<Response<AnswerGetUserData>> getUserInfo() {
        return magicRetouchApiInterface.getUserInfo(AUTH_HEADER, getUserID());
    }

    public Single<Response<AnswerUpdateUserData>> updateUserInfo(String language, String email, String name) {
        return magicRetouchApiInterface.updateUserData(AUTH_HEADER, getUserID(), new UserData(language, email, name));
    }

    public Single<Response<AnswerSendPhoto>> sendPhoto(String photoBase64, String comment, String fileName,  List<Integer> retouchServices) {
        // The image travels as a Base64 string inside the JSON ImageData body, together with the
        // comment, the file name and the retouchServices list.
        return magicRetouchApiInterface.sendPhoto(getAuthHeader(), new ImageData(photoBase64, comment, fileName, retouchServices));
    }

    public Single<Response<AnswerBase>> deleteAccount() {
        return magicRetouchApiInterface.deleteAccount(getAuthHeader());
    }

    @NonNull
    private String getAuthHeader() {
        // With no stored token the value ends in a comma and a space. For example, key K gives "K,
        // " with no token and "K, t1" with token t1.
        return AUTH_HEADER + ", " + sharedPreferencesHelper.get(SharedPreferencesTag.TOKEN, "");
    }

    private String getUserID() {
        return sharedPreferencesHelper.get(SharedPreferencesTag.USER_ID, null);
    }

    private String getAuthHeader(String token) {
        return AUTH_HEADER + ", " + token;
    }


}
