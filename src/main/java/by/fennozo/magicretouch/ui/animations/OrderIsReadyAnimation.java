/*
 * Plays the order-ready reveal as a chain of animations, each started from the previous step's end
 * listener or from a view post. The intro card is sized after the real card has been laid out and
 * fades in. After a 2 s pause it turns a quarter turn counter-clockwise while rising until its
 * rotated top meets the card's top. A cut overlay then covers it while the slider fades in, the
 * intro icon fades away, the edge slides up and the cut slides off to the right, one after
 * another. Finally the slider shows its progress and shutter and the action buttons fade in.
 */
package by.fennozo.magicretouch.ui.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.ui.widgets.BeforeAfterSliderView;

import java.math.BigDecimal;

import lombok.Builder;
import timber.log.Timber;

/**
 * Lombok's class-level builder calls a constructor taking every field in declaration order, so
 * this explicit constructor must keep exactly that parameter order and those types.
 */
@Builder
public class OrderIsReadyAnimation {

    private BeforeAfterSliderView beforeAfterSliderView;

    private RelativeLayout cardIntro;
    private RelativeLayout card;
    private RelativeLayout cardCut;

    private AppCompatImageView cardIntroBackground;
    private AppCompatImageView cardIntroIcon;
    private AppCompatImageView cardIntroEdge;
    private RelativeLayout actionsContainer;
    private RelativeLayout expandOrCollapseBtn;

    public OrderIsReadyAnimation(BeforeAfterSliderView beforeAfterSliderView,
                                 RelativeLayout cardIntro,
                                 RelativeLayout card,
                                 RelativeLayout cardCut,
                                 AppCompatImageView cardIntroBackground,
                                 AppCompatImageView cardIntroIcon,
                                 AppCompatImageView cardIntroEdge,
                                 RelativeLayout actionsContainer,
                                 RelativeLayout expandOrCollapseBtn) {
        this.beforeAfterSliderView = beforeAfterSliderView;
        this.cardIntro = cardIntro;
        this.card = card;
        this.cardCut = cardCut;
        this.cardIntroBackground = cardIntroBackground;
        this.cardIntroIcon = cardIntroIcon;
        this.cardIntroEdge = cardIntroEdge;
        this.actionsContainer = actionsContainer;
        this.expandOrCollapseBtn = expandOrCollapseBtn;
    }

    public void startIntro() {
        // Posting defers the sizing until the card has been laid out, so its width and height are
        // real values rather than 0.
        card.post(this::setCardIntroSize);
    }

    private void setCardIntroSize() {
        // The intro card is later rotated by -90 degrees, so its sides are swapped here
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardIntro.getLayoutParams();
        params.height = card.getWidth();
        params.width = card.getHeight();

        cardIntro.setLayoutParams(params);

        Timber.d(String.format("card.w = %s, card.h = %s, screenWidth = %s",
                card.getWidth(), card.getHeight(), Utils.getScreenWidth()));

        // Posted again so the swapped layout params are applied before the next steps read the
        // intro card's size and position.
        cardIntro.post(this::showCardBackgroundAndEdgeAlphaAnimation);
    }

    private void showCardBackgroundAndEdgeAlphaAnimation() {
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(cardIntroEdge, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(cardIntroBackground, "alpha", 0f, 1f)
        );

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cardIntro.post(() -> startCardMoveAndRotateAnimation());
            }
        });

        // The set's duration applies to both fades, so edge and background fade in together over
        // 1000 ms.
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    private void startCardMoveAndRotateAnimation() {
        final ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(cardIntro, "rotation", 0, -90);

        // Rotating a quarter turn about its center puts the intro card's visible top at getY() +
        // (height - width) / 2, and subtracting card.getY() gives how far it must rise. E.g. y
        // 300, height 1000, width 600 and card at 100 give 300 + 200 - 100 = 400, so it moves up
        // 400 px.
        BigDecimal deltaYBigDec =
                new BigDecimal(cardIntro.getY() + (cardIntro.getHeight() - cardIntro.getWidth()) * 0.5 - card.getY());
        float deltaY = deltaYBigDec.floatValue();
        // Horizontal translation stays at 0; only the vertical position changes.
        final ObjectAnimator moveHorizontalAnim = ObjectAnimator.ofFloat(cardIntro, "translationX", 0, 0);
        final ObjectAnimator moveVerticalAnim = ObjectAnimator.ofFloat(cardIntro, "translationY", 0, -deltaY);


        final AnimatorSet set = new AnimatorSet();

        set.playTogether(
                rotationAnim,
                moveHorizontalAnim,
                moveVerticalAnim
        );

        // The intro card holds still for 2 s after fading in, then turns and rises over 1 s.
        set.setStartDelay(2000);
        set.setDuration(1000);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showCardCut();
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

    private void showCardCut() {
        // Raises the cut overlay above its siblings so it covers the intro card as it fades in.
        cardCut.bringToFront();

        final Animator cardCutAlphaAnim = ObjectAnimator.ofFloat(cardCut, "alpha", 0f, 1f);
        cardCutAlphaAnim.setDuration(300);

        final Animator sliderAlphaAnim = ObjectAnimator.ofFloat(beforeAfterSliderView, "alpha", 0f, 1f);
        sliderAlphaAnim.setDuration(300);

        final Animator iconBackgroundAlphaAnim = ObjectAnimator.ofFloat(cardIntroBackground, "alpha", 1f, 0f);
        iconBackgroundAlphaAnim.setDuration(300);

        final Animator iconForegroundAlphaAnim = ObjectAnimator.ofFloat(cardIntroIcon, "alpha", 1f, 0f);
        iconForegroundAlphaAnim.setDuration(300);

        final Animator cardEdgeYAnim = ObjectAnimator.ofFloat(cardIntroEdge, "translationY", 0f, -cardIntroEdge.getHeight());
        cardEdgeYAnim.setDuration(800);

        final Animator cardCutXAnim = ObjectAnimator.ofFloat(cardCut, "translationX", 0f, cardCut.getWidth());
        cardCutXAnim.setDuration(800);

        final AnimatorSet set = new AnimatorSet();
        // Runs one at a time: four 300 ms fades then two 800 ms slides, 2800 ms in all. The edge
        // rises by its own height and the cut moves right by its own width, both measured when
        // this method runs.
        set.playSequentially(cardCutAlphaAnim, sliderAlphaAnim, iconForegroundAlphaAnim, iconBackgroundAlphaAnim, cardEdgeYAnim, cardCutXAnim);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showButtons();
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

    private void showButtons() {
        // The slider's progress and shutter are shown at once, while the two buttons fade in
        // together over 1000 ms.
        beforeAfterSliderView.showProgressAndShutter();

        final ObjectAnimator actionBarAlphaAnim = ObjectAnimator.ofFloat(actionsContainer, "alpha", 0f, 1f);
        final ObjectAnimator collapseBtnAlphaAnim = ObjectAnimator.ofFloat(expandOrCollapseBtn, "alpha", 0f, 1f);
        final AnimatorSet set = new AnimatorSet();

        set.playTogether(actionBarAlphaAnim, collapseBtnAlphaAnim);

        set.setDuration(1000);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The buttons become visible only when this fade begins.
                actionsContainer.setVisibility(View.VISIBLE);
                expandOrCollapseBtn.setVisibility(View.VISIBLE);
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

        set.start();
    }
}
