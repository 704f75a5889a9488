package by.fennozo.magicretouch;


import by.fennozo.magicretouch.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;


/**
 * The app's start (see README): App and the launcher MainActivity under Robolectric, against the
 * backend stand-in. -Dstart.login=ID@vk.com stores a login first, as a returning user has one.
 * Saves a picture of the screen that opens, and of the drawer on the main screen.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) {
            storeLogin(login, Double.parseDouble(System.getProperty("start.balance", "20")));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.drawer) != null
                || activity.findViewById(R.id.vk_btn) != null
                || activity.findViewById(R.id.retry_btn) != null);
        idle(10);
        File dir = new File("target/start");
        System.out.println("Screen: " + screenshot(activity, new File(dir, "screen.png")).getAbsolutePath());
        if (activity.findViewById(R.id.drawer) != null) {
            activity.findViewById(R.id.menu_btn).performClick();
            idle(2);
            System.out.println("Drawer: " + screenshot(activity, new File(dir, "drawer.png")).getAbsolutePath());
        }
    }
}
