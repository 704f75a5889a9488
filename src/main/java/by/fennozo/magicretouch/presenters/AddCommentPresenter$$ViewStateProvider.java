/*
 * Supplies the Moxy view state for AddCommentPresenter, returning a new AddCommentInterface$$State
 * on every getViewState call for the presenter's view commands to go through.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.presenterInterfaces.AddCommentInterface$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AddCommentPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new AddCommentInterface$$State();
  }
}
