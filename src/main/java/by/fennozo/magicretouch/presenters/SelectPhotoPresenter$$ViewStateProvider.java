/*
 * Supplies the view state for SelectPhotoPresenter: each getViewState call returns a new
 * SelectPhotoInterface$$State, which the MVP library uses as the presenter's view.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.presenterInterfaces.SelectPhotoInterface$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class SelectPhotoPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SelectPhotoInterface$$State();
    }
}
