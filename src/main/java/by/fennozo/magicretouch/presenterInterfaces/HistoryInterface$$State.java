/*
 * Records each call the presenter makes on the order history view as a command and delivers it to
 * every attached view. Every method wraps its arguments in a command and passes it to
 * mViewCommands.beforeApply, which appends it under AddToEndStrategy. It then calls the same
 * method on each view in mViews, and only after that calls afterApply. The commands stay queued in
 * call order. A view that attaches later therefore receives the whole sequence again through
 * apply: list setup, appended pages, single-item updates, saved-image dialogs and toasts. Each
 * arrives in the same order the presenter issued them.
 */
package by.fennozo.magicretouch.presenterInterfaces;

import by.fennozo.magicretouch.data.UriAndFilePathModel;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserOrdersData;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.List;

public class HistoryInterface$$State extends MvpViewState<HistoryInterface> implements HistoryInterface {

  @Override
  public void setRecyclerView(List<AnswerGetUserOrdersData> list) {
    SetRecyclerViewCommand setRecyclerViewCommand = new SetRecyclerViewCommand(list);
    // Queued before the view check so the initial list survives a detached view and is the first
    // list command a later view receives.
    mViewCommands.beforeApply(setRecyclerViewCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (HistoryInterface view : mViews) {
      view.setRecyclerView(list);
    }

    mViewCommands.afterApply(setRecyclerViewCommand);
  }

  @Override
  public void showProgress(boolean toShow) {
    ShowProgressCommand showProgressCommand = new ShowProgressCommand(toShow);
    mViewCommands.beforeApply(showProgressCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (HistoryInterface view : mViews) {
      view.showProgress(toShow);
    }

    mViewCommands.afterApply(showProgressCommand);
  }

  @Override
  public void addMoreOrders(List<AnswerGetUserOrdersData> list) {
    AddMoreOrdersCommand addMoreOrdersCommand = new AddMoreOrdersCommand(list);
    // Appended pages are queued separately from setRecyclerView. On replay the view first gets the
    // initial list, then each appended page in turn, and so rebuilds the same sequence of orders.
    mViewCommands.beforeApply(addMoreOrdersCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (HistoryInterface view : mViews) {
      view.addMoreOrders(list);
    }

    mViewCommands.afterApply(addMoreOrdersCommand);
  }

  @Override
  public void updateOrderInList(int positionInList, AnswerGetUserOrdersData data) {
    // The position is stored with the data and replayed after the list commands queued before it.
    // For example, setRecyclerView with 10 orders, then addMoreOrders with 5, then
    // updateOrderInList(12, d): replay rebuilds 15 items before position 12 is updated.
    UpdateOrderInListCommand updateOrderInListCommand = new UpdateOrderInListCommand(positionInList, data);
    mViewCommands.beforeApply(updateOrderInListCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (HistoryInterface view : mViews) {
      view.updateOrderInList(positionInList, data);
    }

    mViewCommands.afterApply(updateOrderInListCommand);
  }

  @Override
  public void showImageDialogWasSaved(AnswerGetUserOrdersData model,
      UriAndFilePathModel uriAndFilePathModel) {
    // The dialog command is queued like the others, so a view that attaches later gets
    // showImageDialogWasSaved again through replay.
    ShowImageDialogWasSavedCommand showImageDialogWasSavedCommand = new ShowImageDialogWasSavedCommand(model, uriAndFilePathModel);
    mViewCommands.beforeApply(showImageDialogWasSavedCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (HistoryInterface view : mViews) {
      view.showImageDialogWasSaved(model, uriAndFilePathModel);
    }

    mViewCommands.afterApply(showImageDialogWasSavedCommand);
  }

  @Override
  public void showToast(int message) {
    ShowToastCommand showToastCommand = new ShowToastCommand(message);
    mViewCommands.beforeApply(showToastCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (HistoryInterface view : mViews) {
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

    for (HistoryInterface view : mViews) {
      view.showToast(message);
    }

    mViewCommands.afterApply(showToast1Command);
  }

  public class SetRecyclerViewCommand extends ViewCommand<HistoryInterface> {
    public final List<AnswerGetUserOrdersData> list;

    SetRecyclerViewCommand(List<AnswerGetUserOrdersData> list) {
      super("setRecyclerView", AddToEndStrategy.class);
      this.list = list;
    }

    @Override
    public void apply(HistoryInterface mvpView) {
      mvpView.setRecyclerView(list);
    }
  }

  public class ShowProgressCommand extends ViewCommand<HistoryInterface> {
    public final boolean toShow;

    ShowProgressCommand(boolean toShow) {
      super("showProgress", AddToEndStrategy.class);
      this.toShow = toShow;
    }

    @Override
    public void apply(HistoryInterface mvpView) {
      mvpView.showProgress(toShow);
    }
  }

  public class AddMoreOrdersCommand extends ViewCommand<HistoryInterface> {
    public final List<AnswerGetUserOrdersData> list;

    AddMoreOrdersCommand(List<AnswerGetUserOrdersData> list) {
      super("addMoreOrders", AddToEndStrategy.class);
      this.list = list;
    }

    @Override
    public void apply(HistoryInterface mvpView) {
      mvpView.addMoreOrders(list);
    }
  }

  public class UpdateOrderInListCommand extends ViewCommand<HistoryInterface> {
    /**
     * Index into the list as it stood when updateOrderInList was called; it is not adjusted for
     * later commands.
     */
    public final int positionInList;

    public final AnswerGetUserOrdersData data;

    UpdateOrderInListCommand(int positionInList, AnswerGetUserOrdersData data) {
      super("updateOrderInList", AddToEndStrategy.class);
      this.positionInList = positionInList;
      this.data = data;
    }

    @Override
    public void apply(HistoryInterface mvpView) {
      mvpView.updateOrderInList(positionInList, data);
    }
  }

  /**
   * Keeps both the order model and the saved file's uri and path model, so the dialog can be shown
   * again on replay.
   */
  public class ShowImageDialogWasSavedCommand extends ViewCommand<HistoryInterface> {
    public final AnswerGetUserOrdersData model;

    public final UriAndFilePathModel uriAndFilePathModel;

    ShowImageDialogWasSavedCommand(AnswerGetUserOrdersData model,
        UriAndFilePathModel uriAndFilePathModel) {
      super("showImageDialogWasSaved", AddToEndStrategy.class);
      this.model = model;
      this.uriAndFilePathModel = uriAndFilePathModel;
    }

    @Override
    public void apply(HistoryInterface mvpView) {
      mvpView.showImageDialogWasSaved(model, uriAndFilePathModel);
    }
  }

  public class ShowToastCommand extends ViewCommand<HistoryInterface> {
    public final int message;

    ShowToastCommand(int message) {
      super("showToast", AddToEndStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(HistoryInterface mvpView) {
      mvpView.showToast(message);
    }
  }

  /**
   * String toast command; its tag "showToast" is shared with ShowToastCommand.
   */
  public class ShowToast1Command extends ViewCommand<HistoryInterface> {
    public final String message;

    ShowToast1Command(String message) {
      super("showToast", AddToEndStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(HistoryInterface mvpView) {
      mvpView.showToast(message);
    }
  }
}
