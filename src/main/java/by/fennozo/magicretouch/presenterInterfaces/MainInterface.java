package by.fennozo.magicretouch.presenterInterfaces;

/**
 * View contract for the main screen; besides the three screens it also has the two showToast
 * overloads from BaseInterface.
 */
public interface MainInterface extends BaseInterface{

    /**
     * screen, that will be shown when data is not successfully loaded
     */
    void showErrorScreen();

    /**
     * data is successfully loaded, user has been authorized
     */
    void showMainScreen();

    /**
     * user hasn't been authorized, unauthorized screen will be shown
     */
    void showUnauthorizedScreen();



}
