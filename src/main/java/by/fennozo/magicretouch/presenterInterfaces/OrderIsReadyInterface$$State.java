/*
 * Queues and forwards the order-ready screen's view calls: marking a rating done, toggling the
 * rating container, the saved-image dialog, and the two toast forms. Each method wraps its
 * arguments in a command and queues it through mViewCommands.beforeApply before checking for
 * views. If mViews is null or empty it returns, and the command waits to be replayed to a view
 * that attaches later. Otherwise it calls the method on every attached view, then calls
 * afterApply. All commands use AddToEndStrategy, so the queue keeps every call in the order it was
 * made.
 */
package by.fennozo.magicretouch.presenterInterfaces;

import by.fennozo.magicretouch.data.UriAndFilePathModel;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserOrdersData;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class OrderIsReadyInterface$$State extends MvpViewState<OrderIsReadyInterface> implements OrderIsReadyInterface {
    @Override
    public void setRatingCompleted(String rating) {
        SetRatingCompletedCommand setRatingCompletedCommand = new SetRatingCompletedCommand(rating);
        // Queuing comes first, so a rating marked while no view is attached is not lost.
        mViewCommands.beforeApply(setRatingCompletedCommand);

        // An early return here skips afterApply but keeps the command queued for replay.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderIsReadyInterface orderIsReadyInterface : mViews) {
            orderIsReadyInterface.setRatingCompleted(rating);
        }

        mViewCommands.afterApply(setRatingCompletedCommand);
    }

    public class SetRatingCompletedCommand extends ViewCommand<OrderIsReadyInterface> {
        /**
         * The rating is held as a String, exactly as given, and the view receives that same value
         * on replay.
         */
        public final String rating;

        SetRatingCompletedCommand(String rating) {
            super("setRatingCompleted", AddToEndStrategy.class);
            this.rating = rating;
        }

        @Override
        public void apply(OrderIsReadyInterface orderIsReadyInterface) {
            orderIsReadyInterface.setRatingCompleted(rating);
        }
    }

    @Override
    public void showRatingContainer(boolean show) {
        ShowRatingContainerCommand showRatingContainerCommand = new ShowRatingContainerCommand(show);
        // AddToEndStrategy keeps every call. If showRatingContainer(true) and then
        // showRatingContainer(false) are called while detached, both replay in order and the false
        // call comes last.
        mViewCommands.beforeApply(showRatingContainerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderIsReadyInterface orderIsReadyInterface : mViews) {
            orderIsReadyInterface.showRatingContainer(show);
        }

        mViewCommands.afterApply(showRatingContainerCommand);
    }

    public class ShowRatingContainerCommand extends ViewCommand<OrderIsReadyInterface> {
        public final boolean toShow;

        ShowRatingContainerCommand(boolean toShow) {
            super("showRatingContainer", AddToEndStrategy.class);
            this.toShow = toShow;
        }

        @Override
        public void apply(OrderIsReadyInterface orderIsReadyInterface) {
            orderIsReadyInterface.showRatingContainer(toShow);
        }
    }

    @Override
    public void showImageDialogWasSaved(AnswerGetUserOrdersData model, UriAndFilePathModel uriAndFilePathModel) {
        // The command stores references to both the order data and the saved-file model. A replay
        // hands the view those same objects, including any changes made to them since the call.
        ShowImageDialogWasSavedCommand showImageDialogWasSavedCommand = new ShowImageDialogWasSavedCommand(model, uriAndFilePathModel);
        mViewCommands.beforeApply(showImageDialogWasSavedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderIsReadyInterface orderIsReadyInterface : mViews) {
            orderIsReadyInterface.showImageDialogWasSaved(model, uriAndFilePathModel);
        }

        // Reached only after the dialog call has gone to at least one attached view.
        mViewCommands.afterApply(showImageDialogWasSavedCommand);
    }

    public class ShowImageDialogWasSavedCommand extends ViewCommand<OrderIsReadyInterface> {
        public final AnswerGetUserOrdersData model;
        public final UriAndFilePathModel uriAndFilePathModel;

        ShowImageDialogWasSavedCommand(AnswerGetUserOrdersData model, UriAndFilePathModel uriAndFilePathModel) {
            super("showImageDialogWasSaved", AddToEndStrategy.class);
            this.model = model;
            this.uriAndFilePathModel = uriAndFilePathModel;
        }

        @Override
        public void apply(OrderIsReadyInterface orderIsReadyInterface) {
            orderIsReadyInterface.showImageDialogWasSaved(model, uriAndFilePathModel);
        }
    }

    @Override
    public void showToast(int toastTextRes) {
        // The int resource id is kept in the command, so a replayed toast uses the same id.
        ShowToastCommand showToastCommand = new ShowToastCommand(toastTextRes);
        mViewCommands.beforeApply(showToastCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderIsReadyInterface orderIsReadyInterface : mViews) {
            orderIsReadyInterface.showToast(toastTextRes);
        }

        mViewCommands.afterApply(showToastCommand);

    }
    public class ShowToastCommand extends ViewCommand<OrderIsReadyInterface> {
        public final int message;

        ShowToastCommand(int message) {
            super("showToast", AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(OrderIsReadyInterface orderIsReadyInterface) {
            orderIsReadyInterface.showToast(message);
        }
    }

    @Override
    public void showToast(String toastText) {
        // ShowToast1Command holds the String overload. Its tag matches the int form, yet both stay
        // queued side by side.
        ShowToast1Command showToastCommand = new ShowToast1Command(toastText);
        mViewCommands.beforeApply(showToastCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderIsReadyInterface orderIsReadyInterface : mViews) {
            orderIsReadyInterface.showToast(toastText);
        }

        mViewCommands.afterApply(showToastCommand);
    }
    public class ShowToast1Command extends ViewCommand<OrderIsReadyInterface> {
        public final String message;

        ShowToast1Command(String message) {
            super("showToast", AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(OrderIsReadyInterface orderIsReadyInterface) {
            // Passes the stored text unchanged to whichever view the command is replayed on.
            orderIsReadyInterface.showToast(message);
        }
    }
}
