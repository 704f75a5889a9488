/*
 * Records each call a presenter makes on the main screen view as a command object, then forwards
 * the call to every attached view. Each public method follows the same steps: build its command,
 * hand it to the shared queue in mViewCommands through beforeApply, and return if mViews holds no
 * view. Otherwise it calls the same method on each view and then calls afterApply. MvpViewState
 * later replays stored commands through their apply methods, so a view that attaches afterwards
 * still gets the screen and toast calls it missed.
 */
package by.fennozo.magicretouch.presenterInterfaces;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class MainInterface$$State extends MvpViewState<MainInterface> implements MainInterface {

    @Override
    public void showErrorScreen() {
        ShowErrorScreenCommand showErrorScreenCommand = new ShowErrorScreenCommand();
        // The command is queued before the attached-view check, so it is kept even when no view is
        // attached. Under AddToEndStrategy it is appended to the end of the queue.
        mViewCommands.beforeApply(showErrorScreenCommand);

        // With no view attached the method returns early and skips afterApply. The queued command
        // waits until a view attaches, and is replayed then.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainInterface mainInterface : mViews) {
            mainInterface.showErrorScreen();
        }

        mViewCommands.afterApply(showErrorScreenCommand);
    }

    /**
     * Stateless command replayed onto a view. The tag string passed to super names the view method
     * it stands for.
     */
    public class ShowErrorScreenCommand extends ViewCommand<MainInterface> {
        ShowErrorScreenCommand() {
            super("showErrorScreen", AddToEndStrategy.class);
        }

        @Override
        public void apply(MainInterface mainInterface) {
            mainInterface.showErrorScreen();
        }
    }

    @Override
    public void showMainScreen() {
        ShowMainScreenCommand showMainScreenCommand = new ShowMainScreenCommand();
        mViewCommands.beforeApply(showMainScreenCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainInterface mainInterface : mViews) {
            mainInterface.showMainScreen();
        }

        mViewCommands.afterApply(showMainScreenCommand);
    }

    public class ShowMainScreenCommand extends ViewCommand<MainInterface> {
        ShowMainScreenCommand() {
            super("showMainScreen", AddToEndStrategy.class);
        }

        @Override
        public void apply(MainInterface mainInterface) {
            mainInterface.showMainScreen();
        }
    }

    @Override
    public void showUnauthorizedScreen() {
        ShowUnauthorizedScreenCommand showUnauthorizedScreenCommand = new ShowUnauthorizedScreenCommand();
        mViewCommands.beforeApply(showUnauthorizedScreenCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainInterface mainInterface : mViews) {
            mainInterface.showUnauthorizedScreen();
        }

        mViewCommands.afterApply(showUnauthorizedScreenCommand);
    }

    public class ShowUnauthorizedScreenCommand extends ViewCommand<MainInterface> {
        ShowUnauthorizedScreenCommand() {
            super("showUnauthorizedScreen", AddToEndStrategy.class);
        }

        @Override
        public void apply(MainInterface mainInterface) {
            mainInterface.showUnauthorizedScreen();
        }
    }

    @Override
    public void showToast(int toastTextRes) {
        // The int resource id is captured in the command, so a replay shows the same text that a
        // direct call would.
        ShowToastCommand showToastCommand = new ShowToastCommand(toastTextRes);
        mViewCommands.beforeApply(showToastCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainInterface mainInterface : mViews) {
            mainInterface.showToast(toastTextRes);
        }

        mViewCommands.afterApply(showToastCommand);

    }
    public class ShowToastCommand extends ViewCommand<MainInterface> {
        /**
         * The field is named message but holds the int resource id, not the text itself.
         */
        public final int message;

        ShowToastCommand(int message) {
            super("showToast", AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(MainInterface mainInterface) {
            mainInterface.showToast(message);
        }
    }

    @Override
    public void showToast(String toastText) {
        // The String overload needs its own command class, because ShowToastCommand already
        // carries the int form. Both are tagged showToast.
        ShowToast1Command showToastCommand = new ShowToast1Command(toastText);
        mViewCommands.beforeApply(showToastCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainInterface mainInterface : mViews) {
            mainInterface.showToast(toastText);
        }

        mViewCommands.afterApply(showToastCommand);
    }
    public class ShowToast1Command extends ViewCommand<MainInterface> {
        public final String message;

        ShowToast1Command(String message) {
            // Shares the showToast tag with ShowToastCommand. AddToEndStrategy appends every
            // command, so toasts of both kinds stay queued side by side in call order.
            super("showToast", AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(MainInterface mainInterface) {
            mainInterface.showToast(message);
        }
    }
}
