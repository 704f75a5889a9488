/*
 * Plays the push server by building RemoteMessage data messages and handing them straight to the
 * app's messaging service, then reads what the Robolectric notification manager holds. Before each
 * test, createService makes the io scheduler run inline, builds a fresh service and takes the
 * shadow of the notification manager; after each test, reset restores the schedulers and tears
 * Glide down. push passes a message built by message to the service and then idles the main
 * looper, so anything the service posts to the main thread is done before the assertions. The
 * tests cover token storage and its use at login, balance refill notifications, and a finished
 * order's notification through its ready screen to the history.
 */
package by.fennozo.magicretouch;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserOrdersData;
import by.fennozo.magicretouch.firebase.MyFirebaseMessagingService;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.activities.OrderIsReadyActivity;
import by.fennozo.magicretouch.ui.dialogs.OpenSavedImageDialogFragment;
import by.fennozo.magicretouch.ui.fragments.HistoryDrawerFragment;
import by.fennozo.magicretouch.ui.widgets.BeforeAfterSliderView;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.RemoteMessage;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;


import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push server is played by handing RemoteMessages to the service. The app's io work
 * runs on the calling thread here, so a message that shows nothing is seen to show nothing.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = HistoryTest.MediaScanner.class)
public class PushTest extends AppTest {

    /**
     * Built anew before every test, so no state from one test's messages carries into the next
     * through this object.
     */
    private MyFirebaseMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void createService() {
        // The trampoline runs io work on the calling thread, so a message handled by the service
        // has finished its backend calls when onMessageReceived returns. Without it, a check that
        // nothing was shown could pass only because the work had not finished yet.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The shadow records every notification the app posts; size and getNotification below read
        // from it.
        notifications = shadowOf((NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void reset() {
        // Clears the io scheduler handler set in createService, so later tests run with the
        // default schedulers again.
        RxJavaPlugins.reset();
        // Releases Glide's global instance so the next test does not reuse one tied to this test's
        // application.
        Glide.tearDown();
    }

    @Test
    public void newTokenIsStoredAndSentAtTheNextLogin() {
        // The token is saved under push_token before any user has logged in; nothing is sent yet.
        service.onNewToken("push-1");
        assertEquals("push-1", prefs().getString("push_token", null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh id each run, so the Instagram login below is very unlikely to match a user left
        // by another test.
        String id = String.valueOf(System.nanoTime());
        main.onInstagramUserIdReceived(id);
        waitUntil(() -> main.findViewById(R.id.drawer) != null);
        // The backend's user for this login holds the stored token, which shows the login request
        // carried it.
        assertEquals("push-1", backend.userByLogin(id + "@instagram.com").getFirebaseToken());
    }

    @Test
    public void balanceRefillShowsTheAmount() {
        // A refill message without updatedFor must post nothing, whatever the currentBalance is.
        push("msgType", "balance_refill", "currentBalance", "25");
        assertEquals("no updatedFor: nothing", 0, notifications.size());
        push("msgType", "balance_refill", "currentBalance", "30", "updatedFor", "5");
        Notification notification = notifications.getNotification(MyFirebaseMessagingService.UPDATE_BALANCE_NOTIFICATION_ID);
        assertEquals(service.getString(R.string.notification_title_balance_update),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text comes from updatedFor, not from currentBalance: updatedFor "5" gives "+5$", and
        // the 30 does not appear.
        assertEquals("+5$", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void finishedOrderNotificationOpensItsReadyScreenThenHistory() {
        // Stores a login with balance 10 and returns the backend's id for that user, so orders can
        // be added for it.
        int user = storeLogin("p" + System.nanoTime() + "@vk.com", 10);
        int order = backend.addOrder(user, null, 3);
        backend.finishOrder(order, null);
        // The backend has no order 999999, so the service finds nothing to show and posts no
        // notification.
        push("msgType", "order_finished", "orderId", "999999");
        assertEquals("an unknown order: nothing", 0, notifications.size());
        String tag = String.valueOf(order);
        push("msgType", "order_finished", "orderId", tag);
        // Finished-order notifications are looked up by the order id as tag plus a fixed id, so
        // each order keeps its own notification instead of replacing the last one.
        Notification notification = notifications.getNotification(tag, MyFirebaseMessagingService.FINISH_ORDER_NOTIFICATION_ID);
        assertEquals(service.getString(R.string.notification_title_finish_order),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // EXTRA_PICTURE shows the notification carries a big picture, which is loaded for the
        // order.
        assertTrue("the order's image", notification.extras.containsKey(Notification.EXTRA_PICTURE));

        // two more finished orders whose requests overlap: each notification opens its own order
        int second = backend.addOrder(user, null, 3);
        int third = backend.addOrder(user, null, 3);
        backend.finishOrder(second, null);
        backend.finishOrder(third, null);
        // Handed over without idling the main looper, so this message's main-thread work is still
        // pending when the third order's message arrives; the loop then checks that each
        // notification's intent still holds its own order.
        service.onMessageReceived(message("msgType", "order_finished", "orderId", String.valueOf(second)));
        push("msgType", "order_finished", "orderId", String.valueOf(third));
        for (int id : new int[] {second, third}) {
            Notification other = notifications.getNotification(String.valueOf(id), MyFirebaseMessagingService.FINISH_ORDER_NOTIFICATION_ID);
            assertEquals(String.valueOf(id), ((AnswerGetUserOrdersData) shadowOf(other.contentIntent)
                    .getSavedIntent().getParcelableExtra("model")).getOrderId());
        }

        // The PendingIntent's saved intent is what Android would start when the user taps the
        // notification.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OrderIsReadyActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("is_from_notification", false));
        assertEquals(tag, ((AnswerGetUserOrdersData) intent.getParcelableExtra("model")).getOrderId());
        // Opens the ready screen exactly as the notification's tap would, with the same extras.
        OrderIsReadyActivity ready = Robolectric.buildActivity(OrderIsReadyActivity.class, intent).setup().get();
        assertNull("opened: the notification goes", notifications.getNotification(tag, 2));

        // history shows once the result is downloaded
        BeforeAfterSliderView slider = ready.findViewById(R.id.before_after_slider);
        // The download button needs the result bitmap, which the slider holds only once the image
        // has loaded.
        waitUntil(() -> slider.getBitmapDrawableForSharing() != null);
        // Mounted external storage, a media store provider and the write permission together let
        // the save go through, so the saved-image dialog can appear.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(HistoryTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ready.findViewById(R.id.download_btn).performClick();
        // The OpenSavedImageDialogFragment only appears after the save, so its presence marks the
        // download as done.
        waitUntil(() -> ready.getSupportFragmentManager().findFragmentByTag(OpenSavedImageDialogFragment.class.getName()) != null);
        ready.findViewById(R.id.history_btn).performClick();
        // The history button closes the ready screen and starts MainActivity, whose intent is read
        // next.
        assertTrue(ready.isFinishing());

        Intent history = shadowOf(ready).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), history.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, history).setup().get();
        // The history fragment is ready only once it has a view; a fragment without one is not
        // enough for the title check.
        waitUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HistoryDrawerFragment && f.getView() != null));
        // Two more idle steps let the toolbar title change after the fragment appears.
        idle(2);
        assertEquals(main.getString(R.string.fragment_history_title),
                ((android.widget.TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** The push server delivers a data message, and the main thread takes what it brings. */
    private void push(String... data) {
        service.onMessageReceived(message(data));
        // Runs what the service posted to the main thread, so its notification exists before the
        // caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads data as key, value pairs: an odd count fails at data[i + 1] with an
     * ArrayIndexOutOfBoundsException. "x" is only the message's destination.
     */
    private static RemoteMessage message(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("x");
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        return message.build();
    }
}
