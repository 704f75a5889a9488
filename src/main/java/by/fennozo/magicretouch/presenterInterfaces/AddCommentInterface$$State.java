/*
 * Mirrors every call on the add-comment view into a command queue, then forwards it to the views
 * currently attached. Each method wraps its arguments in a command and passes it to
 * mViewCommands.beforeApply, where AddToEndStrategy appends it. It then calls the real method on
 * each view in mViews, and calls afterApply only after that loop. Since queueing happens before
 * the attached-view check, a call made while no view is attached is not lost: it is replayed
 * through the command's apply when a view attaches.
 */
package by.fennozo.magicretouch.presenterInterfaces;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class AddCommentInterface$$State extends MvpViewState<AddCommentInterface> implements AddCommentInterface {

  @Override
  public void finishActivity() {
    FinishActivityCommand finishActivityCommand = new FinishActivityCommand();
    // Appended to the queue before delivery; an attached view gets finishActivity now, and a view
    // that attaches later gets it again on replay.
    mViewCommands.beforeApply(finishActivityCommand);

    // Early return leaves the command queued but skips afterApply.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (AddCommentInterface view : mViews) {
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

    for (AddCommentInterface view : mViews) {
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

    for (AddCommentInterface view : mViews) {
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

    for (AddCommentInterface view : mViews) {
      view.showToast(message);
    }

    mViewCommands.afterApply(showToast1Command);
  }

  public class ShowProgressCommand extends ViewCommand<AddCommentInterface> {
    public final boolean toShow;

    ShowProgressCommand(boolean toShow) {
      super("showProgress", AddToEndStrategy.class);
      this.toShow = toShow;
    }

    @Override
    public void apply(AddCommentInterface mvpView) {
      mvpView.showProgress(toShow);
    }
  }

  public class FinishActivityCommand extends ViewCommand<AddCommentInterface> {
    FinishActivityCommand() {
      super("finishActivity", AddToEndStrategy.class);
    }

    @Override
    public void apply(AddCommentInterface mvpView) {
      mvpView.finishActivity();
    }
  }

  public class ShowToastCommand extends ViewCommand<AddCommentInterface> {
    public final int message;

    ShowToastCommand(int message) {
      super("showToast", AddToEndStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(AddCommentInterface mvpView) {
      mvpView.showToast(message);
    }
  }

  /**
   * String-message toast command; it shares the "showToast" tag with ShowToastCommand, so the tag
   * alone does not tell the overloads apart.
   */
  public class ShowToast1Command extends ViewCommand<AddCommentInterface> {
    public final String message;

    ShowToast1Command(String message) {
      super("showToast", AddToEndStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(AddCommentInterface mvpView) {
      mvpView.showToast(message);
    }
  }
}
