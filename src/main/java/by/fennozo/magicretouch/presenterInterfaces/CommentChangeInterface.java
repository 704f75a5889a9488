/*
 * View contract for changing a comment: progress indicator and closing the screen.
 */
package by.fennozo.magicretouch.presenterInterfaces;

public interface CommentChangeInterface extends BaseInterface {

    void showProgress(boolean toShow);

    void finishActivity();
}
