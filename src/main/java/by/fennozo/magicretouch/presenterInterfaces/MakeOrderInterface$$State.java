/*
 * Queues and forwards the order screen's view calls: setting the image, starting, filling the
 * list, passing a payment amount, and the two toast forms. Every method takes the same steps:
 * build a command holding the arguments, pass it to mViewCommands.beforeApply, and stop if no view
 * is attached. Otherwise it calls the method on each view in mViews, then calls afterApply. Every
 * command uses AddToEndStrategy, so each call adds one queue entry, and repeated calls are all
 * replayed in turn to a view that attaches later.
 */
package by.fennozo.magicretouch.presenterInterfaces;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class MakeOrderInterface$$State extends MvpViewState<MakeOrderInterface> implements MakeOrderInterface {
    @Override
    public void setImage() {
        SetImageCommand setImageCommand = new SetImageCommand();
        // Queued before the view check, so a detached screen still gets setImage replayed when it
        // attaches.
        mViewCommands.beforeApply(setImageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MakeOrderInterface makeOrderInterface : mViews) {
            makeOrderInterface.setImage();
        }

        mViewCommands.afterApply(setImageCommand);
    }

    public class SetImageCommand extends ViewCommand<MakeOrderInterface> {
        SetImageCommand() {
            super("setImage", AddToEndStrategy.class);
        }

        @Override
        public void apply(MakeOrderInterface makeOrderInterface) {
            makeOrderInterface.setImage();
        }
    }

    @Override
    public void start() {
        StartCommand startCommand = new StartCommand();
        mViewCommands.beforeApply(startCommand);

        // Returning here leaves the start command queued. afterApply runs only after the call has
        // been delivered to at least one view.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MakeOrderInterface makeOrderInterface : mViews) {
            makeOrderInterface.start();
        }

        mViewCommands.afterApply(startCommand);
    }

    public class StartCommand extends ViewCommand<MakeOrderInterface> {
        StartCommand() {
            super("start", AddToEndStrategy.class);
        }

        @Override
        public void apply(MakeOrderInterface makeOrderInterface) {
            makeOrderInterface.start();
        }
    }

    @Override
    public void setRecyclerView() {
        SetRecyclerViewCommand setRecyclerViewCommand = new SetRecyclerViewCommand();
        mViewCommands.beforeApply(setRecyclerViewCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MakeOrderInterface makeOrderInterface : mViews) {
            makeOrderInterface.setRecyclerView();
        }

        mViewCommands.afterApply(setRecyclerViewCommand);
    }

    /**
     * Takes no arguments, so every queued instance replays identically. Three calls made while
     * detached give three setRecyclerView calls on attach.
     */
    public class SetRecyclerViewCommand extends ViewCommand<MakeOrderInterface> {
        SetRecyclerViewCommand() {
            super("setRecyclerView", AddToEndStrategy.class);
        }

        @Override
        public void apply(MakeOrderInterface makeOrderInterface) {
            makeOrderInterface.setRecyclerView();
        }
    }

    @Override
    public void onPayClick(double moneyToPay) {
        // The amount is copied into a final double field, so a replay passes the value given at
        // call time. For example, 12.5 stays 12.5 even if the caller later works out another
        // total.
        OnPayClickCommand onPayClickCommand = new OnPayClickCommand(moneyToPay);
        mViewCommands.beforeApply(onPayClickCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MakeOrderInterface makeOrderInterface : mViews) {
            makeOrderInterface.onPayClick(moneyToPay);
        }

        mViewCommands.afterApply(onPayClickCommand);
    }

    /**
     * Each call appends a new entry under AddToEndStrategy, even when the amount is equal. Calling
     * onPayClick(10.0) twice while detached therefore replays it twice on attach.
     */
    public class OnPayClickCommand extends ViewCommand<MakeOrderInterface> {
        public final double moneyToPay;

        OnPayClickCommand(double moneyToPay) {
            super("onPayClick", AddToEndStrategy.class);
            this.moneyToPay = moneyToPay;
        }

        @Override
        public void apply(MakeOrderInterface makeOrderInterface) {
            makeOrderInterface.onPayClick(moneyToPay);
        }
    }
    @Override
    public void showToast(int toastTextRes) {
        // This nested ShowToastCommand belongs to this state class, so it does not clash with
        // same-named commands in the other state classes.
        ShowToastCommand showToastCommand = new ShowToastCommand(toastTextRes);
        mViewCommands.beforeApply(showToastCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MakeOrderInterface makeOrderInterface : mViews) {
            makeOrderInterface.showToast(toastTextRes);
        }

        mViewCommands.afterApply(showToastCommand);

    }
    public class ShowToastCommand extends ViewCommand<MakeOrderInterface> {
        public final int message;

        ShowToastCommand(int message) {
            super("showToast", AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(MakeOrderInterface makeOrderInterface) {
            makeOrderInterface.showToast(message);
        }
    }

    @Override
    public void showToast(String toastText) {
        // Named ShowToast1Command to keep it apart from the int overload's class. Both use the
        // showToast tag.
        ShowToast1Command showToastCommand = new ShowToast1Command(toastText);
        mViewCommands.beforeApply(showToastCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MakeOrderInterface makeOrderInterface : mViews) {
            makeOrderInterface.showToast(toastText);
        }

        mViewCommands.afterApply(showToastCommand);
    }
    public class ShowToast1Command extends ViewCommand<MakeOrderInterface> {
        public final String message;

        ShowToast1Command(String message) {
            super("showToast", AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(MakeOrderInterface makeOrderInterface) {
            // Replays the stored String unchanged. A null text passed at call time is replayed as
            // null.
            makeOrderInterface.showToast(message);
        }
    }

}
