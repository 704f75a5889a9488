/*
 * Records each call a presenter makes on the account settings view as a command and forwards it to
 * each attached view. Each public method builds a command that holds its arguments and hands it to
 * mViewCommands.beforeApply. Under AddToEndStrategy that appends it to the queue. The method then
 * calls the same method on every view in mViews and finally calls afterApply. Because the command
 * is queued before the attached-view check, a view that attaches later has the queued commands
 * replayed through their apply methods, in call order.
 */
package by.fennozo.magicretouch.presenterInterfaces;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class AccountSettingsInterface$$State extends MvpViewState<AccountSettingsInterface> implements AccountSettingsInterface {

  @Override
  public void showProgress(boolean toShow) {
    ShowProgressCommand showProgressCommand = new ShowProgressCommand(toShow);
    // Queued first so the call is kept even when no view is attached. With AddToEndStrategy both
    // showProgress(true) and a later showProgress(false) stay queued, so a view attaching
    // afterwards gets true, then false, and ends hidden.
    mViewCommands.beforeApply(showProgressCommand);

    // With no view attached the call lives only in the queue, and afterApply is not reached.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (AccountSettingsInterface view : mViews) {
      view.showProgress(toShow);
    }

    mViewCommands.afterApply(showProgressCommand);
  }

  @Override
  public void restartApp() {
    RestartAppCommand restartAppCommand = new RestartAppCommand();
    mViewCommands.beforeApply(restartAppCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (AccountSettingsInterface view : mViews) {
      view.restartApp();
    }

    mViewCommands.afterApply(restartAppCommand);
  }

  @Override
  public void showToast(int message) {
    ShowToastCommand showToastCommand = new ShowToastCommand(message);
    mViewCommands.beforeApply(showToastCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (AccountSettingsInterface view : mViews) {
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

    for (AccountSettingsInterface view : mViews) {
      view.showToast(message);
    }

    mViewCommands.afterApply(showToast1Command);
  }

  public class ShowProgressCommand extends ViewCommand<AccountSettingsInterface> {
    public final boolean toShow;

    ShowProgressCommand(boolean toShow) {
      super("showProgress", AddToEndStrategy.class);
      this.toShow = toShow;
    }

    @Override
    public void apply(AccountSettingsInterface mvpView) {
      mvpView.showProgress(toShow);
    }
  }

  public class RestartAppCommand extends ViewCommand<AccountSettingsInterface> {
    RestartAppCommand() {
      super("restartApp", AddToEndStrategy.class);
    }

    @Override
    public void apply(AccountSettingsInterface mvpView) {
      mvpView.restartApp();
    }
  }

  public class ShowToastCommand extends ViewCommand<AccountSettingsInterface> {
    public final int message;

    ShowToastCommand(int message) {
      super("showToast", AddToEndStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(AccountSettingsInterface mvpView) {
      mvpView.showToast(message);
    }
  }

  /**
   * Command for the String overload of showToast; it uses the same tag "showToast" as the int
   * version, and only the class name tells the two apart.
   */
  public class ShowToast1Command extends ViewCommand<AccountSettingsInterface> {
    public final String message;

    ShowToast1Command(String message) {
      super("showToast", AddToEndStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(AccountSettingsInterface mvpView) {
      mvpView.showToast(message);
    }
  }
}
