package by.fennozo.magicretouch.ui.fragments;

import android.widget.Toast;

import by.fennozo.magicretouch.enums.DrawerItemType;
import by.fennozo.magicretouch.presenterInterfaces.BaseDrawerInterface;
import by.fennozo.magicretouch.ui.activities.MainActivity;

import com.arellomobile.mvp.MvpAppCompatFragment;

/**
 * Base of the screens opened from MainActivity's drawer. While resumed, the screen puts its title on
 * the toolbar and marks its item in the drawer; on pause it clears the mark again, so the drawer
 * always marks the screen that is shown. The default implementations cast the host to
 * MainActivity; a screen with another host overrides them.
 */
public abstract class BaseDrawerFragment extends MvpAppCompatFragment implements BaseDrawerInterface {

    @Override
    public void onResume() {
        super.onResume();

        setToolbarTitle();
        selectItemInDrawer();
    }

    @Override
    public void onPause() {
        // Runs before the next screen of a replace transaction resumes, so the new screen's mark
        // is not cleared by the old one.
        deselectItemInDrawer();

        super.onPause();
    }

    @Override
    public void showToast(int message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    protected void setToolbarTitle() {
        ((MainActivity) getActivity()).setToolbarTitle(getToolbarTitle());
    }

    @Override
    public void selectItemInDrawer() {
        ((MainActivity) getActivity()).selectItemInDrawer(getDrawerItemType());
    }

    @Override
    public void deselectItemInDrawer() {
        ((MainActivity) getActivity()).deselectItemInDrawer(getDrawerItemType());
    }

    protected abstract String getToolbarTitle();

    protected abstract DrawerItemType getDrawerItemType();
}
