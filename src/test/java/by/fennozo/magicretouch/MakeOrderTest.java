/*
 * Robolectric tests of the photo grid, the order screen and the sending of an order. Before each
 * test mediaStore registers Robolectric's FakeMediaProvider, and putPhoto adds PNG photos with
 * rising DATE_ADDED values. open signs in, builds MakeOrderActivity from a tapped grid photo and
 * keeps main, order, list and pay in fields that click, row, rowSelected, terms and send read.
 * send drives AddCommentActivity, which the pay button starts, and keeps it in comment and
 * toComment, so a refused order can be sent again from the same screen. Results of started screens
 * are handed back by hand with receiveResult, and await advances the main looper's clock so that
 * delayed work runs.
 */
package by.fennozo.magicretouch;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import by.fennozo.magicretouch.standin.BackendStandIn;
import by.fennozo.magicretouch.ui.activities.AddCommentActivity;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.activities.MakeOrderActivity;
import by.fennozo.magicretouch.ui.activities.TermsOfUsageExtraActivity;
import by.fennozo.magicretouch.ui.dialogs.CancelOrderDialogFragment;
import by.fennozo.magicretouch.ui.dialogs.MinimalSumOfOrderDialogFragment;
import by.fennozo.magicretouch.ui.fragments.HelpDrawerFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9, 10 and 11: select a photo of the device's MediaStore (Robolectric's fake media
 * provider), make an order of the stand-in's services and send it to the stand-in, which charges
 * or refuses it. The static helpers take other tests to these screens.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MakeOrderTest extends AppTest {

    /**
     * Seconds since the epoch, shared by every test of the class; putPhoto raises it by one before
     * each use, so each photo gets a later DATE_ADDED than the one before and the newest-first
     * grid follows the order of the putPhoto calls.
     */
    private static long photoTime = System.currentTimeMillis() / 1000;
    /**
     * Set by open or by the test itself; the instance helpers read these fields, so open (or an
     * equivalent setup) must run first.
     */
    private MainActivity main;
    private MakeOrderActivity order;
    private RecyclerView list;
    private TextView pay;
    /**
     * The pay button's start request, kept so the comment screen's result can be handed back to
     * order with the same intent.
     */
    private IntentForResult toComment;
    /**
     * Null until the first send; JUnit makes a new instance for each test, so each test starts
     * without a comment screen.
     */
    private AddCommentActivity comment;

    @Before
    public void setUp() {
        // The fake provider must be in place before any putPhoto or any screen that queries the
        // media store.
        mediaStore();
    }

    /**
     * older is put first and newer second, so the newest-first grid shows older at position 1; its
     * tap must open MakeOrderActivity with older's path.
     */
    @Test
    public void photosShowNewestFirstAndOneOpensTheOrder() throws Exception {
        String older = putPhoto("older.png", 0xFF3366CC);
        putPhoto("newer.png", 0xFFCC6633);
        main = startMain("9101@vk.com", 20, true).get();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        await(() -> grid.getChildCount() == 2);
        // The grid must lay photos out in four columns on this screen size.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MakeOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(older, intent.getStringExtra("create_order_file_path"));
    }

    /**
     * Without the permission: first the request container; after a denial the settings link, which
     * opens this app's details screen; after a grant the empty-gallery placeholder.
     */
    @Test
    public void requestThenSettingsLinkThenEmptyGallery() {
        ActivityController<MainActivity> controller = startMain("9102@vk.com", 20, false);
        main = controller.get();
        View request = main.findViewById(R.id.need_permission_container);
        View settings = main.findViewById(R.id.open_app_settings_container);
        assertEquals(View.VISIBLE, request.getVisibility());
        assertEquals(View.GONE, settings.getVisibility());
        main.findViewById(R.id.request_permission_btn).performClick();
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The recorded request code and permission are passed back with a denial, as a user's
        // refusal would come.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A pause and resume follow the denial, and the settings link is then awaited.
        controller.pause().resume();
        await(() -> settings.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, request.getVisibility());
        settings.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.fromParts("package", main.getPackageName(), null), intent.getData());

        // granted in the settings; the gallery is empty
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        controller.pause().resume();
        await(() -> main.findViewById(R.id.placeholder_no_images).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, settings.getVisibility());

        // left before its delayed check: the next screen shows
        controller.pause().resume();
        DrawerTest.choose(main, R.id.help_btn);
        assertTrue(DrawerTest.shown(main) instanceof HelpDrawerFragment);
    }

    /**
     * Face rows, then body rows in grid mode; one body row is under the 1$ minimum, and the extras
     * raise the total afterwards.
     */
    @Test
    public void servicesToggleIntoAnOrder() throws Exception {
        open("10101@vk.com", 20, 0);
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals("Remove eye bags", ((TextView) row(0).findViewById(R.id.name)).getText().toString());
        click(R.id.body_tab);
        click(R.id.grid_type_btn);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The body tab holds 17 services, one more than the face tab's 16.
        assertEquals(17, list.getAdapter().getItemCount());
        tapRow(list, 1);
        assertTrue(rowSelected(1));
        // Body row 1 alone costs 0.7$.
        assertEquals("0.7$ - Pay", pay.getText().toString());

        // under 1$: yes goes on with 1$
        pay.performClick();
        tapInDialog(order, MinimalSumOfOrderDialogFragment.class, R.id.yes);
        IntentForResult next = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(AddCommentActivity.class.getName(), next.intent.getComponent().getClassName());
        // After yes, the 0.7$ total is passed on as the 1.0 minimum.
        assertEquals(1.0, next.intent.getDoubleExtra("sum", 0), 0);

        // the extra tab asks for its terms once
        terms(true).getChildAt(1).performClick();
        // Extra row 1 adds 3$: 0.7 + 3 = 3.7.
        assertEquals("3.7$ - Pay", pay.getText().toString());
        click(R.id.face_tab);
        click(R.id.more_tab);
        // After the terms were accepted once, going back to the extra tab starts no terms screen.
        assertNull(shadowOf(order).getNextStartedActivityForResult());

        // Back asks through CancelOrderDialogFragment; its yes must finish the order screen.
        order.onBackPressed();
        tapInDialog(order, CancelOrderDialogFragment.class, R.id.yes);
        assertTrue(order.isFinishing());
    }

    @Test
    public void totalFollowsTheTapsAndItsLimits() throws Exception {
        open("10102@vk.com", 20, 0);
        tapRow(list, 1);
        click(R.id.body_tab);
        tapRow(list, 0);
        // Face row 1 plus body row 0 make 1$.
        assertEquals("1$ - Pay", pay.getText().toString());
        click(R.id.face_tab);
        tapRow(list, 1);
        // A second tap on a selected row clears it.
        assertFalse(rowSelected(1));
        click(R.id.body_tab);
        tapRow(list, 0);
        // With no service selected the pay button is hidden.
        assertEquals(View.GONE, pay.getVisibility());

        // Declining the terms shows toast_extra and keeps the extra view hidden.
        terms(false);
        assertEquals(string(R.string.toast_extra), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, order.findViewById(R.id.extra_view).getVisibility());

        // 3 + 3 + 0.7 + 0.5 + 4 * 0.7 = 10$, too much for one order
        LinearLayout extras = terms(true);
        extras.getChildAt(0).performClick();
        extras.getChildAt(1).performClick();
        click(R.id.face_tab);
        tapRow(list, 1);
        tapRow(list, 2);
        click(R.id.body_tab);
        for (int i = 1; i <= 4; i++) tapRow(list, i);
        assertEquals("10$ - Pay", pay.getText().toString());
        pay.performClick();
        // The 10$ order is refused with toast_max_sum_of_order and starts no comment screen.
        assertEquals(string(R.string.toast_max_sum_of_order), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivityForResult());
    }

    @Test
    public void sentOrderArrivesChargedAndBothScreensClose() throws Exception {
        // other.png is put before open adds me.png, so me.png is newest at position 0 and photo 1
        // is other.png.
        putPhoto("other.png", 0xFFCC6633);
        int user = open("11101@vk.com", 20, 1);
        // chosen extra, body, face: the ids go face, body, extra
        terms(true).getChildAt(0).performClick();
        click(R.id.body_tab);
        tapRow(list, 1);
        click(R.id.face_tab);
        tapRow(list, 1);
        send("Only the face, please");
        // The comment screen finishing marks the end of the upload.
        await(() -> comment.isFinishing());

        BackendStandIn.Order sent = backend.lastOrder();
        File photo = new File(order.getIntent().getStringExtra("create_order_file_path"));
        assertEquals(user, sent.getUserId());
        // The backend must keep the service ids in the order face, body, extra, not the tap order.
        assertEquals(Arrays.asList(2, 18, 35), sent.getServiceIds());
        assertEquals("Only the face, please", sent.getComment());
        assertEquals(photo.getName(), sent.getFileName());
        // The uploaded bytes must equal the photo file exactly.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), sent.getPhoto());
        // 20 less the 4.4$ charged for the three services leaves 15.6.
        assertEquals(15.6, backend.user(user).getBalance(), 1e-9);
        assertEquals(string(R.string.toast_order_has_been_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        // The comment's RESULT_OK is handed to order by hand, which must then finish order as
        // well.
        shadowOf(order).receiveResult(toComment.intent, Activity.RESULT_OK, null);
        assertTrue(order.isFinishing());
        // The drawer shows the new balance, and the order history must list the one order.
        main.findViewById(R.id.menu_btn).performClick();
        assertEquals("15.6$", ((TextView) main.findViewById(R.id.drawer_balance_status_value)).getText().toString());
        main.findViewById(R.id.orders_history_btn).performClick();
        await(() -> ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildCount() == 1);
    }

    @Test
    public void commentNeededWithItsExtraAndARefusedUploadStays() throws Exception {
        // Balance 3, with extra row 1 to be ordered.
        int user = open("11102@vk.com", 3, 0);
        terms(true).getChildAt(1).performClick();
        // A single space counts as no comment while an extra is chosen, so toast_enter_comment
        // shows and nothing is sent.
        send(" ");
        assertEquals(string(R.string.toast_enter_comment), ShadowToast.getTextOfLatestToast());

        // meanwhile an order from another device takes the balance: the stand-in refuses this one
        HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl() + "/wp-json/magret/v1/orders").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Auth", BackendStandIn.AUTH_KEY + ", "
                + prefs().getString("token", ""));
        http.getOutputStream().write("{\"filebase64\":\"iVBORw0KGgo=\",\"services\":[35]}".getBytes("UTF-8"));
        assertEquals(200, http.getResponseCode());
        BackendStandIn.Order other = backend.lastOrder();

        send("Brighter");
        await(() -> string(R.string.toast_insufficient_funds).equals(ShadowToast.getTextOfLatestToast()));
        // other must remain the last order, so the refused order was not stored.
        assertEquals(other, backend.lastOrder());
        assertEquals(0, backend.user(user).getBalance(), 0);
        // The balance ends at 0 and the comment screen stays open for another try.
        assertFalse(comment.isFinishing());
    }

    private int open(String login, double balance, int photo) throws Exception {
        // Each call adds me.png, so the grid holds at least one photo.
        putPhoto("me.png", 0xFF3366CC);
        main = startMain(login, balance, true).get();
        order = openOrder(main, photo);
        list = order.findViewById(R.id.recycler_view);
        pay = order.findViewById(R.id.pay_btn);
        // Returns the backend id of the signed-in user, for the balance and order checks.
        return backend.userByLogin(login).getId();
    }

    /** Opens the extra tab, which first shows its terms: accepts them or goes back. */
    private LinearLayout terms(boolean accept) {
        click(R.id.more_tab);
        // The extra tab starts the terms screen for a result with request code 3.
        IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(TermsOfUsageExtraActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(3, asked.requestCode);
        Activity terms = Robolectric.buildActivity(TermsOfUsageExtraActivity.class, asked.intent).setup().get();
        // accept_btn or back_btn; the result code the terms screen sets is passed back to order
        // with no data.
        terms.findViewById(accept ? R.id.accept_btn : R.id.back_btn).performClick();
        assertTrue(terms.isFinishing());
        shadowOf(order).receiveResult(asked.intent, shadowOf(terms).getResultCode(), null);
        // Callers tap the extras in this container by child index.
        return order.findViewById(R.id.extra_container);
    }

    /** Pays, the first time, and sends with this comment. */
    private void send(String text) {
        // Only the first call taps pay and builds the comment screen; later calls refill the same
        // screen, as after a refused send.
        if (comment == null) {
            pay.performClick();
            toComment = shadowOf(order).getNextStartedActivityForResult();
            comment = Robolectric.buildActivity(AddCommentActivity.class, toComment.intent).setup().get();
        }
        comment.<EditText>findViewById(R.id.comment_edit).setText(text);
        comment.findViewById(R.id.send_btn).performClick();
    }

    private void click(int id) {
        order.findViewById(id).performClick();
    }

    private View row(int position) {
        // Throws a NullPointerException if the row at this position is not laid out; tapRow
        // scrolls to a row first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean rowSelected(int position) {
        // A selected row has a gray ColorDrawable background; any other drawable type throws
        // ClassCastException here.
        return ((ColorDrawable) row(position).getBackground()).getColor() == ContextCompat.getColor(order, R.color.gray);
    }

    private static String string(int id) {
        return App.getInstance().getString(id);
    }

    static void mediaStore() {
        // Registers FakeMediaProvider under MediaStore.AUTHORITY, so content resolver calls on
        // media URIs reach it.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** A photo in the MediaStore; its file is written directly (Robolectric's descriptors need module access). */
    static String putPhoto(String name, int color) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The provider gives the row a file path, read back from the DATA column.
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File file = new File(cursor.getString(0));
        cursor.close();
        // The path's folder may not exist yet, so it is created before writing.
        file.getParentFile().mkdirs();
        // A 64 by 40 PNG filled with one color, so photos of different colors differ in their
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        values.clear();
        // DATE_ADDED is set by an update after the insert; photoTime rises by one each time.
        values.put(MediaStore.Images.Media.DATE_ADDED, ++photoTime);
        resolver.update(uri, values, null, null);
        return file.getPath();
    }

    /** The order screen that a tap on the n-th photo of the grid opens. */
    static MakeOrderActivity openOrder(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // Waits until the grid has a child at the position; position 0 needs one child.
        await(() -> grid.getChildCount() > position);
        grid.getChildAt(position).performClick();
        // The tap shows up in both queues the shadow keeps: this drops the plain entry so a later
        // getNextStartedActivity on main does not return it, and the for-result entry gives the
        // intent.
        shadowOf(main).getNextStartedActivity();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        MakeOrderActivity order = Robolectric.buildActivity(MakeOrderActivity.class, intent).setup().get();
        // Waits until the service list shows rows.
        await(() -> ((RecyclerView) order.findViewById(R.id.recycler_view)).getChildCount() > 0);
        return order;
    }

    /** Taps the row at the position, scrolled to. */
    static void tapRow(RecyclerView list, int position) {
        // A row out of view has no view holder, so the list scrolls first and await lets the
        // layout run.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void tapInDialog(FragmentActivity activity, Class<? extends DialogFragment> type, int id) {
        // Dialogs are found by their class name as fragment tag; await lets the show transaction
        // run.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(type.getName()) != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName())).getView()
                .findViewById(id).performClick();
    }

    /** Like waitUntil, but the main looper's clock runs, so frames and delayed posts come. */
    static void await(BooleanSupplier condition) {
        // A 15-second wall-clock limit; each round sleeps 10 ms of real time and moves the looper
        // 20 ms, and the condition is first checked after one round, failing with "timed out" once
        // the limit passes.
        long end = System.currentTimeMillis() + 15000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (!condition.getAsBoolean());
    }
}
