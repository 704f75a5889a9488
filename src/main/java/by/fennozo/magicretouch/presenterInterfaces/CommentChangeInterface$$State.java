/*
 * Turns every call on the comment-editing view into a queued command and passes it on to the views
 * that are attached. Each method creates a command holding its arguments and gives it to
 * mViewCommands.beforeApply, which appends it under AddToEndStrategy. It then loops over mViews
 * calling the matching method, and calls afterApply after the loop. Queueing comes before the
 * attached-view check, so a view that attaches after, say, showProgress(true) followed by
 * finishActivity is replayed both, in that order.
 */
package by.fennozo.magicretouch.presenterInterfaces;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class CommentChangeInterface$$State extends MvpViewState<CommentChangeInterface> implements CommentChangeInterface {

  @Override
  public void finishActivity() {
    FinishActivityCommand finishActivityCommand = new FinishActivityCommand();
    // Must be queued before the view check, or a finishActivity issued while the view is detached
    // would never reach it.
    mViewCommands.beforeApply(finishActivityCommand);

    // Nothing attached: the command waits in the queue for replay and afterApply is skipped.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (CommentChangeInterface view : mViews) {
      view.finishActivity();
    }

    mViewCommands.afterApply(finishActivityCommand);
  }

  @Override
  public void showProgress(boolean toShow) {
    ShowProgressCommand showProgressCommand = new ShowProgressCommand(toShow);
    mViewCommands.beforeApply(showProgressCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (CommentChangeInterface view : mViews) {
      view.showProgress(toShow);
    }

    mViewCommands.afterApply(showProgressCommand);
  }

  @Override
  public void showToast(int message) {
    ShowToastCommand showToastCommand = new ShowToastCommand(message);
    mViewCommands.beforeApply(showToastCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (CommentChangeInterface view : mViews) {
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

    for (CommentChangeInterface view : mViews) {
      view.showToast(message);
    }

    mViewCommands.afterApply(showToast1Command);
  }

  public class ShowProgressCommand extends ViewCommand<CommentChangeInterface> {
    public final boolean toShow;

    ShowProgressCommand(boolean toShow) {
      super("showProgress", AddToEndStrategy.class);
      this.toShow = toShow;
    }

    @Override
    public void apply(CommentChangeInterface mvpView) {
      mvpView.showProgress(toShow);
    }
  }

  /**
   * Carries no arguments; its apply simply repeats finishActivity on whichever view it is replayed
   * to.
   */
  public class FinishActivityCommand extends ViewCommand<CommentChangeInterface> {
    FinishActivityCommand() {
      super("finishActivity", AddToEndStrategy.class);
    }

    @Override
    public void apply(CommentChangeInterface mvpView) {
      mvpView.finishActivity();
    }
  }

  public class ShowToastCommand extends ViewCommand<CommentChangeInterface> {
    public final int message;

    ShowToastCommand(int message) {
      super("showToast", AddToEndStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(CommentChangeInterface mvpView) {
      mvpView.showToast(message);
    }
  }

  /**
   * Command for showToast(String); its tag "showToast" is the same as the int overload's command.
   */
  public class ShowToast1Command extends ViewCommand<CommentChangeInterface> {
    public final String message;

    ShowToast1Command(String message) {
      super("showToast", AddToEndStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(CommentChangeInterface mvpView) {
      mvpView.showToast(message);
    }
  }
}
