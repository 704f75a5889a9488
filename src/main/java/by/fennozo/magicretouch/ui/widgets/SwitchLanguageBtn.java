package by.fennozo.magicretouch.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.LanguagesHelper;
import by.fennozo.magicretouch.data.RequestCodes;
import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.data.models.LanguageItemHelperModel;
import by.fennozo.magicretouch.ui.activities.SwitchLanguageActivity;

import timber.log.Timber;

/**
 * Shows the name of the current language. A tap opens SwitchLanguageActivity for a result with
 * SWITCH_LANGUAGE_REQUEST_CODE from the hosting activity, which applies the new language in its
 * onActivityResult and then calls setCurrentLocale.
 */
public class SwitchLanguageBtn extends CustomTextView {

    private static final int TEXT_SIZE_SP = 14;
    private static final int PADDING_DP = 8;

    public SwitchLanguageBtn(Context context) {
        super(context);
        init();
    }

    public SwitchLanguageBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchLanguageBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        int padding = Utils.dpToPx(PADDING_DP);
        setPadding(padding, padding, padding, padding);
        setDarkMode(false);
        setOnClickListener(v -> openSwitchLanguageScreen());
    }

    /**
     * Shows the language's name from LanguagesHelper ("English", "Русский"); an unknown locale is
     * shown as its code in capitals.
     */
    public void setCurrentLocale(String locale) {
        for (LanguageItemHelperModel language : LanguagesHelper.getInstance().getLanguages()) {
            if (language.getLocale().equals(locale)) {
                setText(language.getName());
                return;
            }
        }

        setText(locale == null ? "" : locale.toUpperCase());
    }

    /**
     * Dark mode draws the text black (as in the drawer); otherwise it is drawn in the accent colour
     * (as on the login screen).
     */
    public void setDarkMode(boolean isDarkMode) {
        setTextColor(ContextCompat.getColor(getContext(), isDarkMode ? R.color.black : R.color.colorPrimary));
    }

    private void openSwitchLanguageScreen() {
        Activity activity = getActivity();
        if (activity == null) {
            Timber.d("openSwitchLanguageScreen. no hosting activity");
            return;
        }

        activity.startActivityForResult(new Intent(activity, SwitchLanguageActivity.class),
                RequestCodes.SWITCH_LANGUAGE_REQUEST_CODE);
    }

    /**
     * The view's context can be a wrapper around the activity (for example a theme wrapper).
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
