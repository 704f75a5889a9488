/*
 * Checks what MainActivity shows at the start: the login screen when no login is stored, the main
 * screen with the stored balance when one is, and the error screen's retry once the backend
 * answers again. Each test builds the activity and waits for the view that marks its screen.
 */
package by.fennozo.magicretouch;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.fragments.HistoryDrawerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start, with and without a stored login, and the error screen's retry. */
public class StartTest extends AppTest {

    @Test
    public void withoutStoredLoginShowsLoginScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.vk_btn) != null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.vk_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inst_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fb_btn).getVisibility());
        // The agreement box starts unticked.
        assertFalse(((CheckBox) activity.findViewById(R.id.login_agreement_checkbox)).isChecked());
    }

    @Test
    public void withStoredLoginLoadsAndShowsMainScreen() {
        // The stored balance of 7.5 shows in the drawer as "7.5$".
        storeLogin("101@vk.com", 7.5);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.drawer) != null);

        activity.findViewById(R.id.menu_btn).performClick();
        TextView balance = activity.findViewById(R.id.drawer_balance_status_value);
        assertEquals("7.5$", balance.getText().toString());
    }

    @Test
    public void errorScreenRetriesUntilTheServerAnswers() throws Exception {
        storeLogin("102@vk.com", 1);
        // With the backend stopped, the start load fails and the retry button appears; the finally
        // block restarts the backend even if that wait fails.
        backend.stop();
        ActivityController<MainActivity> controller;
        try {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            waitUntil(() -> controller.get().findViewById(R.id.retry_btn) != null);
        } finally {
            backend.start();
        }
        MainActivity activity = controller.get();
        // a finished order's notification opened meanwhile: the history shows once the app is up
        controller.newIntent(new Intent().putExtra("is_from_notification", true));
        activity.findViewById(R.id.retry_btn).performClick();
        waitUntil(() -> activity.findViewById(R.id.drawer) != null);
        // The container holds the history fragment rather than the default screen.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HistoryDrawerFragment);
    }
}
