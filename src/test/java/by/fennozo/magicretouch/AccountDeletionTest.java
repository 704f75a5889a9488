/*
 * Drives account deletion from the drawer's account settings screen against the test backend. Each
 * test signs in a returning user, hands a push token to the messaging service, opens the settings
 * screen and answers the delete question. A confirmed deletion the backend accepts must deactivate
 * the user, leave only the push token in the prefs, end the Facebook or VK session and restart
 * MainActivity on a cleared task at the login screen. A declined question, or a request the
 * backend refuses, must leave the user, the prefs and the SDK session as they were.
 */
package by.fennozo.magicretouch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.view.View;

import by.fennozo.magicretouch.firebase.MyFirebaseMessagingService;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.dialogs.RemoveAccountDialogFragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.internal.FacebookInitProvider;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deleting the account from the account settings screen of the drawer.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountDeletionTest extends AppTest {

    /**
     * Set by openAccountSettings; delete and assertDeletedAndRestarted both read it, so
     * openAccountSettings must run first in each test.
     */
    private MainActivity activity;
    /**
     * Taken after the push token is stored, so the checks before and after deletion read the same
     * preferences object.
     */
    private SharedPreferences prefs;

    /** The Facebook SDK starts through its provider, which Android creates on a device. */
    @Before
    public void startFacebookSdk() {
        // Facebook's servers are out of reach here: its Graph calls go to this machine and fail.
        FacebookSdk.setFacebookDomain("localhost");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "by.fennozo.magicretouch.FacebookInitProvider");
    }

    @After
    public void restoreFacebookDomain() {
        // The domain is static SDK state, so it is put back after each test and does not carry
        // into later tests in the same JVM.
        FacebookSdk.setFacebookDomain("facebook.com");
    }

    /** A returning user of the main screen with a push token, on the account settings screen. */
    private int openAccountSettings(String login) {
        // startMain stores the login with balance 2 and grants storage, then waits for the drawer
        // and its delayed permission check, so the screen has settled before the token comes.
        activity = startMain(login, 2, true).get();
        // Calls onNewToken as a push registration would, storing "push-" plus the login, which is
        // the one entry assertDeletedAndRestarted expects to survive.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("push-" + login);
        prefs = prefs();
        DrawerTest.choose(activity, R.id.account_settings_btn);
        // The id is looked up at the backend by login, so the tests can check the user's
        // deactivated flag afterwards.
        return backend.userByLogin(login).getId();
    }

    /** Taps delete and answers the question. */
    private void delete(boolean yes) {
        activity.findViewById(R.id.delete_account_btn).performClick();
        // One second of looper time lets the dialog fragment commit before it is looked up.
        idle(1);
        // The question belongs to the shown drawer fragment's child manager, not the activity's,
        // and is found by its class name as tag.
        DialogFragment question = (DialogFragment) DrawerTest.shown(activity).getChildFragmentManager()
                .findFragmentByTag(RemoveAccountDialogFragment.class.getName());
        question.getDialog().findViewById(yes ? R.id.yes : R.id.no).performClick();
        // Only yes sends a request. Progress shown and button hidden are checked before the main
        // looper runs again, so the reply cannot have been handled yet.
        if (yes) {
            assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.delete_account_btn).getVisibility());
        }
    }

    /** The account is gone, the prefs hold only the push token, and the app restarts on the login screen. */
    private void assertDeletedAndRestarted(int userId, String login) {
        // The restart is the last step of a deletion, so once a started activity is queued the
        // backend call and the prefs clearing are done.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(backend.user(userId).isDeactivated());
        // Exact map equality: any other key left behind, such as the login, token or user id,
        // fails this.
        assertEquals(Collections.singletonMap("push_token", "push-" + login), prefs.getAll());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so the old back stack is dropped and
        // no other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // Building an activity from the restart intent shows that the app, with no stored login
        // left, waits for the VK login button.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        waitUntil(() -> restarted.findViewById(R.id.vk_btn) != null);
    }

    @Test
    public void deleteRevokesFacebookDeactivatesAndRestartsOnLogin() {
        int userId = openAccountSettings("1701@facebook.com");
        // Signed in through Facebook after opening settings, so deletion must clear both this
        // token and the profile.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", FacebookSdk.getApplicationId(), "1701",
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
        Profile.setCurrentProfile(new Profile("1701", "Ann", null, "Lee", "Ann Lee", null));

        // Declining sends nothing: the user stays active and the Facebook profile stays set.
        delete(false);
        assertFalse(backend.user(userId).isDeactivated());
        assertNotNull(Profile.getCurrentProfile());

        delete(true);
        assertDeletedAndRestarted(userId, "1701@facebook.com");
        assertNull(Profile.getCurrentProfile());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void refusedDeactivationKeepsEverythingAndVkLogsOutOnSuccess() {
        int userId = openAccountSettings("1702@vk.com");
        // A saved VK token makes VKSdk report a login, which only a successful deletion may end.
        VKAccessToken.tokenFromUrlString("access_token=vk-token&expires_in=0&user_id=1702").save();
        assertTrue(VKSdk.isLoggedIn());
        // The real session token is kept so the second attempt can use it again.
        String token = prefs.getString("token", null);
        prefs.edit().putString("token", "expired").commit(); // the stand-in no longer knows the session
        // Taken after the token change, so the refused attempt must leave exactly this map.
        Map<String, ?> kept = prefs.getAll();

        delete(true);
        // The error toast shows the refused reply came back. The checks after it show the screen
        // back at rest, with nothing deleted, cleared or restarted.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.toast_request_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_account_btn).getVisibility());
        assertFalse(backend.user(userId).isDeactivated());
        assertEquals(kept, prefs.getAll());
        assertTrue(VKSdk.isLoggedIn());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // With the real token back, the same screen deletes on the second try without being
        // reopened.
        prefs.edit().putString("token", token).commit();
        delete(true);
        assertDeletedAndRestarted(userId, "1702@vk.com");
        assertFalse(VKSdk.isLoggedIn());
    }
}
