/*
 * Robolectric tests of switching the app language from MainActivity, signed out and signed in. The
 * pick helper drives the round trip: it taps a language button, checks the started
 * SwitchLanguageActivity and its rows, taps one, and hands the switcher's result back to
 * MainActivity in lifecycle order (stopped while covered, restarted, given the result, resumed).
 * The tests then check what the choice changed: the saved "locale" preference, the redrawn texts,
 * the language stored on the backend user, the translated services the presenter holds, and the
 * page shown after a switch whose answer came while the app was stopped.
 */
package by.fennozo.magicretouch;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import by.fennozo.magicretouch.data.OrderParams;
import by.fennozo.magicretouch.presenters.MainPresenter;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.activities.SwitchLanguageActivity;
import by.fennozo.magicretouch.ui.fragments.SelectPhotoDrawerFragment;
import by.fennozo.magicretouch.ui.widgets.CustomDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SwitchLanguageActivity, opened by the language button, on the login screen and on the
 * main screen.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LanguageTest extends AppTest {

    /**
     * Reads the current text of a TextView found by id; an id with no view in the layout makes
     * getText throw a NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps the language button, follows the app into SwitchLanguageActivity (English marked as
     * current), picks a language there and brings its result back; returns the result code.
     */
    private static int pick(ActivityController<MainActivity> controller, int buttonId, String language) {
        MainActivity activity = controller.get();
        activity.findViewById(buttonId).performClick();
        // The tap must start the switcher for a result with request code 5, or the two asserts
        // below fail.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SwitchLanguageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5, started.requestCode);
        // Main is paused and stopped while the switcher covers it, so that the restart and resume
        // below run its path back.
        controller.pause().stop();
        SwitchLanguageActivity switcher = Robolectric.buildActivity(SwitchLanguageActivity.class, started.intent).setup().get();
        // One idle step lets the switcher's list lay out its rows before they are counted.
        idle(1);
        RecyclerView list = switcher.findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        View chosen = null;
        // Each of the two rows is checked; chosen keeps the last row whose name equals language
        // and stays null if none matches, so the click below would then throw.
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
            assertEquals(name.equals("English") ? View.VISIBLE : View.GONE, row.findViewById(R.id.current).getVisibility());
            chosen = name.equals(language) ? row : chosen;
        }
        chosen.performClick();
        // A tap on a row must finish the switcher at once; its result code tells whether the
        // language changed.
        assertTrue(switcher.isFinishing());
        controller.restart();
        // The result reaches main after restart and before resume, the order in which Android
        // delivers onActivityResult.
        shadowOf(activity).receiveResult(started.intent, shadowOf(switcher).getResultCode(), shadowOf(switcher).getResultIntent());
        controller.resume();
        return shadowOf(switcher).getResultCode();
    }

    private static String locale(MainActivity activity) {
        // Null when no locale has been saved.
        return activity.sharedPreferencesHelper.get("locale", null);
    }

    /**
     * Signed out: picking the current language again must leave "en" in place, while Русский must
     * save "ru" and redraw the login texts.
     */
    @Test
    public void loginScreenRedrawsInChosenLanguage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The login buttons are awaited before any text is read, since the test depends on vk_btn
        // being in the layout.
        waitUntil(() -> activity.findViewById(R.id.vk_btn) != null);
        assertEquals("English", text(activity, R.id.switch_lng_btn_unauthorized));

        // the current language gives no result
        assertEquals(Activity.RESULT_CANCELED, pick(controller, R.id.switch_lng_btn_unauthorized, "English"));
        assertEquals("en", locale(activity));

        assertEquals(Activity.RESULT_OK, pick(controller, R.id.switch_lng_btn_unauthorized, "Русский"));
        assertEquals("ru", locale(activity));
        // Ten idle steps give the redraw time to run before the texts are read.
        idle(10);
        assertEquals("Русский", text(activity, R.id.switch_lng_btn_unauthorized));
        assertEquals("ВКонтакте", text(activity, R.id.vk_btn));
        assertEquals("Я принимаю условия пользовательского соглашения", text(activity, R.id.login_agreement_read_btn));
    }

    /**
     * Signed in with balance 5 and the permission granted, on the help page with the drawer open:
     * the choice must reach the backend user, keep the drawer open on the help page, and show the
     * help items and services in Russian.
     */
    @Test
    public void mainScreenSendsLanguageAndIsRebuilt() throws Exception {
        ActivityController<MainActivity> controller = startMain("6001@vk.com", 5, true);
        MainActivity activity = controller.get();
        DrawerTest.choose(activity, R.id.help_btn);
        activity.findViewById(R.id.menu_btn).performClick();

        assertEquals(Activity.RESULT_OK, pick(controller, R.id.switch_lng_btn, "Русский"));
        // Waits for the help title in Russian before checking the rest.
        waitUntil(() -> "Помощь".equals(DrawerTest.toolbarTitle(activity)));

        assertEquals("ru", backend.userByLogin("6001@vk.com").getLanguage());
        CustomDrawer drawer = activity.findViewById(R.id.drawer);
        assertTrue(drawer.isOpen());
        assertEquals("Русский", drawer.switchLanguageBtn.getText().toString());
        RecyclerView help = activity.findViewById(R.id.recycler_view);
        assertEquals("Как заказать ретушь?", ((TextView) help.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // the services that the app holds came back translated
        Field presenter = MainActivity.class.getDeclaredField("presenter");
        // presenter and orderParams are private, so they are read by reflection, and setAccessible
        // must be called on each Field before get.
        Field orderParams = MainPresenter.class.getDeclaredField("orderParams");
        presenter.setAccessible(true);
        orderParams.setAccessible(true);
        OrderParams services = (OrderParams) orderParams.get(presenter.get(activity));
        assertEquals("Убрать мешки под глазами", services.getOrderParamsFace().get(0).getName());
    }

    /**
     * The user stops the app right after picking Russian; once back, the select-photo page must be
     * shown, attached to the window, with its Russian title.
     */
    @Test
    public void anAnswerAfterTheUserLeftIsShownOnReturn() {
        ActivityController<MainActivity> controller = startMain("6002@vk.com", 5, true);
        MainActivity activity = controller.get();
        View drawer = activity.findViewById(R.id.drawer);
        activity.findViewById(R.id.menu_btn).performClick();
        assertEquals(Activity.RESULT_OK, pick(controller, R.id.switch_lng_btn, "Русский"));
        // the user leaves the app before the backend answers
        controller.pause().stop().saveInstanceState(new Bundle());
        // A new drawer view object shows the screen was rebuilt while stopped; the test compares
        // references, not contents, to detect this.
        waitUntil(() -> activity.findViewById(R.id.drawer) != drawer);
        controller.restart().resume();
        // One idle step lets the rebuilt fragments attach before they are checked.
        idle(1);
        assertTrue(DrawerTest.shown(activity) instanceof SelectPhotoDrawerFragment);
        assertTrue(DrawerTest.shown(activity).getView().isAttachedToWindow());
        assertEquals("Выбор фото", DrawerTest.toolbarTitle(activity));
    }
}
