package com.arellomobile.mvp;

import by.fennozo.magicretouch.presenters.AccountSettingsPresenter;
import by.fennozo.magicretouch.presenters.AccountSettingsPresenter$$ViewStateProvider;
import by.fennozo.magicretouch.presenters.AddCommentPresenter;
import by.fennozo.magicretouch.presenters.AddCommentPresenter$$ViewStateProvider;
import by.fennozo.magicretouch.presenters.CommentChangePresenter;
import by.fennozo.magicretouch.presenters.CommentChangePresenter$$ViewStateProvider;
import by.fennozo.magicretouch.presenters.HelpPresenter;
import by.fennozo.magicretouch.presenters.HelpPresenter$$ViewStateProvider;
import by.fennozo.magicretouch.presenters.HistoryPresenter;
import by.fennozo.magicretouch.presenters.HistoryPresenter$$ViewStateProvider;
import by.fennozo.magicretouch.presenters.MainPresenter;
import by.fennozo.magicretouch.presenters.MainPresenter$$ViewStateProvider;
import by.fennozo.magicretouch.presenters.MakeOrderPresenter;
import by.fennozo.magicretouch.presenters.MakeOrderPresenter$$ViewStateProvider;
import by.fennozo.magicretouch.presenters.OrderIsReadyPresenter;
import by.fennozo.magicretouch.presenters.OrderIsReadyPresenter$$ViewStateProvider;
import by.fennozo.magicretouch.presenters.SelectPhotoPresenter;
import by.fennozo.magicretouch.presenters.SelectPhotoPresenter$$ViewStateProvider;
import by.fennozo.magicretouch.ui.activities.AddCommentActivity;
import by.fennozo.magicretouch.ui.activities.AddCommentActivity$$PresentersBinder;
import by.fennozo.magicretouch.ui.activities.CommentChangeActivity;
import by.fennozo.magicretouch.ui.activities.CommentChangeActivity$$PresentersBinder;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.activities.MainActivity$$PresentersBinder;
import by.fennozo.magicretouch.ui.activities.MakeOrderActivity;
import by.fennozo.magicretouch.ui.activities.MakeOrderActivity$$PresentersBinder;
import by.fennozo.magicretouch.ui.activities.OrderIsReadyActivity;
import by.fennozo.magicretouch.ui.activities.OrderIsReadyActivity$$PresentersBinder;
import by.fennozo.magicretouch.ui.fragments.AccountSettingsDrawerFragment;
import by.fennozo.magicretouch.ui.fragments.AccountSettingsDrawerFragment$$PresentersBinder;
import by.fennozo.magicretouch.ui.fragments.HelpDrawerFragment;
import by.fennozo.magicretouch.ui.fragments.HelpDrawerFragment$$PresentersBinder;
import by.fennozo.magicretouch.ui.fragments.HistoryDrawerFragment;
import by.fennozo.magicretouch.ui.fragments.HistoryDrawerFragment$$PresentersBinder;
import by.fennozo.magicretouch.ui.fragments.SelectPhotoDrawerFragment;
import by.fennozo.magicretouch.ui.fragments.SelectPhotoDrawerFragment$$PresentersBinder;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lookup tables the Moxy runtime reads instead of reflection: the view state provider of each
 * presenter, the presenter binders of each view, and one shared instance of each state strategy.
 * MvpProcessor checks for this class by creating it, so it keeps a public no-argument constructor.
 */
public final class MoxyReflector {

    private static Map<Class<?>, Object> sViewStateProviders;
    private static Map<Class<?>, List<Object>> sPresenterBinders;
    private static Map<Class<?>, Object> sStrategies;

    static {
        sViewStateProviders = new HashMap<>();
        sViewStateProviders.put(AccountSettingsPresenter.class, new AccountSettingsPresenter$$ViewStateProvider());
        sViewStateProviders.put(AddCommentPresenter.class, new AddCommentPresenter$$ViewStateProvider());
        sViewStateProviders.put(CommentChangePresenter.class, new CommentChangePresenter$$ViewStateProvider());
        sViewStateProviders.put(HelpPresenter.class, new HelpPresenter$$ViewStateProvider());
        sViewStateProviders.put(HistoryPresenter.class, new HistoryPresenter$$ViewStateProvider());
        sViewStateProviders.put(MainPresenter.class, new MainPresenter$$ViewStateProvider());
        sViewStateProviders.put(MakeOrderPresenter.class, new MakeOrderPresenter$$ViewStateProvider());
        sViewStateProviders.put(OrderIsReadyPresenter.class, new OrderIsReadyPresenter$$ViewStateProvider());
        sViewStateProviders.put(SelectPhotoPresenter.class, new SelectPhotoPresenter$$ViewStateProvider());

        sPresenterBinders = new HashMap<>();
        sPresenterBinders.put(AddCommentActivity.class, Arrays.<Object>asList(new AddCommentActivity$$PresentersBinder()));
        sPresenterBinders.put(CommentChangeActivity.class, Arrays.<Object>asList(new CommentChangeActivity$$PresentersBinder()));
        sPresenterBinders.put(MainActivity.class, Arrays.<Object>asList(new MainActivity$$PresentersBinder()));
        sPresenterBinders.put(MakeOrderActivity.class, Arrays.<Object>asList(new MakeOrderActivity$$PresentersBinder()));
        sPresenterBinders.put(OrderIsReadyActivity.class, Arrays.<Object>asList(new OrderIsReadyActivity$$PresentersBinder()));
        sPresenterBinders.put(AccountSettingsDrawerFragment.class, Arrays.<Object>asList(new AccountSettingsDrawerFragment$$PresentersBinder()));
        sPresenterBinders.put(HelpDrawerFragment.class, Arrays.<Object>asList(new HelpDrawerFragment$$PresentersBinder()));
        sPresenterBinders.put(HistoryDrawerFragment.class, Arrays.<Object>asList(new HistoryDrawerFragment$$PresentersBinder()));
        sPresenterBinders.put(SelectPhotoDrawerFragment.class, Arrays.<Object>asList(new SelectPhotoDrawerFragment$$PresentersBinder()));

        // Every $$State command uses AddToEndStrategy; all commands share this one instance.
        sStrategies = new HashMap<>();
        sStrategies.put(AddToEndStrategy.class, new AddToEndStrategy());
    }

    /**
     * A new view state for the presenter class, or null when the presenter has no
     * {@link InjectViewState}.
     */
    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
        if (viewStateProvider == null) {
            return null;
        }

        return viewStateProvider.getViewState();
    }

    /**
     * The binders of the given class itself, or null for a class without presenters. MvpProcessor
     * walks up the superclasses until it gets a list.
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        return sPresenterBinders.get(delegated);
    }

    /**
     * The shared strategy instance, or null for a strategy not listed here (ViewCommands then
     * creates one itself).
     */
    public static Object getStrategy(Class<?> strategyClass) {
        return sStrategies.get(strategyClass);
    }
}
