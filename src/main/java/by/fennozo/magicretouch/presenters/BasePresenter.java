package by.fennozo.magicretouch.presenters;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;

/**
 * Common parent of the app's presenters.
 */
public abstract class BasePresenter<V extends MvpView> extends MvpPresenter<V> {
}
