/*
 * Supplies the Moxy view state for AccountSettingsPresenter: each getViewState call builds a fresh
 * AccountSettingsInterface$$State, and the presenter's view commands go through it.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.presenterInterfaces.AccountSettingsInterface$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AccountSettingsPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new AccountSettingsInterface$$State();
  }
}
