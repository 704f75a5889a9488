/*
 * Checks topping up the balance, both from the drawer and from a send whose order costs more than
 * the balance. open starts MainActivity with a login and balance 20 and goes to the top-up screen
 * with its four packs. The billing client here never completes a purchase, so complete reads
 * MainActivity's private payment object by reflection and reports a completed purchase to its
 * onPurchasesUpdated as the store would. The backend's user records then show whether the balance
 * changed.
 */
package by.fennozo.magicretouch;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import by.fennozo.magicretouch.data.Payment;
import by.fennozo.magicretouch.ui.activities.AddCommentActivity;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.activities.MakeOrderActivity;
import by.fennozo.magicretouch.ui.activities.TopUpBalanceActivity;
import by.fennozo.magicretouch.ui.dialogs.NotEnoughMoneyDialogFragment;
import by.fennozo.magicretouch.ui.dialogs.UpdateBalanceErrorDialogFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

import static by.fennozo.magicretouch.MakeOrderTest.await;
import static by.fennozo.magicretouch.MakeOrderTest.openOrder;
import static by.fennozo.magicretouch.MakeOrderTest.putPhoto;
import static by.fennozo.magicretouch.MakeOrderTest.tapInDialog;
import static by.fennozo.magicretouch.MakeOrderTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Top-up, in the drawer and from a send with too low a balance. The billing stand-in never
 * completes a purchase: a completed one is played here, by the test, as the store reports it.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopUpTest extends AppTest {

    private MainActivity main;
    private RecyclerView packs;
    private TextView balance;

    /**
     * Returns the backend's id for the login, so the test can read that user's balance directly.
     */
    private int open(String login) {
        main = startMain(login, 20, true).get();
        main.findViewById(R.id.menu_btn).performClick();
        main.findViewById(R.id.top_up_the_balance_btn).performClick();
        await(() -> main.findViewById(R.id.balance) != null);
        packs = main.findViewById(R.id.recycler_view);
        balance = main.findViewById(R.id.balance);
        // The screen is ready once the recycler shows four pack cards.
        await(() -> packs.getChildCount() == 4);
        return backend.userByLogin(login).getId();
    }

    @Test
    public void unpaidFlowChangesNothingAndACompletedPurchaseRaisesTheBalance() throws Exception {
        int user = open("12101@vk.com");
        assertEquals("Balance: 20.0$", balance.getText().toString());
        // Cards at positions 0 and 1 are 1$ with no bonus and 5$ with a 0.5$ bonus.
        assertEquals("1$", card(0, R.id.value));
        assertEquals("No bonus", card(0, R.id.bonus));
        assertEquals("5$", card(1, R.id.value));
        assertEquals("Bonus: 0.5$", card(1, R.id.bonus));
        assertEquals("Bonus: 2$", card(2, R.id.bonus));

        // The list allows Timber to add messages from another thread while await reads it.
        List<String> log = new CopyOnWriteArrayList<>();
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                log.add(message);
            }
        };
        Timber.plant(tree);
        try {
            packs.getChildAt(1).performClick();
            // Waits for the buy log of balance_5 and the purchases update the billing client
            // reports instead of a purchase.
            await(() -> log.contains("buy balance_5") && log.contains("onPurchasesUpdate. responseCode = 1"));
        } finally {
            // Uprooted in finally, so the tree does not keep collecting logs in later tests.
            Timber.uproot(tree);
        }
        // The unfinished purchase leaves the balance at 20, on the backend and on screen.
        assertEquals(20, backend.user(user).getBalance(), 0);
        assertEquals("Balance: 20.0$", balance.getText().toString());

        complete("balance_5");
        // 20 plus the 5$ pack and its 0.5$ bonus gives 25.5, shown both on this screen and in the
        // drawer.
        await(() -> balance.getText().toString().equals("Balance: 25.5$"));
        assertEquals(25.5, backend.user(user).getBalance(), 0);
        assertEquals("25.5$", ((TextView) main.findViewById(R.id.drawer_balance_status_value)).getText().toString());
    }

    @Test
    public void refusedRefillOffersTheRetry() throws Exception {
        int user = open("12102@vk.com");
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.container);
        String tag = UpdateBalanceErrorDialogFragment.class.getName();
        // the stand-in is down: the refill is refused
        backend.stop();
        try {
            complete("balance_10");
            await(() -> screen.getChildFragmentManager().findFragmentByTag(tag) != null);
        } finally {
            backend.start();
        }
        assertEquals(20, backend.user(user).getBalance(), 0);
        assertEquals("Balance: 20.0$", balance.getText().toString());

        DialogFragment dialog = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag(tag);
        dialog.getView().findViewById(R.id.retry_btn).performClick();
        // Retry sends the same balance_10 purchase again and raises the balance from 20 to 32.
        await(() -> balance.getText().toString().equals("Balance: 32.0$"));
        assertEquals(32, backend.user(user).getBalance(), 0);
        // The dialog is closed or on its way out once the retry succeeds.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void orderScreenTopUpClosesAboveTheSumAndTheSendIsRetried() throws Exception {
        // A media store with one photo, so the order screen has a picture to order for.
        MakeOrderTest.mediaStore();
        putPhoto("me.png", 0xFF3366CC);
        main = startMain("12103@vk.com", 0.5, true).get();
        MakeOrderActivity order = openOrder(main, 0);
        RecyclerView list = order.findViewById(R.id.recycler_view);
        tapRow(list, 1);
        order.findViewById(R.id.body_tab).performClick();
        // One service on each tab; the order later holds service ids 2 and 18.
        tapRow(list, 1);
        order.findViewById(R.id.pay_btn).performClick();
        AddCommentActivity comment = Robolectric.buildActivity(AddCommentActivity.class,
                shadowOf(order).getNextStartedActivityForResult().intent).setup().get();
        comment.findViewById(R.id.send_btn).performClick();
        tapInDialog(comment, NotEnoughMoneyDialogFragment.class, R.id.refill_btn);
        IntentForResult toTopUp = shadowOf(comment).getNextStartedActivityForResult();
        assertEquals(111, toTopUp.requestCode);
        // With balance 0.5 the order sum of 1.4 is too high, so the send opens the top-up with
        // request code 111 and passes the sum.
        assertEquals(1.4, toTopUp.intent.getDoubleExtra("order_sum", 0), 1e-9);

        TopUpBalanceActivity topUp = Robolectric.buildActivity(TopUpBalanceActivity.class, toTopUp.intent).setup().get();
        await(() -> topUp.findViewById(R.id.balance) != null);
        // 0.5 plus the 1$ pack gives 1.5, above 1.4, so the top-up screen closes with RESULT_OK.
        complete("balance_1");
        await(topUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(topUp).getResultCode());
        shadowOf(comment).receiveResult(toTopUp.intent, Activity.RESULT_OK, null);
        // The OK result makes the comment screen send the order again and finish; 1.5 minus 1.4
        // leaves 0.1.
        await(comment::isFinishing);
        assertEquals(Arrays.asList(2, 18), backend.lastOrder().getServiceIds());
        assertEquals(0.1, backend.userByLogin("12103@vk.com").getBalance(), 1e-9);
    }

    /** The store reports a completed purchase of the pack, as only a test may make it. */
    private void complete(String sku) throws Exception {
        // Always reads the payment field of main, the MainActivity, even when another activity is
        // in front.
        Payment payment = ReflectionHelpers.getField(main, "payment");
        payment.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(
                new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}", "signature")));
    }

    private String card(int position, int id) {
        // Reads the text of the given view in the card at that position of the pack list.
        return ((TextView) packs.getChildAt(position).findViewById(id)).getText().toString();
    }
}
