/*
 * Hosts the app's entry screen and switches between three layouts that the presenter chooses: an
 * error screen with a retry button, a login screen with a logo animation and three social sign-in
 * buttons gated by an agreement checkbox, and a main screen with a side drawer whose items swap
 * fragments in one container. isMain and currentDrawerItemType are the shared state that tells
 * which layout's views exist and which drawer item is highlighted. The stored locale is applied to
 * resources before any layout is inflated, and applied again after a language change before the
 * visible screen is rebuilt. Sign-in results from every network end in presenter.register with a
 * suffixed id.
 */
package by.fennozo.magicretouch.ui.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.Constants;
import by.fennozo.magicretouch.data.IntentExtras;
import by.fennozo.magicretouch.data.LanguagesHelper;
import by.fennozo.magicretouch.data.Payment;
import by.fennozo.magicretouch.data.RequestCodes;
import by.fennozo.magicretouch.data.UserLocale;
import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetServices;
import by.fennozo.magicretouch.enums.BeforeAfterType;
import by.fennozo.magicretouch.enums.DrawerItemType;
import by.fennozo.magicretouch.presenterInterfaces.MainInterface;
import by.fennozo.magicretouch.presenters.MainPresenter;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;
import by.fennozo.magicretouch.storage.SharedPreferencesTag;
import by.fennozo.magicretouch.ui.animations.LogoAnimation;
import by.fennozo.magicretouch.ui.dialogs.InstagramLoginDialogFragment;
import by.fennozo.magicretouch.ui.fragments.AccountSettingsDrawerFragment;
import by.fennozo.magicretouch.ui.fragments.HelpDrawerFragment;
import by.fennozo.magicretouch.ui.fragments.HistoryDrawerFragment;
import by.fennozo.magicretouch.ui.fragments.SelectPhotoDrawerFragment;
import by.fennozo.magicretouch.ui.fragments.TopUpBalanceDrawerFragment;
import by.fennozo.magicretouch.ui.widgets.BeforeAfterSliderView;
import by.fennozo.magicretouch.ui.widgets.CustomDrawer;
import by.fennozo.magicretouch.ui.widgets.CustomTextView;
import by.fennozo.magicretouch.ui.widgets.SwitchLanguageBtn;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.util.VKUtil;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class MainActivity extends BaseActivity implements MainInterface,
        View.OnClickListener, InstagramLoginDialogFragment.InstagramLoginListener,
        Payment.OnInAppHasBeenPurchasedListener, UserLocale.UserLocaleChangeListener {

    /**
     * Assigned by the presenter binder's bind, which writes this field directly from the same
     * package.
     */
    @InjectPresenter
    MainPresenter presenter;

    @Inject
    Payment payment;
    @Inject
    UserLocale userLocale;
    @Inject
    public SharedPreferencesHelper sharedPreferencesHelper;

    private AppCompatImageView progress;
    /** Изображение бургер-кнопки. */
    private AppCompatImageView menuBtn;
    private AppCompatImageView logoBackground;
    private AppCompatImageView logoPen;
    private AppCompatImageView logoStars2;
    private AppCompatImageView logoStars3;
    private AppCompatImageView logoSun;

    /** Для учета callback-методов Facebook. */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    private LinearLayout balanceContainer;
    private LinearLayout accountSettingsBtn;
    private LinearLayout helpBtn;
    private LinearLayout historyBtn;

    private RelativeLayout header;
    private RelativeLayout starsContainer;
    private RelativeLayout logo;
    private RelativeLayout logoText;

    private CustomDrawer drawer;

    /** Заголовок тулбара. */
    private CustomTextView toolbarTitle;
    private CustomTextView enterBtn;
    private CustomTextView selectPhotoBtn;

    private BeforeAfterSliderView beforeAfterSliderView;

    private CustomTextView agreementReadBtn;
    private CheckBox loginAgreementCheckbox;
    private SwitchLanguageBtn switchLanguageBtn;

    /** Текущий выбранный пункт в боковом меню. */
    private DrawerItemType currentDrawerItemType;

    /** true, если показан главный экран приложения. Иначе false. */
    private boolean isMain;
    /** true, если приложение было запущено из уведомления. */
    private boolean isFromNotification;

    /**
     * getIntent() still returns the launching intent at this point, so the flag is read from the
     * newly delivered one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.d("onNewIntent. isFromNotification = " + isFromNotification);
        isFromNotification = intent.getBooleanExtra(IntentExtras.IS_FROM_NOTIFICATION, false);
        // Off the main screen the flag waits for showMainScreen, which then shows the history.
        if (isFromNotification && isMain) {
            showHistory();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate. isFromNotification = " + isFromNotification);
        isFromNotification = getIntent().getBooleanExtra(IntentExtras.IS_FROM_NOTIFICATION, false);
        // Injection must come before updateConfigurationAfterChangeLanguage, which reads the
        // injected sharedPreferencesHelper.
        App.getInstance().getAppComponent().inject(this);

        // The locale reaches the resources before startApp leads to any setContentView, so the
        // first layout is inflated with the chosen strings.
        updateConfigurationAfterChangeLanguage();
        setTheme(R.style.MainActivityTheme);
        presenter.startApp();
    }

    /**
     * Reads the stored language code and applies it. If nothing is stored, it picks a default and
     * stores it, so every later call reuses that choice.
     */
    private void updateConfigurationAfterChangeLanguage() {
        String locale = sharedPreferencesHelper.get(SharedPreferencesTag.LOCALE, null);
        Timber.d("locale = " + locale);

        String systemLocale = Locale.getDefault().getLanguage();
        Timber.d("locale системы = " + systemLocale);

        // Only a first run takes this branch, and the system language is not consulted afterwards.
        // For example, a system language equal to LanguagesHelper.RU stores RU, and any other
        // language stores EN.
        if (locale == null) {
            locale = LanguagesHelper.EN;
            if (LanguagesHelper.RU.equals(systemLocale)) {
                locale = LanguagesHelper.RU;
            }
            sharedPreferencesHelper.put(SharedPreferencesTag.LOCALE, locale);
        }

        Locale loc = new Locale(locale);
        // Both the JVM default and the resource configuration are set, so later getString calls
        // and newly inflated layouts use the chosen language. Views that already exist keep their
        // old text until they are inflated again.
        Locale.setDefault(loc);
        Configuration config = new Configuration();
        config.locale = loc;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Called after a language change. It reapplies the stored locale and passes the translated
     * order parameters to the presenter. When the main screen is up, it re-inflates that screen
     * and restores the balance, the open drawer, the highlight and the shown fragment.
     */
    @Override
    public void onUserLocaleChanged(List<AnswerGetServices.OrderParamModel> models) {
        Timber.d("onUserLocaleChanged");
        updateConfigurationAfterChangeLanguage();
        presenter.setTranslatedOrderParams(models);

        // The drawer's own switchLanguageBtn is checked as well, so the rebuild runs only when the
        // drawer has been set up.
        if (isMain && drawer != null && drawer.switchLanguageBtn != null) {
            // Views created by setContentView carry no balance or highlight, which is why the
            // steps below set them again.
            setMainScreenContentAndInitViews();
            onInAppSuccessfullPurchasing();
            drawer.openDrawer();
            // A paused screen has cleared its mark: the answer then brings the first screen back.
            DrawerItemType bufItem = currentDrawerItemType == null ? DrawerItemType.SELECT_PHOTO : currentDrawerItemType;
            // Clearing the mark keeps selectItemInDrawer from returning early on the same item, so
            // the fresh view gets its background. deselectItemInDrawer then receives null and does
            // nothing, as the old views are gone.
            currentDrawerItemType = null;
            selectItemInDrawer(bufItem);
            switch (bufItem) {
                case ACCOUNT_SETTINGS:
                    showFragment(AccountSettingsDrawerFragment.getInstance(), false);
                    break;
                case HELP:
                    showFragment(HelpDrawerFragment.getInstance(), false);
                    break;
                case HISTORY:
                    showFragment(HistoryDrawerFragment.getInstance(), false);
                    break;
                case TOP_UP_BALANCE:
                    showFragment(TopUpBalanceDrawerFragment.getInstance(), false);
                    break;
                case SELECT_PHOTO:
                    showSelectPhotoFragment();
                    break;
            }
        }
    }

    @Override
    public void showErrorScreen() {
        // Cleared so that a language change or a notification does not act on main-screen views
        // that are no longer shown.
        isMain = false;
        final View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.error_screen, null);
        setContentView(view);
        // The error view is detached from its parent before startApp, which leaves the content
        // area empty for whichever screen the presenter shows next.
        findViewById(R.id.retry_btn).setOnClickListener(v -> {
            ((ViewGroup) view.getParent()).removeView(view);
            presenter.startApp();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume. isFromNotification = " + isFromNotification);
    }

    @Override
    public void showMainScreen() {
        Timber.d("showMainScreen. isFromNotification = " + isFromNotification);
        // Set before the views are built so that onNewIntent and onUserLocaleChanged treat the
        // main screen as present from here on.
        isMain = true;
        setMainScreenContentAndInitViews();

        // Paired with the removal in onDestroy. After a purchase, onInAppSuccessfullPurchasing
        // refreshes the balance shown in the drawer.
        payment.addOnInAppHasBeenPurchasedListener(this);

        // A launch from a notification opens the order history instead of photo selection.
        if (isFromNotification) {
            showHistory();
        } else {
            showSelectPhotoFragment();
        }
    }

    private void showSelectPhotoFragment() {
        showFragment(SelectPhotoDrawerFragment.getInstance(), false);
    }

    private void setMainScreenContentAndInitViews() {
        setContentView(R.layout.activity_main);
        initViewsOfMainScreen();
    }

    /**
     * Dereferences drawer, so it needs the main screen's views. It is reached only from
     * showMainScreen or from onNewIntent while isMain is true.
     */
    private void showHistory() {
        showFragment(HistoryDrawerFragment.getInstance(), false);
        drawer.closeDrawer();
        // Clearing the flag after use stops a later showMainScreen from opening the history again.
        isFromNotification = false;
    }

    @Override
    public void showUnauthorizedScreen() {
        // From here on, drawer-related paths such as onUserLocaleChanged skip their main-screen
        // work.
        isMain = false;
        setContentView(R.layout.unauthorized_screen);
        initViewsOfUnauthorizedScreen();
        // Runs after initViewsOfUnauthorizedScreen, so the builder receives the views just found
        // in the new layout.
        LogoAnimation.builder()
                .header(header)
                .logoBackground(logoBackground)
                .logoPen(logoPen)
                .logoStars2(logoStars2)
                .logoStars3(logoStars3)
                .logoSun(logoSun)
                .logoText(logoText)
                .activityMain(MainActivity.this)
                .progress(progress)
                .starsContainer(starsContainer)
                .beforeAfterSliderView(beforeAfterSliderView)
                .logo(logo)
                .build()
                .startLogoAnimation();
    }

    /** Инициализация вьюшек экрана авторизации. */
    private void initViewsOfUnauthorizedScreen() {
        header = findViewById(R.id.header);
        logoPen = findViewById(R.id.logo_pen);
        logoStars3 = findViewById(R.id.logo_stars_3);
        logoSun = findViewById(R.id.logo_sun);
        logoText = findViewById(R.id.logo_text);
        starsContainer = findViewById(R.id.stars_container);
        progress = findViewById(R.id.progress);
        beforeAfterSliderView = findViewById(R.id.before_after_slider);
        beforeAfterSliderView.setSlider(BeforeAfterType.LOGO, null, null);
        logoBackground = findViewById(R.id.logo_background);
        logo = findViewById(R.id.logo);

        Timber.d("header height до = " + header.getLayoutParams().height);
        // The operands are ints, so multiplying before dividing keeps precision. For instance,
        // with ratios of 3 and 4 and a width of 1080 px, 1080 * 3 / 4 = 810 px plus the bottom
        // padding, whereas 3 / 4 alone would already be 0.
        header.getLayoutParams().height = Utils.getScreenWidth() * Constants.HEIGHT_RATIO / Constants.WIDTH_RATIO
                + getResources().getDimensionPixelSize(R.dimen.before_after_slider_padding_bottom);
        // Changing the layout params alone does not resize the view, so a new layout pass is
        // requested.
        header.requestLayout();
        Timber.d("header height после = " + header.getLayoutParams().height);

        findViewById(R.id.vk_btn).setOnClickListener(this);
        findViewById(R.id.inst_btn).setOnClickListener(this);
        findViewById(R.id.fb_btn).setOnClickListener(this);

        loginAgreementCheckbox = findViewById(R.id.login_agreement_checkbox);

        switchLanguageBtn = findViewById(R.id.switch_lng_btn_unauthorized);
        // The EN fallback does not come into play in practice, because onCreate has already stored
        // a locale through updateConfigurationAfterChangeLanguage.
        switchLanguageBtn.setCurrentLocale(sharedPreferencesHelper.get(SharedPreferencesTag.LOCALE, LanguagesHelper.EN));

        agreementReadBtn = findViewById(R.id.login_agreement_read_btn);
        // The text is built from the current resources, so it follows the locale applied before
        // this layout was inflated.
        setAgreementReadBtnText();
        agreementReadBtn.setOnClickListener(this);
    }

    /** Инициализация вьюшек главного экрана приложения. */
    private void initViewsOfMainScreen() {
        // The drawer items below are looked up inside the drawer view, so they must be its
        // children in activity_main.
        drawer = findViewById(R.id.drawer);

        toolbarTitle = findViewById(R.id.toolbar_title);

        selectPhotoBtn = drawer.findViewById(R.id.select_photo_btn);
        selectPhotoBtn.setOnClickListener(this);

        historyBtn = drawer.findViewById(R.id.orders_history_btn);
        historyBtn.setOnClickListener(this);

        accountSettingsBtn = drawer.findViewById(R.id.account_settings_btn);
        accountSettingsBtn.setOnClickListener(this);

        balanceContainer = drawer.findViewById(R.id.balance_container);

        helpBtn = drawer.findViewById(R.id.help_btn);
        helpBtn.setOnClickListener(this);

        menuBtn = findViewById(R.id.menu_btn);
        menuBtn.setOnClickListener(this);

        drawer.findViewById(R.id.drawer_close_btn).setOnClickListener(this);
        // This button has no field of its own. Its highlight is drawn on balanceContainer in
        // selectItemInDrawer.
        drawer.findViewById(R.id.top_up_the_balance_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the login and main layouts. Only ids from the layout currently
        // shown can arrive, so drawer cases run only on the main screen.
        switch (v.getId()) {
            case R.id.account_settings_btn:
                onDrawerItemClick(AccountSettingsDrawerFragment.getInstance(), DrawerItemType.ACCOUNT_SETTINGS);
                break;
            case R.id.drawer_close_btn:
                drawer.closeDrawer();
                break;
            case R.id.fb_btn:
                // Each sign-in button first checks the agreement checkbox, which shows a toast and
                // stops the sign-in when it is unchecked.
                if (agreementWasAccepted()) {
                    onFacebookBtnClick();
                }
                break;
            case R.id.help_btn:
                onDrawerItemClick(HelpDrawerFragment.getInstance(), DrawerItemType.HELP);
                break;
            case R.id.inst_btn:
                if (agreementWasAccepted()) {
                    onInstagramBtnClick();
                }
                break;
            case R.id.login_agreement_read_btn:
                Intent intent = new Intent(MainActivity.this, AgreementActivity.class);
                // The outcome is handled in onActivityResult, which ticks the checkbox on
                // RESULT_OK.
                startActivityForResult(intent, RequestCodes.AGREEMENT_REQUEST_CODE);
                break;
            case R.id.menu_btn:
                // The balance is refreshed each time before the drawer opens, so it shows the
                // current value from payment.
                onInAppSuccessfullPurchasing();
                drawer.openDrawer();
                break;
            case R.id.orders_history_btn:
                onDrawerItemClick(HistoryDrawerFragment.getInstance(), DrawerItemType.HISTORY);
                break;
            case R.id.select_photo_btn:
                onDrawerItemClick(SelectPhotoDrawerFragment.getInstance(), DrawerItemType.SELECT_PHOTO);
                break;
            case R.id.top_up_the_balance_btn:
                onDrawerItemClick(TopUpBalanceDrawerFragment.getInstance(), DrawerItemType.TOP_UP_BALANCE);
                break;
            case R.id.vk_btn:
                if (agreementWasAccepted()) {
                    onVkBtnClick();
                }
                break;
        }
    }

    /**
     * Обработка клика по пункту меню в боковом меню.
     * @param fragment фрагмент
     * @param drawerItemType тип пункта
     */
    protected void onDrawerItemClick(MvpAppCompatFragment fragment, DrawerItemType drawerItemType) {
        // Tapping the item that is already current only closes the drawer without replacing the
        // fragment. The highlight is not changed here.
        if (currentDrawerItemType != drawerItemType) {
            showFragment(fragment, false);
        }
        drawer.closeDrawer();
    }

    /**
     * Выделение пункта в боковом меню.
     * @param drawerItemType тип пункта
     */
    public void selectItemInDrawer(DrawerItemType drawerItemType) {
        // Selecting the current item again is a no-op, which onUserLocaleChanged avoids by
        // clearing the mark first.
        if (currentDrawerItemType == drawerItemType) {
            return;
        }

        // Deselecting also sets currentDrawerItemType to null, and it is assigned again on the
        // next line. When nothing was current, the call returns at once.
        deselectItemInDrawer(currentDrawerItemType);
        currentDrawerItemType = drawerItemType;

        // SELECT_PHOTO has no case here, so it becomes current without any background change.
        switch (drawerItemType) {
            case ACCOUNT_SETTINGS:
                accountSettingsBtn.setBackgroundColor(ContextCompat.getColor(MainActivity.this,
                        R.color.drawer_item_selected_background));
                break;
            case HELP:
                helpBtn.setBackgroundColor(ContextCompat.getColor(MainActivity.this,
                        R.color.drawer_item_selected_background));
                break;
            case HISTORY:
                // When historyBtn has not been found, only the current type is updated.
                if (historyBtn != null) {
                    historyBtn.setBackgroundColor(ContextCompat.getColor(MainActivity.this,
                            R.color.drawer_item_selected_background));
                }
                break;
            case TOP_UP_BALANCE:
                balanceContainer.setBackgroundColor(ContextCompat.getColor(MainActivity.this,
                        R.color.drawer_item_selected_background));
                break;
        }
    }

    /**
     * Отмена выделения пункта в боковом меню.
     * @param drawerItemType тип пункта
     */
    public void deselectItemInDrawer(DrawerItemType drawerItemType) {
        // Null means no item was highlighted, as on the first selection.
        if (drawerItemType == null) {
            return;
        }

        currentDrawerItemType = null;
        switch (drawerItemType) {
            case ACCOUNT_SETTINGS:
                accountSettingsBtn.setBackgroundColor(Color.TRANSPARENT);
                break;
            case HELP:
                helpBtn.setBackgroundColor(Color.TRANSPARENT);
                break;
            case HISTORY:
                historyBtn.setBackgroundColor(Color.TRANSPARENT);
                break;
            case TOP_UP_BALANCE:
                balanceContainer.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    @Override
    public void onInAppSuccessfullPurchasing() {
        // Formats the balance held by payment with Utils.getPriceString and shows it in the
        // drawer, so drawer must already have been found.
        drawer.setDrawerBalanceValue(Utils.getPriceString(payment.getUserBalance()));
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so payment no longer calls back into
        // this activity.
        payment.removeOnInAppHasBeenPurchasedListener(this);
        super.onDestroy();
    }

    /**
     * Метод для проверки, что согалсие с пользовательским соглашением получено.
     * @return true, если согалсие с пользовательским соглашением получено.
     * Иначе false и вывод сообщения о необходимости согласиться с пользоветельским
     * соглашением.
     */
    private boolean agreementWasAccepted() {
        // Any of the three sign-in buttons is refused until the box is checked, either by hand or
        // through the agreement screen's RESULT_OK.
        if (!loginAgreementCheckbox.isChecked()) {
            showToast(R.string.toast_login_agreement);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the label as the first string, a space, and the second string styled as a link.
     */
    private void setAgreementReadBtnText() {
        String fullText1 = getResources().getString(R.string.login_agreement_1);
        String fullText2 = getResources().getString(R.string.login_agreement_2);

        SpannableString span1 = new SpannableString(fullText1);

        SpannableString linkText = new SpannableString(fullText2);
        // The span only sets the link color and underline. A tap on the view reaches onClick
        // through the listener set after this text, which opens the agreement screen.
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(MainActivity.this, R.color.login_link_agreement));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
            }
        };
        // The span covers the whole second string. With the exclusive flags, text inserted at
        // either edge is not styled.
        linkText.setSpan(clickableSpan, 0, linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CharSequence text = TextUtils.concat(span1, " ", linkText);
        agreementReadBtn.setText(text);
    }

    @Override
    public void showFragment(MvpAppCompatFragment fragment, boolean addToBackStack) {
        // A null fragment is ignored, leaving the container unchanged.
        if (fragment == null) {
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replace removes whatever fragment the container holds, so only one drawer fragment is
        // shown at a time.
        fragmentTransaction.replace(getFragmentContainer(), fragment);
        // Every call in this file passes false, so Back never pops a drawer fragment. It either
        // closes the drawer or goes to the default handling.
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        // A refused commit would already mark the transaction committed, so the saved state is
        // checked first.
        if (getSupportFragmentManager().isStateSaved()) {
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // drawer is null until the main screen has been shown, so the login and error screens fall
        // through to the default handling.
        if (drawer != null && drawer.isOpen()) {
            drawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    public void showMenuBtn(boolean flag) {
        // GONE also frees the button's space in the toolbar, unlike INVISIBLE.
        menuBtn.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    /** Клик по кнопке аутетефикации через VK. */
    private void onVkBtnClick() {
        // Asks for the email scope. The login result comes back through onActivityResult to
        // onVkActivityResult.
        String[] scopes = { "email" };
        VKSdk.login(this, scopes);
    }

    /** Получен userId после аутентификации через Instagram. */
    @Override
    public void onInstagramUserIdReceived(String userId) {
        Timber.d("onInstagramUserIdReceived. userId = " + userId);
        // A null or empty id is ignored without any message.
        if (userId == null || userId.isEmpty()) {
            return;
        }

        // Every network registers the same way: the id with a fixed per-network suffix as the
        // first argument and the bare id as the second.
        presenter.register(userId + "@instagram.com", userId);
    }

    @Override
    public void onInstagramUserIdError() {
        showToast(R.string.toast_request_error);
    }

    /** Клик по кнопке аутетефикации через Instagram. */
    private void onInstagramBtnClick() {
        InstagramLoginDialogFragment instLogin = new InstagramLoginDialogFragment();
        instLogin.setInstagramLoginListener(this);
        // The class name serves as the fragment tag.
        instLogin.show(getSupportFragmentManager(), InstagramLoginDialogFragment.class.getName());
    }

    /** Клик по кнопке аутетефикации через Facebook. */
    private void onFacebookBtnClick() {
        // The callback is registered on the shared callbackManager at each click and unregistered
        // once an outcome is handled, except on the path that waits for a profile.
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Profile profile = Profile.getCurrentProfile();
                if (profile == null) {
                    // профиль ещё не загружен: дождаться его и повторить обработку
                    ProfileTracker profileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                            // Tracking stops before re-entering onSuccess, so this tracker fires
                            // at most once.
                            stopTracking();
                            Profile.setCurrentProfile(currentProfile);
                            // onSuccess runs again with the profile now set and goes on to
                            // register.
                            onSuccess(loginResult);
                        }
                    };
                    profileTracker.startTracking();
                } else {
                    presenter.register(profile.getId() + "@facebook.com", profile.getId());
                    loginManager.unregisterCallback(callbackManager);
                }
            }

            @Override
            public void onCancel() {
                // A cancelled login still registers when a profile is already present.
                Profile profile = Profile.getCurrentProfile();
                if (profile != null) {
                    presenter.register(profile.getId() + "@facebook.com", profile.getId());
                }
                loginManager.unregisterCallback(callbackManager);
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(MainActivity.this,
                        "Error register/login! " + error.getLocalizedMessage(),
                        Toast.LENGTH_SHORT)
                    .show();
                loginManager.unregisterCallback(callbackManager);
            }
        });

        // Starts the login. Its result returns through onActivityResult to callbackManager, which
        // invokes the callback above.
        loginManager.logInWithReadPermissions(this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // передача callback-а для Facebook
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // передача callback-а для VK
        onVkActivityResult(requestCode, resultCode, data);

        // Each result is first passed to the Facebook and VK handlers, then matched against this
        // activity's own request codes.
        switch (requestCode) {
            // возврат с экрана пользовательского соглашения
            case RequestCodes.AGREEMENT_REQUEST_CODE:
                // Only RESULT_OK ticks the box. Leaving the agreement screen any other way leaves
                // the checkbox as it was.
                if (resultCode == RESULT_OK && !loginAgreementCheckbox.isChecked()) {
                    loginAgreementCheckbox.setChecked(true);
                }
                break;
            // смена языка
            case RequestCodes.SWITCH_LANGUAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Timber.d("onActivityResult. isMain = " + isMain);
                    // Reads the locale that the language screen stored, falling back to
                    // LanguagesHelper's default when none is stored.
                    String locale = sharedPreferencesHelper.get(SharedPreferencesTag.LOCALE,
                            LanguagesHelper.getDefaultLocale());
                    Timber.d("onActivityResult. newLocale = " + locale);
                    if (isMain) {
                        // On the main screen, the locale and this activity are handed to
                        // userLocale. The screen itself is rebuilt only in onUserLocaleChanged.
                        userLocale.changeLanguage(MainActivity.this, locale);
                    } else if (!isMain && switchLanguageBtn != null){
                        // Off the main screen, the button is updated and the locale applied, then
                        // the login screen is inflated again with the new strings and its logo
                        // animation restarts.
                        switchLanguageBtn.setCurrentLocale(locale);
                        updateConfigurationAfterChangeLanguage();
                        showUnauthorizedScreen();
                    }
                }
                break;
        }
    }

    /**
     * Callback-метод для регистрации/входа через VK.
     * @param requestCode код, с которым был вызван Activity с VK
     * @param resultCode код, который вернул вызванный Activity с VK
     * @param data результат
     */
    private void onVkActivityResult(int requestCode, int resultCode, Intent data) {
        VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                String userId = res.userId;
                // A token without a user id is ignored without any message.
                if (userId != null) {
                    presenter.register(userId + "@vk.com", userId);
                }
            }

            @Override
            public void onError(VKError error) {
                // Any VK login error shows the same toast.
                showToast(R.string.auth_failed);
            }
        });
    }

    /**
     * Logs a Base64 SHA digest for each signing certificate of this package. Any failure is logged
     * instead of thrown.
     */
    public void printHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest is created per signature, so each logged hash covers only that
                // certificate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Timber.d("printHashKey(). release. Hash Key: " + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (Exception e) {
            Timber.d("printHashKey()", e);
        }
    }

    private void printFingerPrints() {
        Timber.d("printFingerPrints. release");
        String[] fingerPrints = VKUtil.getCertificateFingerprint(this, this.getPackageName());
        Timber.d("value = " + Arrays.toString(fingerPrints));
    }
}
