/*
 * Covers the order history list, the order-ready screen and remaking an order, with a new user for
 * each test. seed creates twelve orders, oldest first in orders[], and the list shows them newest
 * first, so list position p holds orders[11 - p]. Tests open history through MainActivity, scroll
 * rows into view with holder and row, and drive the row menus, OrderIsReadyActivity and
 * CommentChangeActivity. Each activity is built on its own, so results go back by hand through
 * receiveResult. The MediaScanner shadow and MediaStoreProvider let saving a picture finish and
 * report SCANNED.
 */
package by.fennozo.magicretouch;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserOrdersData;
import by.fennozo.magicretouch.enums.BeforeAfterType;
import by.fennozo.magicretouch.ui.activities.CommentChangeActivity;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.activities.OrderIsReadyActivity;
import by.fennozo.magicretouch.ui.adapters.HistoryAdapter.CanceledViewHolder;
import by.fennozo.magicretouch.ui.adapters.HistoryAdapter.FinishedViewHolder;
import by.fennozo.magicretouch.ui.adapters.HistoryAdapter.InProgressViewHolder;
import by.fennozo.magicretouch.ui.adapters.HistoryAdapter.InWaitingViewHolder;
import by.fennozo.magicretouch.ui.dialogs.OpenSavedImageDialogFragment;
import by.fennozo.magicretouch.ui.fragments.HistoryDrawerFragment;
import by.fennozo.magicretouch.ui.widgets.BeforeAfterSliderView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static by.fennozo.magicretouch.standin.BackendStandIn.STATUS_FINISHED;
import static by.fennozo.magicretouch.standin.BackendStandIn.STATUS_IN_WORK;
import static by.fennozo.magicretouch.standin.BackendStandIn.STATUS_WAITING;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13-15: history, the order-ready screen and remake. The user has twelve orders that the
 * stand-in's operator calls put in mixed statuses; newest first: queue, waiting, finished,
 * cancelled, six in the queue, finished, cancelled.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = HistoryTest.MediaScanner.class)
public class HistoryTest extends AppTest {

    /**
     * The uri MediaScanner reports for every file; tests compare the intent that opens a saved
     * picture against it.
     */
    static final Uri SCANNED = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 77);

    /** The host's media scanner: Robolectric's never reports a file scanned. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener l) {
            // Calls back at once on the calling thread with the first path only, so the app's
            // after-scan step runs inside scanFile.
            l.onScanCompleted(paths[0], SCANNED);
        }
    }

    /** The host's media store, which Robolectric lacks: it numbers what it takes. */
    public static class MediaStoreProvider extends ContentProvider {
        private int count;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        /**
         * Each insert gets the next id on the given uri: 1, then 2, and so on. Queries give null,
         * and update and delete change no rows.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return ContentUris.withAppendedId(u, ++count); }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Backend ids in creation order: orders[0] is oldest and orders[11] newest, shown at position
     * 0.
     */
    private final int[] orders = new int[12];
    private MainActivity main;

    @Before
    public void seed() throws Exception {
        // The backend is static and kept across tests, so the login carries nanoTime to give each
        // test a new user and its own orders.
        int user = storeLogin("h" + System.nanoTime() + "@vk.com", 50);
        for (int i = 0; i < 12; i++) orders[i] = backend.addOrder(user, null, 1 + i % 5);
        // finishOrder leaves orders 10, 9 and 1 waiting for the user. Accepting 9 and 1 makes them
        // finished, so 10 stays waiting at position 1. Orders 8 and 0 are cancelled and the rest
        // stay in the queue.
        for (int i : new int[]{10, 9, 1}) backend.finishOrder(orders[i], null);
        accept(orders[9]);
        accept(orders[1]);
        backend.cancelOrder(orders[8]);
        backend.cancelOrder(orders[0]);
        // Mounted storage, and a provider under the media store's authority, let saving to
        // Pictures and inserting into the media store work.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDownGlide() {
        // Glide holds one instance for the process; tearing it down lets the next test start with
        // a new one.
        Glide.tearDown();
    }

    @Test
    public void historyShowsTenOrdersAtATimeEachRowByItsStatus() {
        RecyclerView list = openHistory();
        // Only the first page of ten out of twelve orders is loaded.
        assertEquals(10, list.getAdapter().getItemCount());
        Class<?>[] types = {InProgressViewHolder.class, InWaitingViewHolder.class, FinishedViewHolder.class, CanceledViewHolder.class};
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], holder(list, i).getClass());
            // Every order was created during this test, so each header is today's date, from the
            // current time in seconds.
            assertEquals(Utils.getDate((int) (System.currentTimeMillis() / 1000)),
                    ((TextView) row(list, i).findViewById(R.id.header)).getText().toString());
        }
        // the endless turn has moved the icon (animators here run to their end value at once)
        assertNotEquals(0f, row(list, 0).findViewById(R.id.progress).getRotation(), 0f);
        // a row bound again, as the list does, keeps one turn (counted before the host's frames
        // end them)
        RecyclerView.ViewHolder turningRow = holder(list, 0);
        // Bind once, count, bind again: an equal count shows a rebind replaces the row's rotation
        // rather than adding a second one.
        list.getAdapter().bindViewHolder(turningRow, 0);
        int turning = AnimationHandler.getAnimationCount();
        list.getAdapter().bindViewHolder(turningRow, 0);
        assertEquals(turning, AnimationHandler.getAnimationCount());
        BeforeAfterSliderView slider = row(list, 2).findViewById(R.id.before_after_slider);
        // Position 2 is finished, so its slider must load an image to share.
        waitUntil(() -> slider.getBitmapDrawableForSharing() != null);

        // Bringing position 9, the page's last row, into view loads the next page, which adds the
        // two oldest orders.
        row(list, 9);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(CanceledViewHolder.class, holder(list, 11).getClass());
        // After more looper time no further request adds rows, since a page shorter than ten ends
        // the list.
        idle(2);
        assertEquals("a short page ends the list", 12, list.getAdapter().getItemCount());
        ViewGroup back = row(list, 10).findViewById(R.id.before_after_slider);
        // Position 10 is bound into a reused view, which must still hold exactly one shutter
        // container.
        assertEquals("a rebound row holds one shutter", 1, IntStream.range(0, back.getChildCount())
                .filter(i -> back.getChildAt(i).getId() == R.id.shutter_container).count());

        // bound to an order whose result has not come, the row's shutter is dragged
        BeforeAfterSliderView loading = (BeforeAfterSliderView) back;
        // The url names a file the backend lacks, so the images never arrive; a move to half the
        // width must still shift the shutter's left margin.
        String src = backend.baseUrl() + "/missing.jpg";
        loading.setSlider(BeforeAfterType.ORDER_IS_READY_IN_HISTORY, src, src);
        idle(1);
        View shutter = loading.findViewById(R.id.shutter_container);
        int left = ((ViewGroup.MarginLayoutParams) shutter.getLayoutParams()).leftMargin;
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, loading.getWidth() / 2f, 1, 0));
        assertNotEquals(left, ((ViewGroup.MarginLayoutParams) shutter.getLayoutParams()).leftMargin);
    }

    /** A reply without the remade list or the finish date (an order not finished yet). */
    @Test
    public void anOrderWithMissingKeysReadsAndTravels() {
        // The JSON lacks the remade list and finish date keys, as an unfinished order's reply
        // does. Parsing and the parcel round trip must cope, and the finish date comes back null.
        AnswerGetUserOrdersData order = new Gson().fromJson("{\"order_id\":\"5\",\"date_created\":1,"
                + "\"finished_src\":\"done.jpg\",\"isRemade\":true}", AnswerGetUserOrdersData.class);
        assertEquals("done.jpg", order.getFinishedSrc());
        Parcel parcel = Parcel.obtain();
        order.writeToParcel(parcel, 0);
        // Parcel reads from its current position, so it is rewound to 0 after writing.
        parcel.setDataPosition(0);
        AnswerGetUserOrdersData passed = AnswerGetUserOrdersData.CREATOR.createFromParcel(parcel);
        assertEquals("5", passed.getOrderId());
        assertEquals(Integer.valueOf(1), passed.getDateCreated());
        assertNull(passed.getDateFinished());
    }

    @Test
    public void rowMenusDownloadShareChangeAndContactUs() {
        RecyclerView list = openHistory();
        openRow(list, 2);
        // The finished row's menu titles in order, with nothing chosen.
        assertEquals(Arrays.asList("Download", "Change", "Share"), pick(row(list, 2), null));
        waitUntil(() -> ((BeforeAfterSliderView) row(list, 2).findViewById(R.id.before_after_slider)).getBitmapDrawableForSharing() != null);
        pick(row(list, 2), "Download");
        // Asked from the history fragment, so the support library packs the fragment's index into
        // the upper bits and the low 16 bits hold 8. grant passes the full code back so it reaches
        // the fragment.
        int request = shadowOf(main).getLastRequestedPermission().requestCode;
        assertEquals(8, request & 0xffff);
        grant(main, request);
        // The picture is saved under Pictures/MagicRetouch, named after the order id.
        assertTrue(saved(orders[9]).isFile());
        // The saved-picture dialog lives in the history fragment's child manager; its open button
        // views the uri the scan reported.
        open(history().getChildFragmentManager());
        assertEquals(SCANNED, started(main).getData());

        pick(row(list, 2), "Share");
        assertEquals(Intent.ACTION_SEND, started(main).getAction());

        pick(row(list, 2), "Change");
        // Change starts CommentChangeActivity for result, with request 10 in the low 16 bits.
        IntentForResult change = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10, change.requestCode & 0xffff);
        CommentChangeActivity comment = Robolectric.buildActivity(CommentChangeActivity.class, change.intent).setup().get();
        ((EditText) comment.findViewById(R.id.comment_edit)).setText("Brighter");
        click(comment, R.id.send_btn);
        waitUntil(comment::isFinishing);
        // The comment screen's result is handed back; after the refresh, position 2 must show the
        // in-progress row.
        shadowOf(main).receiveResult(change.intent, shadowOf(comment).getResultCode(), null);
        waitUntil(() -> holder(list, 2) instanceof InProgressViewHolder);

        // A cancelled row offers only Contact us. The mail intent sits inside a chooser's
        // EXTRA_INTENT, with the order id in its subject.
        assertEquals(Arrays.asList("Contact us"), pick(row(list, 3), "Contact us"));
        Intent mail = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@magicretouch.example", mail.getDataString());
        assertEquals("Order " + orders[8], mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void readyScreenDownloadsRatesSharesAndReturnsToRefreshedRow() {
        RecyclerView list = openHistory();
        // Position 1 is orders[10], the one waiting for the user.
        IntentForResult opened = openRow(list, 1);
        OrderIsReadyActivity ready = showReady(opened.intent);
        BeforeAfterSliderView slider = ready.findViewById(R.id.before_after_slider);
        // The before image has width. Expand raises the slider's height and shows the collapse
        // button; a second tap restores the height and shows expand.
        assertTrue(slider.getImageBeforeWidth() > 0);
        int height = slider.getLayoutParams().height;
        click(ready, R.id.expand_or_collapse_btn);
        assertTrue(slider.getLayoutParams().height > height && shown(ready, R.id.collapse_btn_container));
        click(ready, R.id.expand_or_collapse_btn);
        assertTrue(slider.getLayoutParams().height == height && shown(ready, R.id.expand_btn_container));

        click(ready, R.id.download_btn);
        // Started from an activity, so the request code is 8 with no packing. A denial saves
        // nothing and sets no result intent.
        assertEquals(8, shadowOf(ready).getLastRequestedPermission().requestCode);
        ready.onRequestPermissionsResult(8, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        assertNull(shadowOf(ready).getResultIntent());
        grant(ready, 8);
        open(ready.getSupportFragmentManager());
        // Downloading from the ready screen accepts the order, moving it from waiting to finished.
        assertEquals(STATUS_FINISHED, backend.order(orders[10]).getStatus());
        assertTrue(saved(orders[10]).isFile());
        assertEquals(SCANNED, started(ready).getData());

        // With a refused token the rating fails: the buttons come back and the backend stores no
        // rating.
        String token = token("refused");
        click(ready, R.id.dislike_btn);
        waitUntil(() -> shown(ready, R.id.mark_container));
        assertTrue("a refused rating brings the buttons back", shown(ready, R.id.mark_container_buttons));
        assertNull(backend.order(orders[10]).getRating());
        // With the old token back, like succeeds, the buttons hide, and the backend stores "Like".
        token(token);
        click(ready, R.id.like_btn);
        waitUntil(() -> shown(ready, R.id.marked_text));
        assertFalse(shown(ready, R.id.mark_container_buttons));
        assertEquals("Like", backend.order(orders[10]).getRating());

        click(ready, R.id.share_btn);
        Intent share = started(ready);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        while (started(ready) != null) ;
        click(ready, R.id.history_btn);
        assertTrue(ready.isFinishing());
        // Opened from the list rather than a notification, so history_btn only finishes the screen
        // and starts nothing.
        assertNull("not from a notification: only closes", started(ready));
        shadowOf(main).receiveResult(opened.intent, shadowOf(ready).getResultCode(), shadowOf(ready).getResultIntent());
        // The returned result makes the list refresh position 1 into a finished row.
        waitUntil(() -> holder(list, 1) instanceof FinishedViewHolder);
    }

    @Test
    public void remakeNeedsCommentThenClosesCommentAndReadyScreens() {
        RecyclerView list = openHistory();
        IntentForResult opened = openRow(list, 1);
        OrderIsReadyActivity ready = showReady(opened.intent);
        click(ready, R.id.change_btn);
        IntentForResult change = shadowOf(ready).getNextStartedActivityForResult();
        CommentChangeActivity comment = Robolectric.buildActivity(CommentChangeActivity.class, change.intent).setup().get();
        click(comment, R.id.send_btn);
        // An empty comment is rejected with a toast before any request.
        assertEquals(comment.getString(R.string.toast_enter_comment), ShadowToast.getTextOfLatestToast());
        String token = token("refused");
        ((EditText) comment.findViewById(R.id.comment_edit)).setText("  Softer skin ");
        click(comment, R.id.send_btn);
        // The send button shows again once the refused reply is handled, and the order is still
        // waiting.
        waitUntil(() -> shown(comment, R.id.send_btn));
        assertEquals(comment.getString(R.string.toast_request_error), ShadowToast.getTextOfLatestToast());
        assertEquals(STATUS_WAITING, backend.order(orders[10]).getStatus());

        token(token);
        click(comment, R.id.send_btn);
        waitUntil(comment::isFinishing);
        assertEquals("Softer skin", backend.order(orders[10]).getComment());
        assertEquals(STATUS_IN_WORK, backend.order(orders[10]).getStatus());
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        // RESULT_OK from the comment screen makes the ready screen finish too, and its result goes
        // on to the list.
        shadowOf(ready).receiveResult(change.intent, Activity.RESULT_OK, null);
        assertTrue(ready.isFinishing());
        shadowOf(main).receiveResult(opened.intent, shadowOf(ready).getResultCode(), shadowOf(ready).getResultIntent());
        waitUntil(() -> holder(list, 1) instanceof InProgressViewHolder);
    }

    /** Starts as the returning user and opens the history from the drawer. */
    private RecyclerView openHistory() {
        // Starts with the login seed stored, so the main screen opens as a returning user.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.findViewById(R.id.drawer) != null);
        // Two seconds cover the main screen's delayed posts before navigating.
        idle(2);
        // performClick works on the drawer item while the drawer is closed, so the menu button is
        // not tapped.
        click(main, R.id.orders_history_btn);
        waitUntil(() -> history() != null && history().getView() != null);
        RecyclerView list = history().getView().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private Fragment history() {
        // Found by type among the activity's fragments; null until history has been added.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HistoryDrawerFragment) return f;
        return null;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Scrolls first, because findViewHolderForAdapterPosition gives null for a position that
        // is not laid out.
        list.scrollToPosition(position);
        idle(2);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static View row(RecyclerView list, int position) {
        return holder(list, position).itemView;
    }

    /** Taps the row's photo or slider, which opens the order-ready screen with request 9. */
    private IntentForResult openRow(RecyclerView list, int position) {
        View image = row(list, position).findViewById(R.id.image);
        (image != null ? image : row(list, position).findViewById(R.id.before_after_slider)).performClick();
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OrderIsReadyActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(9, opened.requestCode & 0xffff);
        // The intent carries the row's position and the order, which must be orders[11 -
        // position].
        assertEquals(position, opened.intent.getIntExtra("order_position_in_list", -1));
        AnswerGetUserOrdersData model = opened.intent.getParcelableExtra("model");
        assertEquals(String.valueOf(orders[11 - position]), model.getOrderId());
        return opened;
    }

    private static OrderIsReadyActivity showReady(Intent intent) {
        OrderIsReadyActivity ready = Robolectric.buildActivity(OrderIsReadyActivity.class, intent).setup().get();
        BeforeAfterSliderView slider = ready.findViewById(R.id.before_after_slider);
        // Waits for the slider's images, then runs eight seconds of looper time so delayed posts
        // and animations are done.
        waitUntil(() -> slider.getBitmapDrawableForSharing() != null);
        idle(8);
        return ready;
    }

    /** Opens the row's drop-down and taps the item with this title (null: none); gives the titles. */
    private static List<String> pick(View row, String title) {
        row.findViewById(R.id.arrow_dropdown).performClick();
        idle(2);
        // The drop-down is the latest popup, whose content is a ListView of MenuItems.
        ListView menu = (ListView) shadowOf(getApplication()).getLatestPopupWindow().getContentView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            titles.add(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString());
        // Taps the title's index in the list; null chooses nothing.
        if (title != null) menu.performItemClick(null, titles.indexOf(title), 0);
        idle(2);
        return titles;
    }

    /** The user allows storage access in the system's dialog. */
    private static void grant(Activity activity, int requestCode) {
        shadowOf(getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Shows the grant by calling the activity's result method directly with the given code.
        activity.onRequestPermissionsResult(requestCode, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        idle(2);
    }

    /** The last activity started, past the host's permission dialog. */
    private static Intent started(Activity activity) {
        Intent intent;
        // Skips the permission-request intents recorded when permissions were asked, giving null
        // when nothing else is queued.
        do intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** Taps open in the shown OpenSavedImageDialogFragment. */
    private static void open(FragmentManager manager) {
        String tag = OpenSavedImageDialogFragment.class.getName();
        // Waits for the dialog, which appears only after the save and the scan have finished.
        waitUntil(() -> manager.findFragmentByTag(tag) != null);
        ((OpenSavedImageDialogFragment) manager.findFragmentByTag(tag)).getDialog().findViewById(R.id.open_btn).performClick();
    }

    private static File saved(int orderId) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MagicRetouch/magic_retouch_" + orderId + ".jpg");
    }

    /** The user accepts the order's result, through the app's download call. */
    private static void accept(int orderId) throws Exception {
        // Calls the accept endpoint with the user's token in the Auth header as the app does, and
        // requires status 200.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl()
                + "/wp-json/magret/v1/user_finish_order/" + orderId).openConnection();
        c.setRequestProperty("Auth", "YOUR_AUTH_KEY, " + prefs().getString("token", null));
        assertEquals(200, c.getResponseCode());
    }

    /** Stores another token (one the stand-in refuses, or the old one back); gives the old one. */
    private static String token(String token) {
        // Commits at once, so the app's next request sends the new token.
        String old = prefs().getString("token", null);
        prefs().edit().putString("token", token).commit();
        return old;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(2);
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
