/*
 * Base view contract every screen extends: toasts from an int or a String.
 */
package by.fennozo.magicretouch.presenterInterfaces;

import com.arellomobile.mvp.MvpView;

public interface BaseInterface extends MvpView {

    void showToast(int message);

    void showToast(String message);
}
