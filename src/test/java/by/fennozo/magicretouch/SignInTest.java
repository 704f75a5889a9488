/*
 * Checks the agreement gate on the login screen and sign-in with VK, Facebook and Instagram
 * through to the main screen, against the backend. loginScreen opens MainActivity without a stored
 * login and may tick the agreement box; each network's login web view is then driven by redirect,
 * which finds the WebView with find and feeds it the redirect URL that carries the token or an
 * error. For VK and Facebook, the SDK activity the button starts is built from the captured intent
 * and its result is handed back to MainActivity as Android would. assertSignedIn then checks what
 * ended up in the preferences and in the backend's user record.
 */
package by.fennozo.magicretouch;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import by.fennozo.magicretouch.standin.BackendStandIn;
import by.fennozo.magicretouch.ui.activities.AgreementActivity;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.dialogs.InstagramLoginDialogFragment;

import com.facebook.FacebookActivity;
import com.facebook.Profile;
import com.facebook.internal.FacebookInitProvider;
import com.vk.sdk.VKServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2–5: the agreement gate, then signing in with VK, Facebook and Instagram from the login
 * screen to the main screen against the backend stand-in. The networks' servers are played through
 * the SDKs' own login web views: their redirect carries the token.
 */
public class SignInTest extends AppTest {

    /**
     * Without a stored login MainActivity shows the login screen; the VK button's presence marks
     * it as ready. With agree set, clicking the checkbox ticks it, which all three login buttons
     * require.
     */
    private static MainActivity loginScreen(boolean agree) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.findViewById(R.id.vk_btn) != null);
        if (agree) {
            main.findViewById(R.id.login_agreement_checkbox).performClick();
        }
        return main;
    }

    /** The login page sends the web view to the redirect URL. */
    private static void redirect(Dialog dialog, boolean finished, String url) {
        // The dialog's web view is found by walking its decor view, since the dialog gives no
        // direct handle to it.
        WebView web = (WebView) find(dialog.getWindow().getDecorView());
        // Instagram's dialog is driven with onPageFinished and the VK and Facebook dialogs with
        // shouldOverrideUrlLoading; the caller picks which callback the URL reaches.
        if (finished) {
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
        } else {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        }
        // Lets the main thread run what the client posted, such as closing the dialog or finishing
        // the activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first: each child is searched before the view itself is checked, and the first WebView
     * found is returned; null if the tree has none.
     */
    private static View find(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View web = find(((ViewGroup) view).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return view instanceof WebView ? view : null;
    }

    /** VK's button, with VK's login page answering with the redirect fragment. */
    private static void vkLogin(MainActivity main, String fragment) {
        main.findViewById(R.id.vk_btn).performClick();
        // The VK button starts VKServiceActivity for a result; the captured intent is used to
        // build that activity here.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        VKServiceActivity vk = Robolectric.buildActivity(VKServiceActivity.class, started.intent).setup().get();
        // The fragment after blank.html# holds either access_token, expires_in and user_id or an
        // error, which VK's dialog reads from the URL.
        redirect(ShadowDialog.getLatestDialog(), false, "https://oauth.vk.com/blank.html#" + fragment);
        assertTrue(vk.isFinishing());
        // Delivers VK's result to MainActivity with the request code of the captured intent, as
        // the system would on return.
        shadowOf(main).receiveResult(started.intent, shadowOf(vk).getResultCode(), shadowOf(vk).getResultIntent());
    }

    /**
     * A signed-in user has the drawer shown, login and network id stored as login and password, a
     * session token, the backend's user id, and a push token and locale that match the backend's
     * record.
     */
    private static void assertSignedIn(MainActivity main, String login, String id) {
        waitUntil(() -> main.findViewById(R.id.drawer) != null);
        BackendStandIn.User user = backend.userByLogin(login);
        assertEquals(login, prefs().getString("login", null));
        assertEquals(id, prefs().getString("password", null));
        assertNotNull(prefs().getString("token", null));
        assertEquals(String.valueOf(user.getId()), prefs().getString("user_id", null));
        assertEquals(prefs().getString("push_token", null), user.getFirebaseToken());
        assertEquals(prefs().getString("locale", null), user.getLanguage());
    }

    @Test
    public void agreement() {
        MainActivity main = loginScreen(false);
        for (int button : new int[] {R.id.vk_btn, R.id.inst_btn, R.id.fb_btn}) {
            // Reset before every button, so each click must raise its own agreement toast.
            ShadowToast.reset();
            main.findViewById(button).performClick();
            assertEquals(main.getString(R.string.toast_login_agreement), ShadowToast.getTextOfLatestToast());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // With the box unticked, no button started an activity or opened the Instagram dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(InstagramLoginDialogFragment.class.getName()));

        CheckBox box = main.findViewById(R.id.login_agreement_checkbox);
        // Back from the agreement screen leaves the box unticked, and accept ticks it.
        readAgreement(main, R.id.back_btn);
        assertFalse(box.isChecked());
        readAgreement(main, R.id.accept_btn);
        assertTrue(box.isChecked());
    }

    private static void readAgreement(MainActivity main, int button) {
        main.findViewById(R.id.login_agreement_read_btn).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The agreement screen is started with request code 6, which must match when the result
        // comes back.
        assertEquals(6, started.requestCode);
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, started.intent).setup().get();
        agreement.findViewById(button).performClick();
        assertTrue(agreement.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());
    }

    @Test
    public void vk() {
        // A known push token is stored first, so the check in assertSignedIn compares a real value
        // instead of two nulls.
        prefs().edit().putString("push_token", "push-7100001").commit();
        MainActivity main = loginScreen(true);
        vkLogin(main, "access_token=vk-token&expires_in=0&user_id=7100001");
        assertSignedIn(main, "7100001@vk.com", "7100001");
    }

    /**
     * A VK error, then a login whose password the stand-in refuses, then Instagram's user call
     * failing or answering without the user: all stay on the login screen with a toast.
     */
    @Test
    public void refused() {
        backend.addUser("7100009@vk.com", "another password", 0);
        MainActivity main = loginScreen(true);
        // An error fragment instead of a token: the app shows auth_failed and stays on the login
        // screen.
        vkLogin(main, "error=access_denied&error_reason=user_denied");
        assertEquals(main.getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        vkLogin(main, "access_token=vk-token&expires_in=0&user_id=7100009");
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        // The refusal's HTTP status line is what the toast shows.
        assertEquals("the server's refusal", "HTTP 403 Forbidden", ShadowToast.getTextOfLatestToast());
        assertNotNull(main.findViewById(R.id.vk_btn));
        // Nothing is stored as login after either failure.
        assertNull(prefs().getString("login", null));

        // no server there, then an error reply without the user (no token)
        try {
            for (String api : new String[] {"http://127.0.0.1:1", backend.baseUrl()}) {
                // The app reads this property for the Instagram API base URL.
                System.setProperty("magicretouch.instagram", api);
                ShadowToast.reset();
                main.findViewById(R.id.inst_btn).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager()
                        .findFragmentByTag(InstagramLoginDialogFragment.class.getName());
                redirect(dialog.getDialog(), true, main.getString(R.string.instagram_redirect_url) + "#access_token=");
                waitUntil(() -> !dialog.isAdded());
                assertEquals(main.getString(R.string.toast_request_error), ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // Restores the backend URL even when a pass fails, so later tests reach the backend
            // again.
            System.setProperty("magicretouch.instagram", backend.baseUrl());
        }
        assertNotNull(main.findViewById(R.id.vk_btn));
    }

    @Test
    public void facebook() {
        // what a device does for the app: its init provider runs, its INTERNET permission is granted
        Robolectric.setupContentProvider(FacebookInitProvider.class, "by.fennozo.magicretouch.FacebookInitProvider");
        // Without the init provider the Facebook SDK is not initialised, and without INTERNET its
        // login dialog does not open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        MainActivity main = loginScreen(true);
        main.findViewById(R.id.fb_btn).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, started.intent);
        // The calling activity is set before setup, so FacebookActivity knows which activity it
        // returns to.
        shadowOf(controller.get()).setCallingActivity(main.getComponentName());
        FacebookActivity facebook = controller.setup().get();

        // The signed_request is "signature." followed by a Base64 JSON payload holding user_id
        // 7200001.
        String signed = Base64.getEncoder().encodeToString("{\"user_id\":\"7200001\"}".getBytes(StandardCharsets.UTF_8));
        redirect(ShadowDialog.getLatestDialog(), false, "fbconnect://success#access_token=fb-token&expires_in=5183999"
                + "&granted_scopes=public_profile&signed_request=signature." + signed);
        assertTrue(facebook.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        // the profile that the SDK then fetches from the Graph API
        Profile.setCurrentProfile(new Profile("7200001", "Ann", null, "Lee", "Ann Lee", null));
        assertSignedIn(main, "7200001@facebook.com", "7200001");
    }

    @Test
    public void instagram() {
        // A stored locale of "ru", which assertSignedIn then finds as the backend user's language.
        prefs().edit().putString("locale", "ru").commit();
        MainActivity main = loginScreen(true);
        main.findViewById(R.id.inst_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(InstagramLoginDialogFragment.class.getName());
        WebView web = (WebView) find(dialog.getDialog().getWindow().getDecorView());
        String redirectUrl = main.getString(R.string.instagram_redirect_url);
        // The dialog's first page is the authorize URL on the backend, built from the client id
        // and redirect URL with response_type=token.
        assertEquals(backend.baseUrl() + "/oauth/authorize/?client_id=" + main.getString(R.string.instagram_client_id)
                + "&redirect_uri=" + redirectUrl + "&response_type=token", shadowOf(web).getLastLoadedUrl());

        // Instagram's tokens start with the user's id, which the stand-in gives back for it
        redirect(dialog.getDialog(), true, redirectUrl + "#access_token=7300001.ig-token");
        assertSignedIn(main, "7300001@instagram.com", "7300001");
        // After success the dialog fragment has been removed.
        assertFalse(dialog.isAdded());
    }
}
