/*
 * Shows a finished retouch order as a before/after slider that the user can expand, download,
 * share, rate or send back for changes. onCreate reads the order model from the intent, binds the
 * views, sizes the expanded slider and starts a pulsing intro icon. The icon's first frame
 * launches the card intro, and the pulse stops once the slider reports that the after image has
 * loaded. Download and share first ask for storage permission, retry from
 * onRequestPermissionsResult, and then save the slider bitmap. Download passes the saved file to
 * the presenter, which calls back showImageDialogWasSaved with the updated order, and changes are
 * reported to the caller through setResultSuccess.
 */
package by.fennozo.magicretouch.ui.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.Constants;
import by.fennozo.magicretouch.data.IntentExtras;
import by.fennozo.magicretouch.data.RequestCodes;
import by.fennozo.magicretouch.data.UriAndFilePathModel;
import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.data.models.Rating;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserOrdersData;
import by.fennozo.magicretouch.enums.BeforeAfterType;
import by.fennozo.magicretouch.firebase.MyFirebaseMessagingService;
import by.fennozo.magicretouch.presenterInterfaces.OrderIsReadyInterface;
import by.fennozo.magicretouch.presenters.OrderIsReadyPresenter;
import by.fennozo.magicretouch.ui.OnImageAfterDownloadedListener;
import by.fennozo.magicretouch.ui.animations.OrderIsReadyAnimation;
import by.fennozo.magicretouch.ui.widgets.BeforeAfterSliderView;
import by.fennozo.magicretouch.ui.widgets.CustomTextView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.math.BigDecimal;

import timber.log.Timber;

public class OrderIsReadyActivity extends BlackActivity implements OrderIsReadyInterface, View.OnClickListener, OnImageAfterDownloadedListener {

    /**
     * Filled in by the MVP library's binder, so it must stay non-private; it is null until that
     * binding has run.
     */
    @InjectPresenter
    OrderIsReadyPresenter presenter;
    /**
     * Slider size before any expansion, read once on the first sizing pass; it is the start of an
     * expansion and the end of a collapse.
     */
    private int initialSliderHeight;
    private int initialSliderWidth;
    private AppCompatImageView cardIntroIcon;
    private RelativeLayout expandOrCollapseBtn;
    private RelativeLayout markContainerButtons;
    private CustomTextView markedText;
    private LinearLayout downloadBtn;
    private LinearLayout historyBtn;
    private LinearLayout changeBtn;
    private RelativeLayout cardCut;
    private RelativeLayout cardIntro;
    private RelativeLayout card;
    private RelativeLayout actionsContainer;
    private RelativeLayout markContainer;
    private LinearLayout collapseBtnContainer;
    private LinearLayout expandBtnContainer;
    private AppCompatImageView cardIntroBackground;
    private AppCompatImageView cardIntroEdge;
    private LinearLayout shareBtn;

    private BeforeAfterSliderView beforeAfterSliderView;

    /**
     * -1 means not yet computed; initImageExpandAnimationValues fills both max fields only while
     * both are still -1, so they are measured once per activity instance.
     */
    private int maxSliderHeight = -1;
    private int maxSliderWidth = -1;
    /**
     * Target slider size when expanded, fitted to the image's aspect ratio; -1 until the first
     * sizing pass.
     */
    private int expandedSliderHeight = -1;
    private int expandedSliderWidth = -1;
    /**
     * Flipped as soon as an expand or collapse starts, while the button icons follow only when the
     * size animation ends.
     */
    private boolean isImageExpanded;
    private AnswerGetUserOrdersData model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_is_ready);

        // getExtras must run first because initViews and hideNotificationIfExist read model and
        // status; initViews must come before the sizing pass, which reads the slider view.
        getExtras();
        initViews();
        initImageExpandAnimationValues();
        hideNotificationIfExist();
        startIntroIconAnimation();
    }

    /**
     * Index of the order in the caller's list, -1 when the intent has no such extra; it is sent
     * back in the result.
     */
    private int positionInList;
    private boolean isFromNotification;
    /**
     * Set by the slider's after-image callback; the intro icon's repeat handler checks it to stop
     * pulsing.
     */
    private boolean isImageDownloaded;

    /**
     * Pulses the intro icon from 80% to full size around its centre, one second each way,
     * reversing without end; fill-after keeps the last scale once it stops.
     */
    private void startIntroIconAnimation() {
        Timber.d("startIntroIconAnimation");
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Timber.d("onAnimationStart");
                // The card intro is started from here, so it runs only once the icon animation
                // actually begins, not directly from onCreate.
                startCardAnimation();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Timber.d("onAnimationEnd");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Timber.d("onAnimationRepeat. isImageDownloaded = " + isImageDownloaded);
                // Checked only at each repeat boundary, so the pulse ends at the close of a
                // one-second leg after the image arrives, not at once.
                if (isImageDownloaded) scaleAnimation.cancel();
            }
        });
        cardIntroIcon.setAnimation(scaleAnimation);
    }

    /**
     * Only raises the flag; the icon loop reacts at its next repeat.
     */
    @Override
    public void onImageAfterDownloaded() {
        Timber.d("onImageAfterDownloaded");
        isImageDownloaded = true;
    }

    /**
     * Copy of the order status, refreshed whenever the model is replaced, and compared in
     * checkOrderType.
     */
    private String status;

    /**
     * Hands every view the intro sequence touches to OrderIsReadyAnimation and starts its intro.
     */
    private void startCardAnimation() {
        OrderIsReadyAnimation.builder()
                .beforeAfterSliderView(beforeAfterSliderView)
                .cardIntro(cardIntro)
                .card(card)
                .cardCut(cardCut)
                .cardIntroBackground(cardIntroBackground)
                .cardIntroIcon(cardIntroIcon)
                .cardIntroEdge(cardIntroEdge)
                .actionsContainer(actionsContainer)
                .expandOrCollapseBtn(expandOrCollapseBtn)
                .build()
                .startIntro();
    }

    /**
     * Cancels this order's notification, identified by the order id as tag and
     * FINISH_ORDER_NOTIFICATION_ID; nothing happens if the service is unavailable.
     */
    private void hideNotificationIfExist() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (null == notificationManager) return;

        notificationManager.cancel(model.getOrderId(), MyFirebaseMessagingService.FINISH_ORDER_NOTIFICATION_ID);
    }

    /**
     * Computes the expanded slider size. Landscape images are limited by width; for portrait or
     * square images, whichever of width or height binds first decides. Half the progress height is
     * added to, or reserved from, the slider height. If the image size is still unknown (-1), the
     * maximum area is used.
     */
    private void initImageExpandAnimationValues() {
        Timber.d("initImageExpandAnimationValues");

        int halfOfSliderProgressHeight = getResources().getDimensionPixelSize(R.dimen.order_is_ready_half_of_progress_height);

        if (maxSliderWidth == -1 && maxSliderHeight == -1) {
            initialSliderWidth = beforeAfterSliderView.getSliderWidth();
            initialSliderHeight = beforeAfterSliderView.getLayoutParams().height;

            maxSliderWidth = initialSliderWidth;
            // Maximum height is the screen height minus the toolbar, the expand button and the
            // slider's bottom padding.
            maxSliderHeight = Utils.getScreenHeight() - getResources().getDimensionPixelSize(R.dimen.toolbar_height_with_status_bar)
                    - getResources().getDimensionPixelSize(R.dimen.order_is_ready_expand_btn_height) - getResources().getDimensionPixelSize(R.dimen.before_after_slider_padding_bottom);
        }

        Timber.d(String.format("initImageExpandAnimationValues. maxSliderWidth = %d, maxSliderHeight = %d, halfOfSliderProgressHeight = %d", maxSliderWidth, maxSliderHeight, halfOfSliderProgressHeight));

        int imageWidth = beforeAfterSliderView.getImageBeforeWidth();
        int imageHeight = beforeAfterSliderView.getImageBeforeHeight();

        Timber.d(String.format("initImageExpandAnimationValues. imageWidth = %d, imageHeight = %d", imageWidth, imageHeight));

        if (imageWidth != -1 && imageHeight != -1) {
            // Example: max width 1000 and image 2000x1000 give a height of 1000*1000/2000 = 500
            // plus half the progress height. The division is done on ints, so any fraction is
            // dropped.
            if (imageWidth > imageHeight) {//если ширина больше высоты - приоритетом будет ширина
                expandedSliderWidth = maxSliderWidth;
                expandedSliderHeight = (expandedSliderWidth * imageHeight) / imageWidth;
                expandedSliderHeight += halfOfSliderProgressHeight;
            } else {//если высота больше или равна ширине - сравниваем пропорции изображения и слайдера
                // Example with a max area of 1000x1600 and a half progress of 50: sliderMaxRatio =
                // 1550/1000 = 1.55. A 1000x1200 image (ratio 1.2) fits by width, giving 1000x1250.
                // A 1000x2000 image (ratio 2.0) fits by height, giving 1600 high and 1550/2.0 =
                // 775 wide.
                float imageRatio = ((float)imageHeight)/((float)imageWidth);
                float sliderMaxRatio = ((float)(maxSliderHeight - halfOfSliderProgressHeight))/((float)maxSliderWidth);

                Timber.d(String.format("initImageExpandAnimationValues. imageRatio = %f, sliderMaxRatio = %f", imageRatio, sliderMaxRatio));

                if (imageRatio < sliderMaxRatio) {
                    expandedSliderWidth = maxSliderWidth;
                    expandedSliderHeight = new BigDecimal(expandedSliderWidth * imageRatio).intValue();
                    expandedSliderHeight += halfOfSliderProgressHeight;
                } else {
                    expandedSliderHeight = maxSliderHeight;
                    expandedSliderWidth = new BigDecimal((expandedSliderHeight - halfOfSliderProgressHeight)/imageRatio).intValue();
                }
            }
        } else {
            // Image not measured yet; expandImage recognises these max values and reruns this
            // method before expanding.
            expandedSliderWidth = maxSliderWidth;
            expandedSliderHeight = maxSliderHeight;
        }

        Timber.d(String.format("initImageExpandAnimationValues. expandedSliderWidth = %d, expandedSliderHeight = %d", expandedSliderWidth, expandedSliderHeight));
    }

    /**
     * A model extra is required, since its status is read at once; the notification flag defaults
     * to false.
     */
    private void getExtras() {
        positionInList = getIntent().getIntExtra(IntentExtras.ORDER_POSITION_IN_LIST, -1);
        model = getIntent().getParcelableExtra(IntentExtras.MODEL);
        isFromNotification = getIntent().getBooleanExtra(IntentExtras.IS_FROM_NOTIFICATION, false);
        status = model.getStatus();
    }

    /**
     * Looks up the views and sets their start state. The intro card is visible, its background and
     * edge are transparent, and the actions and expand button are hidden until the intro animation
     * reveals them. The slider is loaded with the order's origin and finished images, and this
     * activity is registered for clicks and the after-image callback.
     */
    private void initViews() {
        cardIntro = findViewById(R.id.card_intro);
        cardIntro.setVisibility(View.VISIBLE);
        card = findViewById(R.id.card);
        cardCut = findViewById(R.id.card_cut);
        cardIntroBackground = findViewById(R.id.card_intro_background);
        cardIntroIcon = findViewById(R.id.card_intro_icon);
        cardIntroEdge = findViewById(R.id.card_intro_edge);
        cardIntroEdge.setAlpha(0f);
        cardIntroBackground.setAlpha(0f);
        actionsContainer = findViewById(R.id.actions_container);
        actionsContainer.setAlpha(0f);
        actionsContainer.setVisibility(View.GONE);
        markContainerButtons = findViewById(R.id.mark_container_buttons);
        markContainer = findViewById(R.id.mark_container);
        markedText = findViewById(R.id.marked_text);
        beforeAfterSliderView = findViewById(R.id.before_after_slider);
        beforeAfterSliderView.setOnImageAfterDownloadedListener(this);
        beforeAfterSliderView.setSlider(BeforeAfterType.ORDER_IS_READY_IN_ACTIVITY, model.getOriginSrc(), model.getFinishedSrc());
        findViewById(R.id.back_btn).setOnClickListener(this);
        expandOrCollapseBtn = findViewById(R.id.expand_or_collapse_btn);
        expandBtnContainer = findViewById(R.id.expand_btn_container);
        collapseBtnContainer = findViewById(R.id.collapse_btn_container);
        expandOrCollapseBtn.setOnClickListener(this);
        expandOrCollapseBtn.setAlpha(0f);
        expandOrCollapseBtn.setVisibility(View.GONE);
        setExpandOrCollapseBtn();
        changeBtn = findViewById(R.id.change_btn);
        changeBtn.setOnClickListener(this);
        historyBtn = findViewById(R.id.history_btn);
        historyBtn.setOnClickListener(this);
        downloadBtn = findViewById(R.id.download_btn);
        downloadBtn.setOnClickListener(this);
        shareBtn = findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(this);
        findViewById(R.id.like_btn).setOnClickListener(this);
        findViewById(R.id.dislike_btn).setOnClickListener(this);

        checkOrderType();
    }

    /**
     * A finished status locks download and change and shows share, history and
     * the rating area; any other status does the opposite. It runs again when the presenter
     * returns an updated order.
     */
    private void checkOrderType() {
        if (status.equals(Constants.STATUS_FINISHED)) {
            blockDownloadAndChange(true);
            showRatingContainer(true);
        } else {
            blockDownloadAndChange(false);
            showRatingContainer(false);
        }
    }

    /**
     * Routes each registered view by id; like and dislike go straight to the presenter, which
     * answers through setRatingCompleted.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.download_btn:
                onDownloadBtnClick();
                break;
            case R.id.expand_or_collapse_btn:
                onExpandOrCollapseClick();
                break;
            case R.id.history_btn:
                onHistoryBtnClick();
                break;
            case R.id.change_btn:
                onChangeBtnClick();
                break;
            case R.id.like_btn:
                presenter.setRating(model.getOrderId(), Rating.LIKE);
                break;
            case R.id.dislike_btn:
                presenter.setRating(model.getOrderId(), Rating.DISLIKE);
                break;
            case R.id.share_btn:
                shareImage();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * When opened from a notification, MainActivity is started with CLEAR_TOP and the flag passed
     * on; in every case this activity then finishes.
     */
    private void onHistoryBtnClick() {
        if (isFromNotification) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(IntentExtras.IS_FROM_NOTIFICATION, isFromNotification);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        finish();
    }

    private void onExpandOrCollapseClick() {
        // Picks the direction from the flag before flipping it.
        if (isImageExpanded) collapseImage(); else expandImage();
        isImageExpanded = !isImageExpanded;
    }

    private void setExpandOrCollapseBtn() {
        collapseBtnContainer.setVisibility(isImageExpanded ? View.VISIBLE : View.GONE);
        expandBtnContainer.setVisibility(!isImageExpanded ? View.VISIBLE : View.GONE);
    }

    private void expandImage() {
        // Values still equal to the fallback mean the image size was unknown at onCreate; they are
        // recomputed now that the slider may have it.
        if (expandedSliderWidth == maxSliderWidth && expandedSliderHeight == maxSliderHeight) {
            initImageExpandAnimationValues();
        }

        // Fades out the action buttons while the slider grows.
        showActionsContainerAnimation(false);

        ValueAnimator heightAnimator = ValueAnimator.ofInt(initialSliderHeight, expandedSliderHeight);
        heightAnimator.addUpdateListener(this::onAnimationImageHeightInner);

        ValueAnimator widthAnimator = ValueAnimator.ofInt(initialSliderWidth, expandedSliderWidth);
        widthAnimator.addUpdateListener(this::onAnimationImageWidthInner);

        startSliderSizeAnimator(heightAnimator, widthAnimator);
    }

    /**
     * Fades the action container over 400 ms. A container to show is made visible first, so its
     * fade-in is seen; one to hide goes only when the fade ends.
     */
    private void showActionsContainerAnimation(boolean toShow) {
        if (toShow) {
            actionsContainer.setVisibility(View.VISIBLE);
        }
        actionsContainer.animate()
                .alpha(toShow ? 1f : 0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        actionsContainer.setVisibility(toShow ? View.VISIBLE : View.GONE);
                    }
                })
                .setDuration(400)
                .start();
    }

    /**
     * Animates width and height together over 750 ms, then swaps the expand/collapse icon to match
     * the flag that was already flipped.
     */
    private void startSliderSizeAnimator(ValueAnimator heightAnimator, ValueAnimator widthAnimator) {
        AnimatorSet sizeAnimatorSet = new AnimatorSet();

        sizeAnimatorSet.playTogether(heightAnimator, widthAnimator);

        sizeAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setExpandOrCollapseBtn();
            }
        });

        sizeAnimatorSet.setDuration(750);

        sizeAnimatorSet.start();
    }

    /**
     * Applies each animated width to the layout params and to the slider's own width, which
     * getSliderWidth reports back.
     */
    private void onAnimationImageWidthInner(ValueAnimator valueAnimator) {
        int width = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams lp = beforeAfterSliderView.getLayoutParams();
        lp.width = width;

        beforeAfterSliderView.setLayoutParams(lp);
        beforeAfterSliderView.setSliderWidth(width);
    }

    /**
     * Reverse of expandImage: brings the actions back and animates from the expanded size to the
     * initial one.
     */
    private void collapseImage() {
        showActionsContainerAnimation(true);

        ValueAnimator heightAnimator = ValueAnimator.ofInt(expandedSliderHeight, initialSliderHeight);
        heightAnimator.addUpdateListener(this::onAnimationImageHeightInner);

        ValueAnimator widthAnimator = ValueAnimator.ofInt(expandedSliderWidth, initialSliderWidth);
        widthAnimator.addUpdateListener(this::onAnimationImageWidthInner);

        startSliderSizeAnimator(heightAnimator, widthAnimator);
    }

    private void onAnimationImageHeightInner(ValueAnimator valueAnimator) {
        int height = (int) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams lp = beforeAfterSliderView.getLayoutParams();
        lp.height = height;
        // Reassigning the layout params requests a new layout for each animated height.
        beforeAfterSliderView.setLayoutParams(lp);
    }

    /**
     * Without storage permission it only requests it and returns; a grant reruns this method from
     * onRequestPermissionsResult. Otherwise it saves the slider's sharing bitmap under the order
     * id and passes the saved file to presenter.finishOrder. A failed save only shows an error
     * toast.
     */
    private void onDownloadBtnClick() {
        boolean permissionNotGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        if (permissionNotGranted) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RequestCodes.WRITE_PERMISSION_STORAGE_FOR_DOWNLOADING_REQUEST_CODE);
            return;
        }

        if (!Utils.isExternalStorageWritable()) {
            showToast(R.string.external_storage_is_not_available);
            return;
        }

        try {
            Bitmap bitmapForSharing = beforeAfterSliderView.getBitmapDrawableForSharing();

            presenter.finishOrder(by.fennozo.magicretouch.utils.Utils.saveBitmapAndGetUriAndPathModel(this, bitmapForSharing, model.getOrderId()), model.getOrderId());
        } catch (IOException e) {
            showToast(R.string.toast_request_error);
        }
    }

    /**
     * Presenter callback after finishOrder: it reports success to the caller, adopts the returned
     * order and refreshes the buttons for its status.
     */
    @Override
    public void showImageDialogWasSaved(AnswerGetUserOrdersData model, UriAndFilePathModel uriAndFilePathModel) {
        setResultSuccess();

        this.model = model;
        this.status = model.getStatus();

        checkOrderType();

        by.fennozo.magicretouch.utils.Utils.showSavedImageDialog(this, getSupportFragmentManager(), uriAndFilePathModel.getFilePath());
    }

    /**
     * REMAKE_ORDER_REQUEST_CODE is matched in onActivityResult, where a successful change closes
     * this screen too.
     */
    private void onChangeBtnClick() {
        Intent intent = new Intent(this, CommentChangeActivity.class);
        intent.putExtra(IntentExtras.MODEL, model);
        startActivityForResult(intent, RequestCodes.REMAKE_ORDER_REQUEST_CODE);
    }

    /**
     * Runs the same permission and storage checks as download, with its own request code. It then
     * saves the bitmap again and offers its uri to any app accepting images through ACTION_SEND.
     */
    private void shareImage() {
        boolean permissionNotGranted =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        if (permissionNotGranted) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    RequestCodes.WRITE_PERMISSION_STORAGE_FOR_SHARING_REQUEST_CODE);
            return;
        }

        if (!Utils.isExternalStorageWritable()) {
            showToast(R.string.external_storage_is_not_available);
            return;
        }

        try {
            Uri uri = by.fennozo.magicretouch.utils.Utils.saveBitmapAndGetUriAndPathModel(this, beforeAfterSliderView.getBitmapDrawableForSharing(), model.getOrderId()).getUri();

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            startActivity(intent);
        } catch (IOException e) {
            Timber.d("shareImage = " + e.getMessage());
            showToast(R.string.share_error);
        }
    }

    /**
     * true dims download and change to half opacity, disables them, and shows share and history;
     * false reverses all four.
     */
    private void blockDownloadAndChange(boolean block) {
        downloadBtn.setAlpha(block ? 0.5f : 1f);
        changeBtn.setAlpha(block ? 0.5f : 1f);
        downloadBtn.setClickable(!block);
        changeBtn.setClickable(!block);
        shareBtn.setVisibility(block ? View.VISIBLE : View.GONE);
        historyBtn.setVisibility(block ? View.VISIBLE : View.GONE);
    }

    /**
     * When shown, exactly one of the stored rating text or the like/dislike buttons is visible,
     * chosen by whether the model's rating is null or empty.
     */
    @Override
    public void showRatingContainer(boolean show) {
        if (show) {
            boolean ratingIsEmpty = model.getRating() == null || model.getRating().isEmpty();

            markedText.setVisibility(!ratingIsEmpty ? View.VISIBLE : View.GONE);
            markContainerButtons.setVisibility(ratingIsEmpty ? View.VISIBLE : View.GONE);
        }

        markContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the rating the presenter confirmed, so showRatingContainer swaps the buttons for the
     * rating text.
     */
    @Override
    public void setRatingCompleted(String rating) {
        model.setRating(rating);
        showRatingContainer(true);
    }

    public void setImage(){
        int id = getResources().getIdentifier("@drawable/sample2", null, getPackageName());
        getResources().getDrawable(id);

        new RequestOptions().transforms(new FitCenter(), new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.image_corner_radius)));
    }

    /**
     * Only a successful result from the change screen matters; the caller is told of the
     * change and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.REMAKE_ORDER_REQUEST_CODE && resultCode == RESULT_OK) {
            setResultSuccess();
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Retries the action whose permission was requested, but only when the first result is a
     * grant; a denial leaves everything unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case RequestCodes.WRITE_PERMISSION_STORAGE_FOR_SHARING_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareImage();
                }
                break;
            case RequestCodes.WRITE_PERMISSION_STORAGE_FOR_DOWNLOADING_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onDownloadBtnClick();
                }
                break;
        }
    }

    /**
     * Returns the list position and order id so the caller can update that entry.
     */
    private void setResultSuccess() {
        Intent data = new Intent();
        data.putExtra(IntentExtras.ORDER_POSITION_IN_LIST, positionInList);
        data.putExtra(IntentExtras.ORDER_ID, model.getOrderId());
        setResult(RESULT_OK, data);
    }
}
