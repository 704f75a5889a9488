/*
 * View contract for adding a comment: progress indicator and closing the screen.
 */
package by.fennozo.magicretouch.presenterInterfaces;

public interface AddCommentInterface extends BaseInterface {

    void showProgress(boolean toShow);

    void finishActivity();
}
