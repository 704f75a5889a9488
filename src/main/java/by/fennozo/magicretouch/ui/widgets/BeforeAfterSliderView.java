/*
 * Shows a before/after comparison: an "after" image, wrapped in a ClipDrawable, is drawn over a
 * "before" image, and only its left part is shown, up to a level that follows a SeekBar, with a
 * shutter view kept at the clip edge. setSlider must run first, because it stores the type,
 * inflates the views, sizes the widget, styles the thumb and loads the images: two local pairs in
 * turn for LOGO, or Glide downloads for the order types. Every change of progress passes through
 * onProgressChanged, which holds it between 10 and 90 and calls setClipImage; setClipImage then
 * sets the clip level, moves the shutter and, in LOGO mode, spins the button under the thumb.
 * Dragging the shutter turns the finger's screen x into a percentage and sets it as the progress.
 * In ORDER_IS_READY_IN_ACTIVITY the controls start invisible and disabled; showProgressAndShutter
 * fades them in, and the rotation that follows enables them when it ends.
 */
package by.fennozo.magicretouch.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.Constants;
import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.enums.BeforeAfterType;
import by.fennozo.magicretouch.ui.OnImageAfterDownloadedListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * Acts as its own listener for the SeekBar, for touches on the shutter container and for clicks on
 * the CustomSeekBar's next button.
 */
public class BeforeAfterSliderView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener,
        View.OnTouchListener, CustomSeekBar.OnProgressNextBarClickListener {

    private CustomSeekBar progress;
    private ImageView imageBefore;
    private ImageView imageAfter;
    private Drawable progressBlueLogo;
    private BeforeAfterType type;
    /**
     * The last progress passed to setClipImage, or -1 before the first one; setSliderWidth(int)
     * uses -1 to skip moving the shutter.
     */
    private int clipProgress;
    private View shutter;
    private LinearLayout shutterContainer;
    private OnImageAfterDownloadedListener imageAfterDownloadedListener;

    private int screenWidth;
    /**
     * The pixel width that progress percentages are mapped onto, set by type in setSliderWidth()
     * or from outside by setSliderWidth(int).
     */
    private int sliderWidth;
    /**
     * Pixel size of the downloaded before bitmap; set only in ORDER_IS_READY_IN_ACTIVITY and -1
     * until that image arrives.
     */
    private int imageBeforeWidth = -1;
    private int imageBeforeHeight = -1;
    private AppCompatImageView progressUnderNextBtn;
    private ObjectAnimator progressUnderNextBtnAnimator;

    /**
     * Drawable resource names, looked up by getDrawable(String); the two lists are paired by
     * pathIndex.
     */
    private List<String> beforePaths = Arrays.asList("sample_logo", "sample3");
    private List<String> afterPaths = Arrays.asList("sample_logo_retouched", "sample3_retouched");
    private int pathIndex;

    /**
     * The unclipped after image as downloaded; it stays null until the web load finishes and is
     * the source for sharing.
     */
    private Drawable drawableOfImageAfter;
    private CardView cardImage;
    private String pathAfter;
    private LinearLayout imageContainer;

    /**
     * No constructor inflates anything; the child views exist only after setSlider.
     */
    public BeforeAfterSliderView(Context context) {
        super(context);
        clipProgress = -1;
    }

    public BeforeAfterSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipProgress = -1;
    }

    public BeforeAfterSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipProgress = -1;
    }

    private void initViews() {
        // A rebound view (a recycled history row) drops the views of its previous setSlider.
        removeAllViews();
        inflate(getContext(), R.layout.before_after_slider_view, this);
        screenWidth = Utils.getScreenWidth();

        imageBefore = findViewById(R.id.image_before);
        shutter = findViewById(R.id.shutter);

        shutterContainer = findViewById(R.id.shutter_container);

        imageAfter = findViewById(R.id.image_after);
        cardImage = findViewById(R.id.card_image);

        imageContainer = findViewById(R.id.image_container);
        shutterContainer.setOnTouchListener(this);

        progressUnderNextBtn = findViewById(R.id.progress_under_next_btn);
        progressUnderNextBtn.setVisibility(GONE);
        progress = findViewById(R.id.progress);
        progress.setPadding(0, 0, 0, 0);
        progress.setOnSeekBarChangeListener(this);

        setSliderWidth();
    }

    /**
     * Derives sliderWidth from the screen width minus a margin on each side, e.g. 1080 - 2 * 40 =
     * 1000; LOGO uses the full width and keeps its height from the layout. The casts need this
     * view to already hold RelativeLayout layout params.
     */
    private void setSliderWidth() {
        Resources resources = getResources();
        int margin;

        switch (type) {
            case LOGO:
                sliderWidth = screenWidth;
                break;
            case ORDER_IS_READY_IN_HISTORY:
                margin = resources.getDimensionPixelSize(R.dimen.before_after_slider_in_history_left_right_margins);
                sliderWidth = screenWidth - margin * 2;
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                // keep a 320:200 aspect ratio
                layoutParams.height = sliderWidth * Constants.HEIGHT_RATIO / Constants.WIDTH_RATIO;
                setLayoutParams(layoutParams);
                imageBefore.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageAfter.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case ORDER_IS_READY_IN_ACTIVITY:
                margin = resources.getDimensionPixelSize(R.dimen.before_after_slider_in_activity_order_is_ready_left_right_margins);
                sliderWidth = screenWidth - margin * 2;
                layoutParams = (LayoutParams) getLayoutParams();
                layoutParams.height = sliderWidth * Constants.HEIGHT_RATIO / Constants.WIDTH_RATIO;
                setLayoutParams(layoutParams);
                cardImage.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.order_is_ready_expand));
                imageBefore.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageAfter.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Changes only the width used to place the shutter, not the layout height, and is ignored
     * until a clip has been applied; after that the shutter is placed again at the stored
     * progress.
     */
    public void setSliderWidth(int sliderWidth) {
        if (clipProgress == -1) {
            return;
        }

        this.sliderWidth = sliderWidth;
        changeShutterPosition(clipProgress);
    }

    /**
     * Returns true for every event so the shutter container keeps receiving the MOVE events of a
     * drag; only MOVE does anything.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                return true;
            case MotionEvent.ACTION_MOVE:
                moveProgressByShutter(event.getRawX());
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return true;
    }

    /**
     * Assumes the slider is centred on screen, since raw x is in screen coordinates. For example,
     * with screen 1080 and slider 1000 the padding is 40, so a touch at x 540 gives 500 / 1000 *
     * 100 = 50 and progress 50. intValue truncates the fraction, and onProgressChanged later
     * clamps the result to 10..90.
     */
    private void moveProgressByShutter(float currX) {
        int padding = (screenWidth - sliderWidth) / 2;

        // touch position relative to the image, in percent of its width
        float value = currX - padding;
        value = value / imageContainer.getWidth() * 100f;

        BigDecimal bd = new BigDecimal(value);

        progress.setProgress(bd.intValue());
        ViewParent viewParent = shutterContainer.getParent();
        // Keeps a scrolling parent from taking the drag over while the shutter is moving.
        viewParent.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Puts the centre of the button at 10% of the width from the right edge, which is the 90 mark
     * where progress stops. For example, a width of 1000 and a button of 60 give 100 - 30 = 70 px
     * of right margin.
     */
    private void setNextBtnAndProgressUnderHim() {
        int nextBtnSize = getResources().getDimensionPixelSize(R.dimen.before_after_slider_next_btn_size);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) progressUnderNextBtn.getLayoutParams();

        double value = sliderWidth * 0.1;
        value = value - nextBtnSize * 0.5;

        BigDecimal bd = new BigDecimal(value);

        layoutParams.rightMargin = bd.intValue();
        progressUnderNextBtn.setLayoutParams(layoutParams);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Timber.d("onProgressChanged = " + progress);

        if (progress <= 10 || progress >= 90) {
            if (progress <= 10) {
                progress = 10;
                seekBar.setProgress(progress);
            } else {
                progress = 90;
                seekBar.setProgress(progress);
            }
        }

        if (type == BeforeAfterType.LOGO) {
            // In LOGO mode the thumb turns into the next logo only at the right stop, and the
            // saved blue thumb comes back everywhere else.
            if (progress == 90) {
                this.progress.setThumb(AppCompatResources.getDrawable(getContext(), R.drawable.progress_next_logo_with_white_background));
            } else {
                this.progress.setThumb(progressBlueLogo);
            }
        }

        setClipImage(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Level progress * 100 shows the left part of the after image, e.g. 10 -> 1000 shows 10% and
     * 90 -> 9000 shows 90%, so the before image stays visible to the right of the shutter.
     */
    private void setClipImage(int progress) {
        Timber.d("setClipImage = " + progress);

        clipProgress = progress;
        // The "after" drawable must be a ClipDrawable, otherwise this cast throws; it is null while
        // a web image is still loading, and then only the shutter moves.
        ClipDrawable clipDrawable = (ClipDrawable) imageAfter.getDrawable();
        if (clipDrawable != null) {
            // clip level ranges from 0 to 10000
            clipDrawable.setLevel(progress * 100);
            imageAfter.setImageDrawable(clipDrawable);
        }
        changeShutterPosition(progress);

        if (type == BeforeAfterType.LOGO) {
            // After clamping, only 90 reaches this branch; leaving it cancels the spin and hides
            // the button.
            if (progress >= 90) {
                progressUnderNextBtn.setVisibility(VISIBLE);
                rotateProgress();
            } else {
                if (progressUnderNextBtnAnimator != null) {
                    progressUnderNextBtnAnimator.cancel();
                }

                progressUnderNextBtn.setVisibility(GONE);
            }
        } else {
            progressUnderNextBtn.setVisibility(GONE);
        }

    }

    /**
     * Centres the shutter on the clip edge. For example, progress 50 on width 1000 gives 500, and
     * a shutter 40 px wide gives leftMargin 500 - 20 = 480. The compound int multiply truncates,
     * so 41 also gives 20.
     */
    private void changeShutterPosition(int progress) {
        int value = progress * sliderWidth / 100;

        RelativeLayout.LayoutParams layoutParams
                = (LayoutParams) shutterContainer.getLayoutParams();

        int margin = getResources().getDimensionPixelSize(R.dimen.before_after_slider_shutter_size);
        margin *= 0.5;

        layoutParams.leftMargin = value - margin;

        shutterContainer.setLayoutParams(layoutParams);
    }

    /**
     * Entry point. The type must be set before initViews, whose sizing switches on it, and the
     * views must exist before setType and setImages use them.
     */
    public void setSlider(BeforeAfterType type, String pathBefore, String pathAfter) {
        this.type = type;
        this.pathAfter = pathAfter;

        initViews();

        Timber.d(String.format("setSlider. type = %s. progressUnderNextBtn.visibility = %s",
                type.toString(),
                progressUnderNextBtn.getVisibility() == VISIBLE ? "visible" : "gone"));


        setType();

        setNextBtnAndProgressUnderHim();

        Timber.d(String.format("setSlider. после setNextBtnAndProgressUnderHim. type = %s. progressUnderNextBtn.visibility = %s",
                type.toString(),
                progressUnderNextBtn.getVisibility() == VISIBLE ? "visible" : "gone"));

        cardImage.setRadius(type == BeforeAfterType.LOGO ? 0
                : getResources().getDimensionPixelSize(R.dimen.image_corner_radius));

        setImages(pathBefore, pathAfter);

        // Calls setClipImage directly so the clip and the shutter are applied even when the bar
        // already held 10 and no change callback fires.
        if (type == BeforeAfterType.LOGO) {
            progress.setProgress(10);
            setClipImage(10);
        }
    }

    /**
     * LOGO ignores both paths and shows its local pairs instead.
     */
    private void setImages(String pathBefore, String pathAfter) {
        switch (type) {
            case LOGO:
                setNextImages();
                break;
            case ORDER_IS_READY_IN_HISTORY:
            case ORDER_IS_READY_IN_ACTIVITY:
                setDrawablesFromWeb(pathBefore, pathAfter);
                break;
        }
    }

    /**
     * Shows the pair at pathIndex and then moves the index on, wrapping at the end: with two pairs
     * it goes 0 -> 1 -> 0, so the next call shows the other pair.
     */
    private void setNextImages() {
        setDrawablesFromLocalImages();

        if (pathIndex == afterPaths.size() - 1) {
            pathIndex = 0;
        } else {
            pathIndex++;
        }

        progress.setProgress(10);
    }

    private void setDrawablesFromLocalImages() {
        String drBefore = beforePaths.get(pathIndex);
        String drAfter = afterPaths.get(pathIndex);

        imageBefore.setImageDrawable(getDrawable(drBefore));

        // The after drawable must be wrapped in a ClipDrawable because setClipImage casts it.
        ClipDrawable clipDrawable = new ClipDrawable(getDrawable(drAfter), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        imageAfter.setImageDrawable(clipDrawable);
    }

    /**
     * Clears both images and hides the bar until the after image has arrived.
     */
    private void setDrawablesFromWeb(String pathBefore, String pathAfter) {
        imageAfter.setImageDrawable(null);
        imageBefore.setImageDrawable(null);
        progress.setVisibility(GONE);

        // Only this mode loads the before image as a bitmap, so that its pixel size can be
        // recorded for getImageBeforeWidth/Height.
        if (type == BeforeAfterType.ORDER_IS_READY_IN_ACTIVITY) {
            Glide.with(this)
                    .asBitmap()
                    .load(pathBefore)
                    .apply(new RequestOptions()
                            .transforms(new FitCenter()))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            imageBeforeWidth = resource.getWidth();
                            imageBeforeHeight = resource.getHeight();
                            imageBefore.setImageBitmap(resource);
                        }
                    });
        } else {
            Glide.with(this)
                    .load(pathBefore)
                    .apply(new RequestOptions()
                            .placeholder(null)
                            .transforms(new FitCenter()))
                    .into(imageBefore);
        }

        // The after image goes to a custom target rather than straight into the view, so that it
        // can be wrapped in a ClipDrawable before it is shown.
        Glide.with(this)
                .load(pathAfter)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        onImageAfterResourceReady(resource);
                    }
                });
    }

    /**
     * Starts at 90 so that most of the after image is visible; setClipImage is called directly for
     * the same reason as in setSlider. In ORDER_IS_READY_IN_ACTIVITY the bar stays transparent
     * after this until showProgressAndShutter fades it in.
     */
    private void onImageAfterResourceReady(@NonNull Drawable resource) {
        if (type == BeforeAfterType.ORDER_IS_READY_IN_ACTIVITY
                && imageAfterDownloadedListener != null) {
            imageAfterDownloadedListener.onImageAfterDownloaded();
        }

        drawableOfImageAfter = resource;

        ClipDrawable drImageAfterClipDrawable = new ClipDrawable(resource, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        imageAfter.setImageDrawable(drImageAfterClipDrawable);
        progress.setProgress(90);
        setClipImage(90);
        progress.setVisibility(VISIBLE);
    }

    /**
     * Converts the stored, unclipped after image, so the shared bitmap does not depend on the
     * slider position.
     */
    public Bitmap getBitmapDrawableForSharing() {
        return by.fennozo.magicretouch.utils.Utils.drawableToBitmap(drawableOfImageAfter);
    }

    private void setDrawablesWithGlide(String drBefore, String drAfter) {
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new FitCenter(),
                        new RoundedCorners(getContext().getResources()
                                .getDimensionPixelSize(R.dimen.image_corner_radius)));

        Glide.with(getContext())
                .load(getDrawable(drBefore))
                .apply(requestOptions)
                .into(imageBefore);

        Glide.with(getContext())
                .load(getDrawable(drAfter))
                .apply(requestOptions)
                .into(imageAfter);
    }

    /**
     * In LOGO mode the blue thumb is also kept in progressBlueLogo so onProgressChanged can
     * restore it below 90. ORDER_IS_READY_IN_ACTIVITY hides and disables the bar and the shutter;
     * they are enabled again only when the rotation started after showProgressAndShutter ends.
     */
    private void setType() {
        switch (type) {
            case LOGO:
                progress.setOnProgressNextBarClickListener(this);
                progressBlueLogo = ContextCompat.getDrawable(getContext(), R.drawable.progress_blue_logo_with_white_background);
                progress.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.progress_blue_logo_with_white_background));
                progressUnderNextBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_blue_logo_with_white_background));
                progressUnderNextBtn.setVisibility(VISIBLE);
                break;
            case ORDER_IS_READY_IN_HISTORY:
                progress.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.progress_gray_with_white_background));
                progressUnderNextBtn.setVisibility(GONE);
                break;
            case ORDER_IS_READY_IN_ACTIVITY:
                shutter.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.shutter_black));
                progress.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.progress_white_with_black_background));
                progressUnderNextBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_white_with_black_background));
                progressUnderNextBtn.setVisibility(VISIBLE);
                shutterContainer.setAlpha(0f);
                progress.setAlpha(0f);
                shutterContainer.setEnabled(false);
                progress.setEnabled(false);
                break;
        }
    }

    public int getImageBeforeHeight() {
        return imageBeforeHeight;
    }

    public int getImageBeforeWidth() {
        return imageBeforeWidth;
    }

    public int getSliderWidth() {
        return sliderWidth;
    }

    /**
     * Moves to the next pair only in LOGO mode and only while the thumb is at the right stop.
     */
    @Override
    public void onNextBtnClick() {
        if (type == BeforeAfterType.LOGO) {
            if (progress.getProgress() >= 90) {
                setNextImages();
            }
        }
    }

    /**
     * Resolves a drawable by name in the app package; an unknown name gives id 0, for which
     * Resources.getDrawable throws NotFoundException.
     */
    private Drawable getDrawable(String name) {
        int resourceId = getContext().getResources().getIdentifier(name, "drawable",
                getContext().getPackageName());

        return getContext().getResources().getDrawable(resourceId);
    }

    /**
     * Runs one full turn in 1.5 s that slows toward its end.
     */
    private void rotateProgress() {
        // The previous turn stops without its end action, which would hide the button during this
        // one.
        if (progressUnderNextBtnAnimator != null) {
            progressUnderNextBtnAnimator.removeAllListeners();
            progressUnderNextBtnAnimator.cancel();
        }
        progressUnderNextBtnAnimator = ObjectAnimator.ofFloat(progressUnderNextBtn, "rotation",
                0f, 360f);

        progressUnderNextBtnAnimator.setDuration(1500);
        progressUnderNextBtnAnimator.setInterpolator(new DecelerateInterpolator());
        progressUnderNextBtnAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the button when the turn ends; in ORDER_IS_READY_IN_ACTIVITY this is the
                // step that makes the bar and shutter usable. ORDER_IS_READY_IN_HISTORY does
                // nothing here.
                if (type == BeforeAfterType.LOGO) {
                    progressUnderNextBtn.setVisibility(GONE);
                } else if (type == BeforeAfterType.ORDER_IS_READY_IN_ACTIVITY) {
                    progressUnderNextBtn.setVisibility(GONE);
                    progress.setEnabled(true);
                    shutterContainer.setEnabled(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        progressUnderNextBtnAnimator.start();
    }

    /**
     * Animates the "progress" property through setProgress, so each frame goes through
     * onProgressChanged and the clip and shutter follow, from 10 to 90 over 1.2 s.
     */
    public void moveProgressToRight() {
        ObjectAnimator moveProgressToRight = ObjectAnimator.ofInt(progress, "progress",
                10, 90);
        moveProgressToRight.setDuration(1200);
        moveProgressToRight.start();
    }

    /**
     * Fades the bar and the shutter in together over 1 s, then shows the button and starts the
     * rotation whose end enables the controls.
     */
    public void showProgressAndShutter() {
        ObjectAnimator animatorProgress = ObjectAnimator.ofFloat(progress, "alpha", 0, 1f);
        ObjectAnimator animatorShutter = ObjectAnimator.ofFloat(shutterContainer, "alpha", 0, 1f);
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(animatorProgress, animatorShutter);
        animatorSet.setDuration(1000);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressUnderNextBtn.setVisibility(VISIBLE);
                rotateProgress();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    public void setOnImageAfterDownloadedListener(OnImageAfterDownloadedListener imageAfterDownloadedListener) {
        this.imageAfterDownloadedListener = imageAfterDownloadedListener;
    }
}
