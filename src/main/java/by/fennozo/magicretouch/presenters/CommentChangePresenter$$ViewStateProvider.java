/*
 * Supplies the Moxy view state for CommentChangePresenter by returning a new
 * CommentChangeInterface$$State each time getViewState is called.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.presenterInterfaces.CommentChangeInterface$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class CommentChangePresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new CommentChangeInterface$$State();
  }
}
