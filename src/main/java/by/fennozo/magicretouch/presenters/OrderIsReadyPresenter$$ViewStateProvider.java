/*
 * Supplies the view state for OrderIsReadyPresenter: each getViewState call returns a new
 * OrderIsReadyInterface$$State, which the MVP library uses as the presenter's view.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.presenterInterfaces.OrderIsReadyInterface$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class OrderIsReadyPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new OrderIsReadyInterface$$State();
    }
}
