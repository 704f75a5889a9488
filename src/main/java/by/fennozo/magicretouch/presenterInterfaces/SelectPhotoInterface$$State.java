/*
 * Queues and forwards the photo-selection screen's view calls: filling the list with file strings,
 * and the two toast forms. Each method builds a command holding its argument and queues it through
 * mViewCommands.beforeApply. It returns if mViews has no view; otherwise it calls every attached
 * view and then afterApply. Queued commands replay in call order to views that attach later.
 */
package by.fennozo.magicretouch.presenterInterfaces;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.List;

public class SelectPhotoInterface$$State extends MvpViewState<SelectPhotoInterface> implements SelectPhotoInterface {
    @Override
    public void setRecyclerView(List<String> listFiles) {
        // The List reference itself is stored, so a replay passes the same List object. Changes
        // made to that list after the call are visible at replay time.
        SetRecyclerViewCommand setRecyclerViewCommand = new SetRecyclerViewCommand(listFiles);
        mViewCommands.beforeApply(setRecyclerViewCommand);

        // With no view attached the list call stays queued and afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SelectPhotoInterface selectPhotoInterface : mViews) {
            selectPhotoInterface.setRecyclerView(listFiles);
        }

        mViewCommands.afterApply(setRecyclerViewCommand);
    }

    public class SetRecyclerViewCommand extends ViewCommand<SelectPhotoInterface> {
        public final List<String> list;

        SetRecyclerViewCommand(List<String> list) {
            super("setRecyclerView", AddToEndStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(SelectPhotoInterface selectPhotoInterface) {
            // Hands the view the stored reference, which may be null if null was passed.
            selectPhotoInterface.setRecyclerView(list);
        }
    }

    @Override
    public void showToast(int toastTextRes) {
        // The int resource id is captured so the replayed toast matches the original call.
        ShowToastCommand showToastCommand = new ShowToastCommand(toastTextRes);
        mViewCommands.beforeApply(showToastCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SelectPhotoInterface selectPhotoInterface : mViews) {
            selectPhotoInterface.showToast(toastTextRes);
        }

        mViewCommands.afterApply(showToastCommand);

    }
    public class ShowToastCommand extends ViewCommand<SelectPhotoInterface> {
        public final int message;

        ShowToastCommand(int message) {
            super("showToast", AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SelectPhotoInterface selectPhotoInterface) {
            selectPhotoInterface.showToast(message);
        }
    }

    @Override
    public void showToast(String toastText) {
        // Uses ShowToast1Command for the String form, so the int and text overloads stay apart.
        ShowToast1Command showToastCommand = new ShowToast1Command(toastText);
        mViewCommands.beforeApply(showToastCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SelectPhotoInterface selectPhotoInterface : mViews) {
            selectPhotoInterface.showToast(toastText);
        }

        mViewCommands.afterApply(showToastCommand);
    }
    public class ShowToast1Command extends ViewCommand<SelectPhotoInterface> {
        public final String message;

        ShowToast1Command(String message) {
            super("showToast", AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SelectPhotoInterface selectPhotoInterface) {
            selectPhotoInterface.showToast(message);
        }
    }
}
