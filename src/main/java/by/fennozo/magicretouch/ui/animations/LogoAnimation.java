/*
 * Plays the splash logo as a chain of property animations, where each step's onAnimationEnd
 * listener starts the next, so the steps run in one fixed order and only the first is started from
 * outside. After a delay the sun fades, the pen swings up, rocks left and back, and is then hidden
 * while the logo background image is swapped, the stars fade out and the progress ring fades in
 * and spins. The ring then shrinks and slides to the header's bottom while the text slides left.
 * After that the before/after slider fades in, the logo container is hidden and the slider moves
 * its progress right. Offsets are read from view geometry when each step starts, so the views must
 * be laid out by then.
 */
package by.fennozo.magicretouch.ui.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.widgets.BeforeAfterSliderView;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import timber.log.Timber;

/**
 * Lombok generates a builder and a constructor taking every field in declaration order; a field
 * left unset on the builder stays null.
 */
@Builder
@AllArgsConstructor
public class LogoAnimation {

    private AppCompatImageView logoPen;
    private AppCompatImageView logoStars2;
    private AppCompatImageView logoStars3;
    private AppCompatImageView logoSun;
    private RelativeLayout logoText;
    private RelativeLayout starsContainer;
    private AppCompatImageView progress;
    private AppCompatImageView logoBackground;

    /**
     * Used only as a vertical target: the ring's bottom edge is moved to match this view's bottom.
     */
    private RelativeLayout header;

    /**
     * Used only as the Context for loading the replacement background drawable.
     */
    private MainActivity activityMain;
    private BeforeAfterSliderView beforeAfterSliderView;
    /**
     * Container of the whole logo, hidden once the slider has faded in.
     */
    private RelativeLayout logo;

    public void startLogoAnimation() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread.
        new Handler().postDelayed(this::logoSunHiding, 3000);
    }

    private void logoSunHiding() {
        Animator alphaLogoSun = ObjectAnimator
                .ofFloat(logoSun, "alpha", 1f, 0f);
        // This delay adds to the 3000 ms post in startLogoAnimation, so the sun starts fading
        // about 6 s after that call.
        alphaLogoSun.setStartDelay(3000);
        alphaLogoSun.setDuration(300);

        // Only the end callback matters. Android also calls onAnimationEnd after a cancel, so
        // cancelling this or any later step still advances the chain.
        alphaLogoSun.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Timber.d("sun start");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Timber.d("sun end");
                logoPenTranslationAndRotation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Timber.d("sun cancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Timber.d("sun repeat");
            }
        });

        alphaLogoSun.start();
    }

    /**
     * Moves the pen right and up while turning it a quarter turn counter-clockwise, all over 500
     * ms at constant speed.
     */
    private void logoPenTranslationAndRotation() {
        ObjectAnimator rotationLogoPen = ObjectAnimator
                .ofFloat(logoPen, "rotation", 0, -90);

        // Integer division: a 101 px wide pen moves 50 px.
        final ObjectAnimator moveHorLogoPen = ObjectAnimator
                .ofFloat(logoPen, "translationX", 0, logoPen.getWidth()/2);

        // The minus sign applies first and the division truncates, so a 100 px tall pen gives
        // -100/3 = -33, times 2 = -66 px.
        final ObjectAnimator moveVerLogoPen = ObjectAnimator
                .ofFloat(logoPen, "translationY", 0, (-logoPen.getHeight()/3*2));

        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                moveHorLogoPen,
                moveVerLogoPen,
                rotationLogoPen
        );

        set.setDuration(500);
        set.setInterpolator(new LinearInterpolator());

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                logoPenLeftRotation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    private void logoPenLeftRotation() {
        // The start value of -90 matches where the previous step left the pen, so it does not jump
        // before tipping to -135.
        Animator logoPenAnimRotation = ObjectAnimator
                .ofFloat(logoPen, "rotation", -90, -135);
        logoPenAnimRotation.setDuration(150);

        logoPenAnimRotation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                    logoPenBackRotation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        logoPenAnimRotation.start();
    }

    private void logoPenBackRotation() {
        Animator logoPenAnimRotation = ObjectAnimator
                .ofFloat(logoPen, "rotation", -135, -75);
        logoPenAnimRotation.setDuration(150);

        logoPenAnimRotation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Done only after the swing back ends, so the new background appears at the moment
                // the pen is removed from layout.
                logoBackground.setImageDrawable(ContextCompat.getDrawable(activityMain, R.drawable.ic_logo_background));

                logoPen.setVisibility(View.GONE);
                logoProgressAppearing();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });

        logoPenAnimRotation.start();
    }

    /**
     * Over 200 ms the ring goes from transparent to opaque while the star container fades out.
     */
    private void logoProgressAppearing() {
        ObjectAnimator logoPenAnimAlpha = ObjectAnimator
                .ofFloat(logoPen, "alpha", 1f, 0f);

        ObjectAnimator progressAlphaAnim = ObjectAnimator
                .ofFloat(progress, "alpha", 0f, 1f);


        ObjectAnimator starsContainerAlphaAnim = ObjectAnimator
                .ofFloat(starsContainer, "alpha", 1f, 0f);

        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                progressAlphaAnim,
                starsContainerAlphaAnim,
                logoPenAnimAlpha
        );

        set.setDuration(200);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                logoProgressRotation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    private void logoProgressRotation() {
        Animator progressAnimRotation = ObjectAnimator
                .ofFloat(progress, "rotation", 0, 360);
        progressAnimRotation.setDuration(500);

        progressAnimRotation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both start at once and both last 500 ms, but only the ring move has a listener,
                // so it alone continues the chain.
                logoTextTranslationToLeft();
                logoProgressTranslationToBottom();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        progressAnimRotation.start();
    }

    private void logoTextTranslationToLeft() {
        ObjectAnimator textAnim = ObjectAnimator
                .ofFloat(logoText, "translationX", 0, -logoText.getX() / 2);
        textAnim.setDuration(500);
        textAnim.start();
    }

    private void logoProgressTranslationToBottom() {
        // Ten percent of screen width, truncated: 1080 px gives 108.
        int progressLeftX = new BigDecimal(Utils.getScreenWidth()*0.1).intValue();
        final int beforeAfterSliderProgressSize =
                getResources().getDimensionPixelSize(R.dimen.before_after_slider_progress_size) +
                        getResources().getDimensionPixelSize(R.dimen.before_after_slider_progress_padding) * 2;
        final int progressLogoSize = getResources().getDimensionPixelSize(R.dimen.logo_progress_size);
        final int progressPaddingStart = getResources().getDimensionPixelSize(R.dimen.logo_padding_left);

        // Scale from the logo ring to the slider's padded ring, e.g. (40 + 2*8) / 112 = 0.5.
        final float scale = (float) beforeAfterSliderProgressSize / (float) progressLogoSize;
        Timber.d(String.format("progress.getLeft() = %s, progressLeftX = %s, logoPaddingLeft = %s",
                progress.getLeft(), progressLeftX, progressPaddingStart));

        ObjectAnimator rotation = ObjectAnimator.ofFloat(progress,"rotation",0,360);
        // Shifts the ring so its layout left edge ends at progressLeftX minus the start padding:
        // left 500, progressLeftX 108 and padding 16 give -(500 - 108 + 16) = -408, leaving it at
        // 92. Scaling is about the view's center, so the drawn edge lands elsewhere.
        ObjectAnimator moveX = ObjectAnimator.ofFloat(progress,"translationX",0, (-(progress.getLeft()-progressLeftX+progressPaddingStart)));
        ObjectAnimator moveY = ObjectAnimator.ofFloat(progress,"translationY",0, header.getBottom() - progress.getBottom());
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(progress,"scaleX",1f,scale);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(progress,"scaleY",1f,scale);
        AnimatorSet set = new AnimatorSet();

        set.playTogether(rotation, moveX, moveY, scaleXAnim, scaleYAnim);
        set.setDuration(500);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showBeforeAfterSlider();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.start();
    }

    private void showBeforeAfterSlider() {
        // A 100 ms fade, after which the logo is hidden and the slider's own progress animation
        // takes over.
        final ObjectAnimator sliderAppearAlphaAnim = ObjectAnimator.ofFloat(beforeAfterSliderView, "alpha", 0f, 1f);
        sliderAppearAlphaAnim.setDuration(100);

        sliderAppearAlphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                logo.setVisibility(View.GONE);
                beforeAfterSliderView.moveProgressToRight();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        sliderAppearAlphaAnim.start();
    }

    private Resources getResources() {
        // Dimensions come from the resources returned by App.getInstance(), not from the activity.
        return App.getInstance().getResources();
    }
}
