/*
 * Declares the application-wide dependency graph: the eight listed modules supply the bindings,
 * and each inject method lets one kind of object (the API wrapper, presenters, activities,
 * fragments, messaging service) have its fields filled from that graph. A target passes itself to
 * the matching inject once a component exists. The @Singleton scope ties every scoped binding to
 * the lifetime of that one component object.
 */
package by.fennozo.magicretouch.component;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.firebase.MyFirebaseMessagingService;
import by.fennozo.magicretouch.module.ApiInterfaceModule;
import by.fennozo.magicretouch.module.ApiModule;
import by.fennozo.magicretouch.module.AppModule;
import by.fennozo.magicretouch.module.DataStoreModule;
import by.fennozo.magicretouch.module.NetModule;
import by.fennozo.magicretouch.module.OrderParamsModule;
import by.fennozo.magicretouch.module.PaymentModule;
import by.fennozo.magicretouch.module.UserLocaleModule;
import by.fennozo.magicretouch.presenters.AccountSettingsPresenter;
import by.fennozo.magicretouch.presenters.AddCommentPresenter;
import by.fennozo.magicretouch.presenters.CommentChangePresenter;
import by.fennozo.magicretouch.presenters.HelpPresenter;
import by.fennozo.magicretouch.presenters.HistoryPresenter;
import by.fennozo.magicretouch.presenters.MainPresenter;
import by.fennozo.magicretouch.presenters.MakeOrderPresenter;
import by.fennozo.magicretouch.presenters.OrderIsReadyPresenter;
import by.fennozo.magicretouch.presenters.SelectPhotoPresenter;
import by.fennozo.magicretouch.ui.activities.AddCommentActivity;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.activities.MakeOrderActivity;
import by.fennozo.magicretouch.ui.activities.SwitchLanguageActivity;
import by.fennozo.magicretouch.ui.fragments.SelectPhotoDrawerFragment;
import by.fennozo.magicretouch.ui.fragments.TopUpBalanceDrawerFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * AppModule and NetModule must be handed to the builder before build(); the other six modules may
 * be left out and are then created with their no-argument constructors.
 */
@Singleton
@Component(modules = {AppModule.class, NetModule.class, DataStoreModule.class,
        ApiModule.class, ApiInterfaceModule.class, OrderParamsModule.class,
        PaymentModule.class, UserLocaleModule.class})
public interface AppComponent {

    // Overloads are picked by the static type of the argument, so a subclass of a listed target
    // passed here receives only the fields of the listed type.
    void inject(MagicRetouchApi magicRetouchApi);

    void inject(MainPresenter mainPresenter);

    void inject(MainActivity mainActivity);

    void inject(MakeOrderActivity makeOrderActivity);

    void inject(SelectPhotoPresenter selectPhotoPresenter);

    void inject(HistoryPresenter historyPresenter);

    void inject(MakeOrderPresenter makeOrderPresenter);

    void inject(HelpPresenter helpPresenter);

    void inject(OrderIsReadyPresenter orderIsReadyPresenter);

    void inject(SwitchLanguageActivity switchLanguageActivity);

    void inject(AccountSettingsPresenter accountSettingsPresenter);

    void inject(MyFirebaseMessagingService myFirebaseMessagingService);

    void inject(AddCommentPresenter addCommentPresenter);

    void inject(AddCommentActivity addCommentActivity);

    void inject(TopUpBalanceDrawerFragment topUpBalanceDrawerFragment);

    void inject(CommentChangePresenter commentChangePresenter);

    void inject(SelectPhotoDrawerFragment selectPhotoDrawerFragment);

}
