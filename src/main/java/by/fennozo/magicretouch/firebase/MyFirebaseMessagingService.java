/*
 * Receives Firebase push messages and turns them into system notifications. onCreate fills the two
 * injected fields from the app component, and onNewToken saves each new token to shared
 * preferences. onMessageReceived reads only the data map and branches on msgType. A balance refill
 * posts a fixed-id notification at once. A finished order goes through loadOrder, which fetches
 * the order and its origin image off the main thread, then posts a picture notification that opens
 * OrderIsReadyActivity. Both kinds post to one channel id, which is registered on Android O and
 * later just before each notify.
 */
package by.fennozo.magicretouch.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.IntentExtras;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserOrdersData;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;
import by.fennozo.magicretouch.storage.SharedPreferencesTag;
import by.fennozo.magicretouch.ui.activities.OrderIsReadyActivity;
import by.fennozo.magicretouch.utils.Utils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Both stay null until onCreate injects them, so only code that runs after onCreate may read
     * them.
     */
    @Inject MagicRetouchApi retouchApi;
    @Inject SharedPreferencesHelper sharedPreferencesHelper;

    /** Тип сообщения об успешном пополнении баланса.*/
    private final String BALANCE_TYPE = "balance_refill";
    /** Тип сообщения об успешном завершении заказа.*/
    private final String FINISH_ORDER_TYPE = "order_finished";
    /** Id для показа уведомления об обновления баланса.*/
    public static final int UPDATE_BALANCE_NOTIFICATION_ID = 1;
    /** Id для показа уведомления об успешном завершении заказа.*/
    public static final int FINISH_ORDER_NOTIFICATION_ID = 2;

    @Override
    public void onCreate() {
        // Injection runs first so both fields are set by the time the token and message callbacks
        // use them.
        App.getInstance().getAppComponent().inject(this);
        super.onCreate();
    }

    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);
        Timber.d("newToken = " + token);
        // Stores the token, overwriting the previous one whenever it rotates.
        sharedPreferencesHelper.put(SharedPreferencesTag.PUSH_TOKEN, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Timber.d("onMessageReceived");
        if (remoteMessage != null && remoteMessage.getData() != null) {
            Timber.d("onMessageReceived. data = " + remoteMessage.getData().toString());
            final String title = remoteMessage.getData().get("title");
            final String body  = remoteMessage.getData().get("body");
            final String msgType = remoteMessage.getData().get("msgType");
            // A missing or unrecognised msgType matches neither branch, and the message is dropped
            // without any notification.
            if (msgType != null) {
                if (msgType.equals(BALANCE_TYPE)) {
                    /** currentBalance :: new value of user balance.*/
                    final String currentBalance = remoteMessage.getData().get("currentBalance");
                    /** updatedFor :: difference between old and new balance value.*/
                    final String updatedFor = remoteMessage.getData().get("updatedFor");
                    // Without updatedFor nothing is posted; with updatedFor "5" the text becomes
                    // "+5$", the value inserted exactly as sent.
                    if (updatedFor != null) {
                        showBalanceUpdatedNotification(getString(R.string.notification_title_balance_update), String.format("+%s$", updatedFor));
                    }
                } else if (msgType.equals(FINISH_ORDER_TYPE)) {
                    final String orderId =  remoteMessage.getData().get("orderId");
                    // A null or empty orderId skips the request entirely.
                    if (orderId != null && !orderId.isEmpty()) {
                        loadOrder(orderId);
                    }
                }
            }
        }
    }

    /**
     * Метод для получения информации о заказе.
     */
    private void loadOrder(final String orderId) {
        Timber.d("loadOrder. orderId = " + orderId);
        // One holder per request, written by the io-thread lambda and read on the main thread in
        // onSuccess, so pushes whose requests overlap each keep their own order.
        final AnswerGetUserOrdersData[] model = new AnswerGetUserOrdersData[1];
        // The order request and the image load form one chain: the order comes first, its origin
        // URL then feeds Utils.loadBitmapSingle, and only the bitmap reaches the observer.
        retouchApi.getUserOrderById(orderId).flatMap(response -> {
                    if (response != null && response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                        model[0] = response.body().getData();
                        return Utils.loadBitmapSingle(model[0].getOriginSrc());
                    }
                    // A failed or empty response makes the mapper return null, which RxJava 2
                    // turns into a NullPointerException sent to onError, so no notification
                    // appears.
                    return null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        Timber.d("loadOrder. onSuccess. bitmap загружен ? = " + ((bitmap != null) ? "да" : "нет"));
                        if (model[0] != null) {
                            showOrderFinishedNotification(model[0], bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged: a failed fetch or image load leaves this order
                        // without a notification, and nothing retries.
                        Timber.d("loadOrder. onError. = " + e.getMessage());
                    }
                });
    }

    /**
     * Метод для отображения уведомления об успешном завершении заказа.
     * @param model модель заказа.
     * @param bitmap изображение заказа.
     */
    private void showOrderFinishedNotification(final AnswerGetUserOrdersData model, final Bitmap bitmap) {
        // The balance notification uses this same channel id, so on Android O and later both share
        // one set of importance, sound and vibration settings.
        final String channelId = getString(R.string.notification_channel_common);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent resultIntent = new Intent(this, OrderIsReadyActivity.class);
        resultIntent.putExtra(IntentExtras.MODEL, model);
        resultIntent.putExtra(IntentExtras.IS_FROM_NOTIFICATION, true);
        // A service context has no activity task to join, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each order gets its own request code, so each notification carries its own model, and
        // FLAG_ONE_SHOT lets the intent fire once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, model.getOrderId().hashCode(), resultIntent, PendingIntent.FLAG_ONE_SHOT);
        // setDefaults and setPriority take effect only below Android O; from O on, the channel's
        // importance, sound and vibration decide instead.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.notification_title_finish_order))
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(resultPendingIntent);
        // Without a bitmap the notification shows the title only, with no expanded picture.
        if (bitmap != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // If the system service is unavailable, nothing is posted and the intent built above goes
        // unused.
        if (notificationManager == null) {
            return;
        }
        // Android fixes a channel's importance, sound and vibration when it is first created;
        // later calls with the same id leave them unchanged, so edits here reach only new installs
        // or a new channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Common", NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            // The pattern alternates off and on in milliseconds: wait 300, vibrate 300, wait 300.
            channel.setVibrationPattern(new long[]{300, 300, 300});
            if (uri != null) {
                channel.setSound(uri, new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build());

            }
            notificationManager.createNotificationChannel(channel);
        }
        // The order id as tag plus FINISH_ORDER_NOTIFICATION_ID key the notification, so orders
        // "a" and "b" show side by side while a second push for "a" replaces the first.
        notificationManager.notify(model.getOrderId(), FINISH_ORDER_NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Метод для отображения полученного уведомления об обновлении баланса.
     * @param title заголовок.
     * @param text текст.
     */
    private void showBalanceUpdatedNotification(final String title, final String text) {
        final String channelId = getString(R.string.notification_channel_common);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // No content intent is set, so tapping this notification opens no screen.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text)
                .setSound(uri)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // This registers the same channel as the order notification, and the rule there holds:
        // only the first creation fixes its settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Common",   NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{300, 300, 300});
            if (uri != null) {
                channel.setSound(uri, new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build());

            }
            notificationManager.createNotificationChannel(channel);
        }
        // A fixed id with no tag, so each new balance notification replaces any still shown; order
        // notifications carry a tag and never collide with it.
        notificationManager.notify(UPDATE_BALANCE_NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * These three overrides only delegate to the base class; handling for deleted messages, sent
     * messages or send errors would go here.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }
}
