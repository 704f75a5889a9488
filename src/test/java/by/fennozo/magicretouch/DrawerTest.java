/*
 * Checks the main screen's drawer. Each item must open its fragment in the container, hide the
 * drawer, set the toolbar title and leave at most one item marked with the selected background.
 * The test also covers tapping the screen already shown, the close button, reopening while the
 * close fade runs, and back presses. The static helpers choose, shown and toolbarTitle are how
 * AccountDeletionTest and HelpTest move through the drawer.
 */
package by.fennozo.magicretouch;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.fragments.AccountSettingsDrawerFragment;
import by.fennozo.magicretouch.ui.fragments.HelpDrawerFragment;
import by.fennozo.magicretouch.ui.fragments.HistoryDrawerFragment;
import by.fennozo.magicretouch.ui.fragments.SelectPhotoDrawerFragment;
import by.fennozo.magicretouch.ui.fragments.TopUpBalanceDrawerFragment;
import by.fennozo.magicretouch.ui.widgets.CustomDrawer;

import org.junit.Test;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The drawer of the main screen opens each drawer screen, marked and titled; close and back
 * shut it. Its helpers start the app and walk the drawer for the other main-screen tests.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawerTest extends AppTest {

    /** Opens the drawer with the menu button and taps an item of it. */
    static void choose(MainActivity activity, int itemId) {
        // Both taps come before any idling, so the item is tapped while the drawer's opening is
        // still pending. The one second after lets the transaction and the close fade finish.
        activity.findViewById(R.id.menu_btn).performClick();
        activity.findViewById(itemId).performClick();
        idle(1);
    }

    static Fragment shown(MainActivity activity) {
        // The fragment the support manager holds in the container view, the screen a drawer item
        // opened.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String toolbarTitle(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** The one item of these that has the selected background, or 0. */
    private static int marked(CustomDrawer drawer, int[] marks) {
        // Fails through assertEquals if a second item also carries the selected colour, so 0 means
        // none is marked. A null background counts as unmarked.
        int selected = ContextCompat.getColor(drawer.getContext(), R.color.drawer_item_selected_background);
        int found = 0;
        for (int mark : marks) {
            ColorDrawable background = (ColorDrawable) drawer.findViewById(mark).getBackground();
            if (background != null && background.getColor() == selected) {
                assertEquals(0, found);
                found = mark;
            }
        }
        return found;
    }

    @Test
    public void drawerShowsEachScreenMarkedAndTitled() {
        MainActivity activity = startMain("8001@vk.com", 12.5, true).get();
        CustomDrawer drawer = activity.findViewById(R.id.drawer);

        activity.findViewById(R.id.menu_btn).performClick();
        idle(1);
        assertTrue(drawer.isOpen());
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertEquals("12.5$", ((TextView) drawer.findViewById(R.id.drawer_balance_status_value)).getText().toString());

        // Parallel by index: item i opens screens[i] with titles[i]. marks is one shorter. The
        // balance item is marked on balance_container rather than its button, and select photo (i
        // = 4) expects no mark, so 0.
        int[] items = {R.id.orders_history_btn, R.id.account_settings_btn, R.id.top_up_the_balance_btn, R.id.help_btn, R.id.select_photo_btn};
        int[] marks = {R.id.orders_history_btn, R.id.account_settings_btn, R.id.balance_container, R.id.help_btn};
        Class<?>[] screens = {HistoryDrawerFragment.class, AccountSettingsDrawerFragment.class,
                TopUpBalanceDrawerFragment.class, HelpDrawerFragment.class, SelectPhotoDrawerFragment.class};
        int[] titles = {R.string.fragment_history_title, R.string.fragment_account_settings_title,
                R.string.toolbar_top_up_balance, R.string.fragment_help_title, R.string.toolbar_select_photo};
        for (int i = 0; i < items.length; i++) {
            drawer.findViewById(items[i]).performClick();
            idle(1);
            assertEquals(View.GONE, drawer.getVisibility());
            assertTrue(screens[i].isInstance(shown(activity)));
            assertEquals(activity.getString(titles[i]), toolbarTitle(activity));
            assertEquals(i < marks.length ? marks[i] : 0, marked(drawer, marks));
            // Reopens the drawer for the next item; the idle in the next pass lets it open.
            activity.findViewById(R.id.menu_btn).performClick();
        }

        // the screen already shown: the drawer only closes
        drawer.findViewById(R.id.help_btn).performClick();
        idle(1);
        Fragment help = shown(activity);
        // Choosing help again must only close the drawer: the same instance stays shown and help
        // stays marked.
        choose(activity, R.id.help_btn);
        assertFalse(drawer.isOpen());
        assertSame(help, shown(activity));
        assertEquals(R.id.help_btn, marked(drawer, marks));

        activity.findViewById(R.id.menu_btn).performClick();
        drawer.findViewById(R.id.drawer_close_btn).performClick();
        idle(1);
        assertEquals(View.GONE, drawer.getVisibility());

        // opened again while it fades out: it stays
        activity.findViewById(R.id.menu_btn).performClick();
        drawer.findViewById(R.id.drawer_close_btn).performClick();
        activity.findViewById(R.id.menu_btn).performClick();
        idle(1);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        drawer.findViewById(R.id.drawer_close_btn).performClick();
        idle(1);

        activity.findViewById(R.id.menu_btn).performClick();
        // With the drawer open, back only closes it. The second back, with it closed, finishes the
        // activity.
        activity.onBackPressed();
        idle(1);
        assertEquals(View.GONE, drawer.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
