/*
 * Implements a drawer panel that inflates its layout, shows the balance and a language switch, and
 * opens and closes by fading its alpha. openDrawer sets isOpen and fades from 0 to 1, becoming
 * visible when the fade starts. closeDrawer does nothing while already closed; otherwise it fades
 * to 0 and makes the view GONE at the end unless isOpen was set again meanwhile. The context must
 * be MainActivity, because initView casts it to read the saved locale.
 */
package by.fennozo.magicretouch.ui.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.LanguagesHelper;
import by.fennozo.magicretouch.storage.SharedPreferencesTag;
import by.fennozo.magicretouch.ui.activities.MainActivity;

public class CustomDrawer extends LinearLayout {
    private CustomTextView drawerBalanceValue;
    public SwitchLanguageBtn switchLanguageBtn;
    /**
     * Set before the animations start; the hide animation reads it when it ends.
     */
    private boolean isOpen = false;

    /**
     * Every constructor inflates the layout right away, so the child views are ready once
     * construction returns.
     */
    public CustomDrawer(Context context) {
        super(context);
        initView();
    }

    public CustomDrawer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomDrawer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_drawer, this);
        drawerBalanceValue = findViewById(R.id.drawer_balance_status_value);
        switchLanguageBtn = findViewById(R.id.switch_lng_btn);
        // Shows the locale saved in MainActivity's shared preferences, or the default locale when
        // none is saved; any other host context makes this cast throw ClassCastException.
        switchLanguageBtn.setCurrentLocale(((MainActivity) getContext()).sharedPreferencesHelper.get(SharedPreferencesTag.LOCALE, LanguagesHelper.getDefaultLocale()));
        switchLanguageBtn.setDarkMode(true);
    }

    /**
     * Has no open guard, unlike closeDrawer; a second call restarts the fade from 0.
     */
    public void openDrawer() {
        isOpen = true;
        setStatusBarBlack(true);
        showDrawerAnimation();
    }

    public void setDrawerBalanceValue(String value) {
        // Appends a dollar sign to the given text, e.g. "12.50" becomes "12.50$".
        drawerBalanceValue.setText(String.format("%s$", value));
    }

    private int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        final float r = (Color.red(color2) * ratio) + (Color.red(color1) * inverseRatio);
        final float g = (Color.green(color2) * ratio) + (Color.green(color1) * inverseRatio);
        final float b = (Color.blue(color2) * ratio) + (Color.blue(color1) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private void setStatusBarBlack(boolean isBlack) {
    }

    public void closeDrawer() {
        if (!isOpen) {
            return;
        }
        isOpen = false;
        setStatusBarBlack(false);
        hideDrawerAnimation();
    }

    public boolean isOpen() {
        return isOpen;
    }

    private void showDrawerAnimation() {
        // Sets alpha to 0 first, so the drawer cannot show at full opacity when it becomes visible
        // at the start of the fade.
        setAlpha(0f);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible here because an earlier close may have left the drawer GONE.
                CustomDrawer.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.setDuration(500);
        animator.start();
    }

    private void hideDrawerAnimation() {
        // Fades from full opacity down to 0 over 500 ms.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The drawer becomes GONE only after it has faded out, so during the fade it is
                // still laid out; one opened again meanwhile stays.
                if (!isOpen) {
                    CustomDrawer.this.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.setDuration(500);
        animator.start();
    }
}
