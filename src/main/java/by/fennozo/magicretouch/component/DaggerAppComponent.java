/*
 * Builds and holds the single object graph behind AppComponent. The Builder gathers module
 * instances, initialize() chains each module's factory into a caching provider, and each inject
 * method copies provider results into the fields of the object passed in. Providers are lazy:
 * nothing is created until the first get(), and that call also creates every dependency below it.
 * After that, each provider returns the same instance for the life of this component. Callers
 * obtain the component through builder(), set AppModule and NetModule, and call build() before any
 * inject call.
 */
package by.fennozo.magicretouch.component;

import android.app.Application;

import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.api.MagicRetouchApiInterface;
import by.fennozo.magicretouch.api.MagicRetouchApi_MembersInjector;
import by.fennozo.magicretouch.data.OrderParams;
import by.fennozo.magicretouch.data.Payment;
import by.fennozo.magicretouch.data.UserLocale;
import by.fennozo.magicretouch.firebase.MyFirebaseMessagingService;
import by.fennozo.magicretouch.firebase.MyFirebaseMessagingService_MembersInjector;
import by.fennozo.magicretouch.module.ApiInterfaceModule;
import by.fennozo.magicretouch.module.ApiInterfaceModule_ProvideSplicerApiInterfaceFactory;
import by.fennozo.magicretouch.module.ApiModule;
import by.fennozo.magicretouch.module.ApiModule_ProvideSplicerApiFactory;
import by.fennozo.magicretouch.module.AppModule;
import by.fennozo.magicretouch.module.AppModule_ProvideApplicationFactory;
import by.fennozo.magicretouch.module.DataStoreModule;
import by.fennozo.magicretouch.module.DataStoreModule_ProvideSharePreferenceHelperFactory;
import by.fennozo.magicretouch.module.NetModule;
import by.fennozo.magicretouch.module.NetModule_ProvideGsonFactory;
import by.fennozo.magicretouch.module.NetModule_ProvideHttpCacheFactory;
import by.fennozo.magicretouch.module.NetModule_ProvideOkhttpClientFactory;
import by.fennozo.magicretouch.module.NetModule_ProvideRetrofitFactory;
import by.fennozo.magicretouch.module.OrderParamsModule;
import by.fennozo.magicretouch.module.OrderParamsModule_ProvideOrderParamsFactory;
import by.fennozo.magicretouch.module.PaymentModule;
import by.fennozo.magicretouch.module.PaymentModule_ProvidePaymentFactory;
import by.fennozo.magicretouch.module.UserLocaleModule;
import by.fennozo.magicretouch.module.UserLocaleModule_ProvideUserLocaleFactory;
import by.fennozo.magicretouch.presenters.AccountSettingsPresenter;
import by.fennozo.magicretouch.presenters.AccountSettingsPresenter_MembersInjector;
import by.fennozo.magicretouch.presenters.AddCommentPresenter;
import by.fennozo.magicretouch.presenters.AddCommentPresenter_MembersInjector;
import by.fennozo.magicretouch.presenters.CommentChangePresenter;
import by.fennozo.magicretouch.presenters.CommentChangePresenter_MembersInjector;
import by.fennozo.magicretouch.presenters.HelpPresenter;
import by.fennozo.magicretouch.presenters.HelpPresenter_MembersInjector;
import by.fennozo.magicretouch.presenters.HistoryPresenter;
import by.fennozo.magicretouch.presenters.HistoryPresenter_MembersInjector;
import by.fennozo.magicretouch.presenters.MainPresenter;
import by.fennozo.magicretouch.presenters.MainPresenter_MembersInjector;
import by.fennozo.magicretouch.presenters.MakeOrderPresenter;
import by.fennozo.magicretouch.presenters.MakeOrderPresenter_MembersInjector;
import by.fennozo.magicretouch.presenters.OrderIsReadyPresenter;
import by.fennozo.magicretouch.presenters.OrderIsReadyPresenter_MembersInjector;
import by.fennozo.magicretouch.presenters.SelectPhotoPresenter;
import by.fennozo.magicretouch.presenters.SelectPhotoPresenter_MembersInjector;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;
import by.fennozo.magicretouch.ui.activities.AddCommentActivity;
import by.fennozo.magicretouch.ui.activities.AddCommentActivity_MembersInjector;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.activities.MainActivity_MembersInjector;
import by.fennozo.magicretouch.ui.activities.MakeOrderActivity;
import by.fennozo.magicretouch.ui.activities.MakeOrderActivity_MembersInjector;
import by.fennozo.magicretouch.ui.activities.SwitchLanguageActivity;
import by.fennozo.magicretouch.ui.activities.SwitchLanguageActivity_MembersInjector;
import by.fennozo.magicretouch.ui.fragments.SelectPhotoDrawerFragment;
import by.fennozo.magicretouch.ui.fragments.SelectPhotoDrawerFragment_MembersInjector;
import by.fennozo.magicretouch.ui.fragments.TopUpBalanceDrawerFragment;
import by.fennozo.magicretouch.ui.fragments.TopUpBalanceDrawerFragment_MembersInjector;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Each public inject method hands its argument to a private injectX helper, which returns the same
 * object; the public method drops that return value, so callers see only the fields set on their
 * argument.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Caching providers, one per binding. All are assigned once in initialize() and never
   * reassigned, so two targets asking for the same type receive the same object.
   */
  private Provider<Application> provideApplicationProvider;

  private Provider<SharedPreferencesHelper> provideSharePreferenceHelperProvider;

  private Provider<Gson> provideGsonProvider;

  /**
   * HTTP cache built from the Application; the OkHttpClient provider is the only one that depends
   * on it.
   */
  private Provider<Cache> provideHttpCacheProvider;

  private Provider<OkHttpClient> provideOkhttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<MagicRetouchApiInterface> provideSplicerApiInterfaceProvider;

  /**
   * Supplies the MagicRetouchApi handed to presenters and to the messaging service through their
   * injectRetouchApi calls; it sits at the top of the Retrofit chain.
   */
  private Provider<MagicRetouchApi> provideSplicerApiProvider;

  private Provider<OrderParams> provideOrderParamsProvider;

  /**
   * Payment depends on both the shared-preferences helper and the API provider, so the first get()
   * here builds the whole network stack if it does not exist yet.
   */
  private Provider<Payment> providePaymentProvider;

  private Provider<UserLocale> provideUserLocaleProvider;

  /**
   * Reached only from Builder.build(), after the builder has either filled in or rejected every
   * module.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call captures the provider field as it stands at that moment, so a
   * provider must be assigned before any step that passes it on. Moving the Retrofit step above
   * the OkHttpClient step, for example, would hand the Retrofit factory a null provider.
   */
  private void initialize(final Builder builder) {

    // Application is the root of the graph; its factory reads builder.appModule, which build()
    // guarantees is non-null.
    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));

    this.provideSharePreferenceHelperProvider =
        DoubleCheck.provider(
            DataStoreModule_ProvideSharePreferenceHelperFactory.create(
                builder.dataStoreModule, provideApplicationProvider));

    // Gson needs only the NetModule instance and no other binding.
    this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(builder.netModule));

    this.provideHttpCacheProvider =
        DoubleCheck.provider(
            NetModule_ProvideHttpCacheFactory.create(builder.netModule, provideApplicationProvider));

    this.provideOkhttpClientProvider =
        DoubleCheck.provider(
            NetModule_ProvideOkhttpClientFactory.create(builder.netModule, provideHttpCacheProvider));

    // Retrofit joins the two network branches: Gson, and OkHttpClient, which needs Cache, which in
    // turn needs Application.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetModule_ProvideRetrofitFactory.create(
                builder.netModule, provideGsonProvider, provideOkhttpClientProvider));

    // Chain continues Retrofit to MagicRetouchApiInterface, and the next step wraps that interface
    // in MagicRetouchApi.
    this.provideSplicerApiInterfaceProvider =
        DoubleCheck.provider(
            ApiInterfaceModule_ProvideSplicerApiInterfaceFactory.create(
                builder.apiInterfaceModule, provideRetrofitProvider));

    this.provideSplicerApiProvider =
        DoubleCheck.provider(
            ApiModule_ProvideSplicerApiFactory.create(
                builder.apiModule, provideSplicerApiInterfaceProvider));

    // OrderParams depends only on its module. MainPresenter and MakeOrderActivity therefore
    // receive one shared object, and any state one of them changes on it is seen by the other.
    this.provideOrderParamsProvider =
        DoubleCheck.provider(OrderParamsModule_ProvideOrderParamsFactory.create(builder.orderParamsModule));

    this.providePaymentProvider =
        DoubleCheck.provider(
            PaymentModule_ProvidePaymentFactory.create(
                builder.paymentModule,
                provideSharePreferenceHelperProvider,
                provideSplicerApiProvider));

    // Uses the same two dependencies as Payment; MainActivity is the only target that receives it.
    this.provideUserLocaleProvider =
            DoubleCheck.provider(UserLocaleModule_ProvideUserLocaleFactory.create(
                    builder.userLocaleModule,
                    provideSharePreferenceHelperProvider,
                    provideSplicerApiProvider));
  }

  @Override
  public void inject(MagicRetouchApi magicRetouchApi) {
    injectMagicRetouchApi(magicRetouchApi);
  }

  @Override
  public void inject(MainPresenter mainPresenter) {
    injectMainPresenter(mainPresenter);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(MakeOrderActivity makeOrderActivity) {
    injectMakeOrderActivity(makeOrderActivity);
  }

  @Override
  public void inject(SelectPhotoPresenter selectPhotoPresenter) {
    injectSelectPhotoPresenter(selectPhotoPresenter);
  }

  @Override
  public void inject(HistoryPresenter historyPresenter) {
    injectHistoryPresenter(historyPresenter);
  }

  @Override
  public void inject(MakeOrderPresenter makeOrderPresenter) {
    injectMakeOrderPresenter(makeOrderPresenter);
  }

  @Override
  public void inject(HelpPresenter helpPresenter) {
    injectHelpPresenter(helpPresenter);
  }

  @Override
  public void inject(OrderIsReadyPresenter orderIsReadyPresenter) {
    injectOrderIsReadyPresenter(orderIsReadyPresenter);
  }

  @Override
  public void inject(SwitchLanguageActivity switchLanguageActivity) {
    injectSwitchLanguageActivity(switchLanguageActivity);
  }

  @Override
  public void inject(AccountSettingsPresenter accountSettingsPresenter) {
    injectAccountSettingsPresenter(accountSettingsPresenter);
  }

  @Override
  public void inject(MyFirebaseMessagingService myFirebaseMessagingService) {
    injectMyFirebaseMessagingService(myFirebaseMessagingService);
  }

  @Override
  public void inject(AddCommentPresenter addCommentPresenter) {
    injectAddCommentPresenter(addCommentPresenter);
  }

  @Override
  public void inject(AddCommentActivity addCommentActivity) {
    injectAddCommentActivity(addCommentActivity);
  }

  @Override
  public void inject(TopUpBalanceDrawerFragment topUpBalanceDrawerFragment) {
    injectTopUpBalanceDrawerFragment(topUpBalanceDrawerFragment);
  }

  @Override
  public void inject(CommentChangePresenter commentChangePresenter) {
    injectCommentChangePresenter(commentChangePresenter);
  }

  @Override
  public void inject(SelectPhotoDrawerFragment selectPhotoDrawerFragment) {
    injectSelectPhotoDrawerFragment(selectPhotoDrawerFragment);
  }

  /**
   * Sets only the shared-preferences helper on the given object; it neither reads nor replaces the
   * instance cached by provideSplicerApiProvider.
   */
  private MagicRetouchApi injectMagicRetouchApi(MagicRetouchApi instance) {
    MagicRetouchApi_MembersInjector.injectSharedPreferencesHelper(
        instance, provideSharePreferenceHelperProvider.get());
    return instance;
  }

  /**
   * On a fresh component, the first get() below creates seven objects: Application, Cache,
   * OkHttpClient, Gson, Retrofit, the API interface and MagicRetouchApi. The shared-preferences
   * get() then reuses the cached Application, and Payment reuses both the helper and the API.
   */
  private MainPresenter injectMainPresenter(MainPresenter instance) {
    MainPresenter_MembersInjector.injectRetouchApi(instance, provideSplicerApiProvider.get());
    MainPresenter_MembersInjector.injectSharedPreferencesHelper(
        instance, provideSharePreferenceHelperProvider.get());
    MainPresenter_MembersInjector.injectOrderParams(instance, provideOrderParamsProvider.get());
    MainPresenter_MembersInjector.injectPayment(instance, providePaymentProvider.get());
    return instance;
  }

  /**
   * The only target given UserLocale; its get() reuses the helper and API that the Payment call
   * just cached.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectSharedPreferencesHelper(
        instance, provideSharePreferenceHelperProvider.get());
    MainActivity_MembersInjector.injectPayment(instance, providePaymentProvider.get());
    MainActivity_MembersInjector.injectUserLocale(instance, provideUserLocaleProvider.get());
    return instance;
  }

  /**
   * Receives no API, only the helper and OrderParams, so this inject does not force the network
   * stack into existence.
   */
  private MakeOrderActivity injectMakeOrderActivity(MakeOrderActivity instance) {
    MakeOrderActivity_MembersInjector.injectSharedPreferencesHelper(
        instance, provideSharePreferenceHelperProvider.get());
    MakeOrderActivity_MembersInjector.injectOrderParams(instance, provideOrderParamsProvider.get());
    return instance;
  }

  /**
   * Same retouch API and helper instances as the other presenters injected by this component.
   */
  private SelectPhotoPresenter injectSelectPhotoPresenter(SelectPhotoPresenter instance) {
    SelectPhotoPresenter_MembersInjector.injectRetouchApi(
        instance, provideSplicerApiProvider.get());
    SelectPhotoPresenter_MembersInjector.injectSharedPreferencesHelper(
        instance, provideSharePreferenceHelperProvider.get());
    return instance;
  }

  private HistoryPresenter injectHistoryPresenter(HistoryPresenter instance) {
    HistoryPresenter_MembersInjector.injectRetouchApi(instance, provideSplicerApiProvider.get());
    HistoryPresenter_MembersInjector.injectSharedPreferencesHelper(
        instance, provideSharePreferenceHelperProvider.get());
    return instance;
  }

  private MakeOrderPresenter injectMakeOrderPresenter(MakeOrderPresenter instance) {
    MakeOrderPresenter_MembersInjector.injectRetouchApi(instance, provideSplicerApiProvider.get());
    MakeOrderPresenter_MembersInjector.injectSharedPreferencesHelper(
        instance, provideSharePreferenceHelperProvider.get());
    return instance;
  }

  private HelpPresenter injectHelpPresenter(HelpPresenter instance) {
    HelpPresenter_MembersInjector.injectRetouchApi(instance, provideSplicerApiProvider.get());
    HelpPresenter_MembersInjector.injectSharedPreferencesHelper(
        instance, provideSharePreferenceHelperProvider.get());
    return instance;
  }

  private OrderIsReadyPresenter injectOrderIsReadyPresenter(OrderIsReadyPresenter instance) {
    OrderIsReadyPresenter_MembersInjector.injectRetouchApi(instance, provideSplicerApiProvider.get());
    OrderIsReadyPresenter_MembersInjector.injectSharedPreferencesHelper(
        instance, provideSharePreferenceHelperProvider.get());
    return instance;
  }

  /**
   * Gets only the shared-preferences helper, not UserLocale.
   */
  private SwitchLanguageActivity injectSwitchLanguageActivity(SwitchLanguageActivity instance) {
    SwitchLanguageActivity_MembersInjector.injectSharedPreferencesHelper(
        instance, provideSharePreferenceHelperProvider.get());
    return instance;
  }

  private AccountSettingsPresenter injectAccountSettingsPresenter(AccountSettingsPresenter instance) {
    AccountSettingsPresenter_MembersInjector.injectRetouchApi(instance, provideSplicerApiProvider.get());
    AccountSettingsPresenter_MembersInjector.injectSharedPreferencesHelper(
        instance, provideSharePreferenceHelperProvider.get());
    return instance;
  }

  /**
   * The service receives the same API and helper instances as the presenters, provided it is
   * injected from the same component object.
   */
  private MyFirebaseMessagingService injectMyFirebaseMessagingService(
      MyFirebaseMessagingService instance) {
    MyFirebaseMessagingService_MembersInjector.injectRetouchApi(
        instance, provideSplicerApiProvider.get());
    MyFirebaseMessagingService_MembersInjector.injectSharedPreferencesHelper(
        instance, provideSharePreferenceHelperProvider.get());
    return instance;
  }

  /**
   * Unlike the other presenters, this one also receives Payment.
   */
  private AddCommentPresenter injectAddCommentPresenter(AddCommentPresenter instance) {
    AddCommentPresenter_MembersInjector.injectRetouchApi(instance, provideSplicerApiProvider.get());
    AddCommentPresenter_MembersInjector.injectSharedPreferencesHelper(
        instance, provideSharePreferenceHelperProvider.get());
    AddCommentPresenter_MembersInjector.injectPayment(instance, providePaymentProvider.get());
    return instance;
  }

  /**
   * Only Payment is set, but its get() still builds the helper and the full API chain because
   * Payment depends on them.
   */
  private AddCommentActivity injectAddCommentActivity(AddCommentActivity instance) {
    AddCommentActivity_MembersInjector.injectPayment(instance, providePaymentProvider.get());
    return instance;
  }

  /**
   * Payment only, the same instance MainActivity and AddCommentActivity receive.
   */
  private TopUpBalanceDrawerFragment injectTopUpBalanceDrawerFragment(
      TopUpBalanceDrawerFragment instance) {
    TopUpBalanceDrawerFragment_MembersInjector.injectPayment(instance, providePaymentProvider.get());
    return instance;
  }

  private CommentChangePresenter injectCommentChangePresenter(CommentChangePresenter instance) {
    CommentChangePresenter_MembersInjector.injectRetouchApi(instance, provideSplicerApiProvider.get());
    CommentChangePresenter_MembersInjector.injectSharedPreferencesHelper(
        instance, provideSharePreferenceHelperProvider.get());
    return instance;
  }

  /**
   * Shared-preferences helper only; like MakeOrderActivity, this does not build the network stack.
   */
  private SelectPhotoDrawerFragment injectSelectPhotoDrawerFragment(
      SelectPhotoDrawerFragment instance) {
    SelectPhotoDrawerFragment_MembersInjector.injectSharedPreferencesHelper(
        instance, provideSharePreferenceHelperProvider.get());
    return instance;
  }

  /**
   * Collects module instances; setters may be called in any order, and calling one again replaces
   * the earlier module.
   */
  public static final class Builder {
    private ApiModule apiModule;

    private ApiInterfaceModule apiInterfaceModule;

    private NetModule netModule;

    private AppModule appModule;

    private DataStoreModule dataStoreModule;

    private OrderParamsModule orderParamsModule;

    private PaymentModule paymentModule;

    private UserLocaleModule userLocaleModule;

    private Builder() {}

    /**
     * Modules with no-argument constructors are created here if unset; AppModule and NetModule are
     * not, so a missing one throws IllegalStateException naming its class. The default for
     * dataStoreModule is filled in before the AppModule check, so a failed build still leaves it
     * set on this builder. Calling build() twice yields two components that share module objects
     * but cache separate instances.
     */
    public AppComponent build() {
      if (dataStoreModule == null) {
        this.dataStoreModule = new DataStoreModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (apiInterfaceModule == null) {
        this.apiInterfaceModule = new ApiInterfaceModule();
      }
      if (netModule == null) {
        throw new IllegalStateException(NetModule.class.getCanonicalName() + " must be set");
      }
      if (orderParamsModule == null) {
        this.orderParamsModule = new OrderParamsModule();
      }
      if (paymentModule == null) {
        this.paymentModule = new PaymentModule();
      }
      if (userLocaleModule == null) {
        this.userLocaleModule = new UserLocaleModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * checkNotNull throws NullPointerException on null, so a null module is rejected here rather
     * than later, and build() never sees null from a setter.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public Builder dataStoreModule(DataStoreModule dataStoreModule) {
      this.dataStoreModule = Preconditions.checkNotNull(dataStoreModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder apiInterfaceModule(ApiInterfaceModule apiInterfaceModule) {
      this.apiInterfaceModule = Preconditions.checkNotNull(apiInterfaceModule);
      return this;
    }

    public Builder orderParamsModule(OrderParamsModule orderParamsModule) {
      this.orderParamsModule = Preconditions.checkNotNull(orderParamsModule);
      return this;
    }

    public Builder paymentModule(PaymentModule paymentModule) {
      this.paymentModule = Preconditions.checkNotNull(paymentModule);
      return this;
    }

    public Builder userLocaleModule(UserLocaleModule userLocaleModule) {
      this.userLocaleModule = Preconditions.checkNotNull(userLocaleModule);
      return this;
    }
  }
}
