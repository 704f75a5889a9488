/*
 * Supplies the view-state object for MainPresenter: each getViewState call builds a new
 * MainInterface$$State, which the Moxy library uses to hold and replay commands sent to the main
 * view.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.presenterInterfaces.MainInterface$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

// Generated code from MvpCompiler. Do not modify!
public class MainPresenter$$ViewStateProvider extends ViewStateProvider {


    @Override
    public MvpViewState<? extends MvpView> getViewState(){
        return new MainInterface$$State();
    }

}
