/*
 * Supplies the view state for MakeOrderPresenter: each getViewState call returns a new
 * MakeOrderInterface$$State, which the MVP library uses as the presenter's view.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.presenterInterfaces.MakeOrderInterface$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class MakeOrderPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        // A new instance on every call, so no state is shared between presenters built from this
        // provider.
        return new MakeOrderInterface$$State();
    }
}
