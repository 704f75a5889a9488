/*
 * Base activity providing fragment swapping, toasts, keyboard control and lifecycle logging.
 * showFragment replaces whatever sits in the container given by getFragmentContainer, which
 * subclasses may override, and the back button closes the whole activity.
 */
package by.fennozo.magicretouch.ui.activities;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.presenterInterfaces.BaseInterface;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.arellomobile.mvp.MvpAppCompatFragment;

import timber.log.Timber;

public class BaseActivity extends MvpAppCompatActivity implements BaseInterface {

    public void showFragment(MvpAppCompatFragment fragment, boolean needAddToBackStack) {
        // A null fragment is silently ignored.
        if (fragment == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(getFragmentContainer(), fragment);
        if (needAddToBackStack) {
            // Only with this entry can the replaced fragment come back by popping the stack.
            fragmentTransaction.addToBackStack(null);
        }
        // commit throws once state is saved (and marks the transaction committed), so a saved
        // state commits anyway; the change may be lost if the activity is restored.
        if (fragmentManager.isStateSaved()) {
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            fragmentTransaction.commit();
        }
    }

    @Override
    public void showToast(int textRes) {
        Toast.makeText(this, textRes, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    

    /**
     * Overrides the default without calling super, so back-stack entries are never popped by the
     * back button; the activity simply finishes.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * This two-argument variant is called by Android only for activities that persist across
     * reboots; the usual one-argument onCreate path never reaches this log.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

        Timber.d("onCreate " + this.getClass().getName());
    }

    /**
     * Returns true only when the system reports the keyboard hidden; with no focused view
     * getCurrentFocus is null, the exception is caught and false is returned.
     */
    public boolean hideKeyboard() {
        boolean isHide = false;
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            isHide = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            Timber.d("hideKeyboard. exception = " + e.getMessage());
        }
        return isHide;
    }
    public void showKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the current state, so calling this while the keyboard is open
            // may close it.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } catch (Exception e) {
            Timber.d("showKeyboard. exception = " + e.getMessage());
        }
    }

    protected int getFragmentContainer() {
        return R.id.container;
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy " + this.getClass().getName());
    }
}
