/*
 * Queues the help view's calls as commands and forwards each one to the views attached at the
 * time. setRecyclerView and both showToast overloads each wrap their arguments in a command and
 * pass it to mViewCommands.beforeApply, which appends it under AddToEndStrategy. They then call
 * the same method on every view in mViews, followed by afterApply. A view that attaches later
 * receives every queued command through apply, in the order the presenter made the calls.
 */
package by.fennozo.magicretouch.presenterInterfaces;

import by.fennozo.magicretouch.data.models.HelpItemHelperModel;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.List;

public class HelpInterface$$State extends MvpViewState<HelpInterface> implements HelpInterface {

  @Override
  public void setRecyclerView(List<HelpItemHelperModel> list) {
    SetRecyclerViewCommand setRecyclerViewCommand = new SetRecyclerViewCommand(list);
    // Queued first so a list set while no view is attached still reaches the view once it
    // attaches.
    mViewCommands.beforeApply(setRecyclerViewCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (HelpInterface view : mViews) {
      view.setRecyclerView(list);
    }

    mViewCommands.afterApply(setRecyclerViewCommand);
  }

  @Override
  public void showToast(int message) {
    ShowToastCommand showToastCommand = new ShowToastCommand(message);
    mViewCommands.beforeApply(showToastCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (HelpInterface view : mViews) {
      view.showToast(message);
    }

    mViewCommands.afterApply(showToastCommand);
  }

  @Override
  public void showToast(String message) {
    ShowToast1Command showToast1Command = new ShowToast1Command(message);
    mViewCommands.beforeApply(showToast1Command);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (HelpInterface view : mViews) {
      view.showToast(message);
    }

    mViewCommands.afterApply(showToast1Command);
  }

  public class SetRecyclerViewCommand extends ViewCommand<HelpInterface> {
    /**
     * Holds the caller's list reference as passed in, so on replay the view sees that list as it
     * is at replay time.
     */
    public final List<HelpItemHelperModel> list;

    SetRecyclerViewCommand(List<HelpItemHelperModel> list) {
      super("setRecyclerView", AddToEndStrategy.class);
      this.list = list;
    }

    @Override
    public void apply(HelpInterface mvpView) {
      mvpView.setRecyclerView(list);
    }
  }

  public class ShowToastCommand extends ViewCommand<HelpInterface> {
    public final int message;

    ShowToastCommand(int message) {
      super("showToast", AddToEndStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(HelpInterface mvpView) {
      mvpView.showToast(message);
    }
  }

  /**
   * String toast command; it shares the "showToast" tag with the int version.
   */
  public class ShowToast1Command extends ViewCommand<HelpInterface> {
    public final String message;

    ShowToast1Command(String message) {
      super("showToast", AddToEndStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(HelpInterface mvpView) {
      mvpView.showToast(message);
    }
  }
}
