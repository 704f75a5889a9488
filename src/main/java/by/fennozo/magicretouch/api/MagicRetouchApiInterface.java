/*
 * Declares the backend endpoints for Retrofit, which builds the implementation; the paths are
 * relative and resolve against the client's base URL. Every call takes its Auth header as an
 * argument, so the header format is decided entirely in MagicRetouchApi. Returning
 * Single<Response<T>> means a reply with an error status still arrives as a successful Single
 * whose Response reports the code. Network or conversion failures end the Single with an error,
 * and nothing is sent until it is subscribed.
 */
package by.fennozo.magicretouch.api;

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

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface MagicRetouchApiInterface {

    @GET("wp-json/magret/v1/status")
    Single<Response<AnswerServerStatus>> getServerStatus();

    /**
     * Login and register send the same LoginData body and differ only in the endpoint.
     */
    @POST("wp-json/magret/v1/auth")
    Single<Response<AnswerLogin>> login(@Header("Auth") String authHeader, @Body LoginData body);

    @POST("wp-json/magret/v1/users")
    Single<Response<AnswerRegister>> register(@Header("Auth") String authHeader, @Body LoginData body);

    @POST("wp-json/magret/v1/firebase")
    Single<Response<AnswerFirebaseSet>> sendFirebaseToken(@Header("Auth") String authHeader, @Body FirebaseId firebaseId);

    /**
     * start=0 and length=20 produce orders?start=0&length=20, on the same path that sendPhoto
     * posts to.
     */
    @GET("wp-json/magret/v1/orders")
    Single<Response<AnswerGetUserOrders>> getUserOrders(@Header("Auth") String authHeader, @Query("start") int queriesStart, @Query("length") int queriesLength);

    /**
     * Retrofit URL-encodes orderId before placing it in the path.
     */
    @GET("wp-json/magret/v1/orders/{orderId}")
    Single<Response<AnswerGetOrderData>>  getUserOrderById(@Header("Auth") String authHeader, @Path("orderId") String orderId);

    /**
     * Finishing an order is a GET that carries nothing but the header and the path.
     */
    @GET("wp-json/magret/v1/user_finish_order/{orderId}")
    Single<Response<AnswerAccepted>> finishOrder(@Header("Auth") String authHeader, @Path("orderId") String orderId);

    @POST("wp-json/magret/v1/order_request_remake/{orderId}")
    Single<Response<AnswerAccepted>> remakeOrder(@Header("Auth") String authHeader, @Path("orderId") String orderId, @Body RemakeOrderRequestModel body);

    /**
     * Rating updates use PUT on the same path that getUserOrderById reads with GET.
     */
    @PUT("wp-json/magret/v1/orders/{orderId}")
    Single<Response<AnswerAccepted>> setOrderRating(@Header("Auth") String authHeader, @Path("orderId") String orderId, @Body Rating rate);

    /**
     * HTTP header names are case-insensitive, so the lowercase name reaches the server as the same
     * header.
     */
    @GET("wp-json/magret/v1/services")
    Single<Response<AnswerGetServices>>  getServices(@Header("auth") String authHeader);

    @GET("wp-json/magret/v1/currency")
    Single<Response<AnswerCurrency>>  getCurrency(@Header("Auth") String authHeader);

    /**
     * Refill, balance update and balance read all take the user ID as a path segment. The update
     * and the read share one path and differ only by method.
     */
    @POST("wp-json/magret/v1/refill/{userId}")
    Single<Response<AnswerAccepted>> refillUserBalance(@Header("Auth") String authHeader, @Path("userId") String userId, @Body RefillBalanceRequestModel refillBody);

    @POST("wp-json/magret/v1/balance/{userId}")
    Single<Response<AnswerUpdateBalance>> updateUserBalance(@Header("Auth") String authHeader, @Path("userId") String userId, @Body UpdateBalanceRequestModel updateBalanceBody);

    @GET("wp-json/magret/v1/balance/{userId}")
    Single<Response<AnswerGetBalance>>  getUserBalance(@Header("Auth") String authHeader, @Path("userId") String userId);

    @GET("wp-json/magret/v1/users/{userId}")
    Single<Response<AnswerGetUserData>>  getUserInfo(@Header("Auth") String authHeader, @Path("userId") String userId);

    @PUT("wp-json/magret/v1/users/{userId}")
    Single<Response<AnswerUpdateUserData>>  updateUserData(@Header("Auth") String authHeader, @Path("userId") String userId, @Body UserData userData);

    @POST("wp-json/magret/v1/orders")
    @Streaming
    Single<Response<AnswerSendPhoto>> sendPhoto(@Header("Auth") String authHeader, @Body ImageData imageData);

    /**
     * Deactivation is a GET that carries only the Auth header.
     */
    @GET("wp-json/magret/v1/deactivate_account")
    Single<Response<AnswerBase>> deleteAccount(@Header("Auth") String authHeader);
}
