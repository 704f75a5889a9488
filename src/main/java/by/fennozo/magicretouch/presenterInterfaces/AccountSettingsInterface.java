/*
 * View contract for account settings: progress indicator toggling and an app restart.
 */
package by.fennozo.magicretouch.presenterInterfaces;

public interface AccountSettingsInterface extends BaseInterface {

    void showProgress(boolean toShow);

    void restartApp();
}
