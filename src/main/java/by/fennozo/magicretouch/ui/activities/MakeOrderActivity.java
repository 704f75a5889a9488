/*
 * Builds the order screen where the user picks retouching services for one photo and pays for
 * them. onCreate reads the photo source from intent extras and injects OrderParams and the
 * preferences helper. start() then wires the views, picks the face tab and list layout, and sizes
 * the photo. Tab and layout switches refill one shared RecyclerView from OrderParams, while the
 * extra tab shows a scroll view of ExtraItem rows instead. Every selection toggle goes through
 * onParamModelClick, which updates the three selected-id lists and the running total lastSum; the
 * pay button checks that total against the sum limits before going on to AddCommentActivity.
 */
package by.fennozo.magicretouch.ui.activities;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.Constants;
import by.fennozo.magicretouch.data.IntentExtras;
import by.fennozo.magicretouch.data.OrderParams;
import by.fennozo.magicretouch.data.RequestCodes;
import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetServices;
import by.fennozo.magicretouch.enums.MakeOrderTypeList;
import by.fennozo.magicretouch.enums.MakeOrderTypeTab;
import by.fennozo.magicretouch.presenterInterfaces.MakeOrderInterface;
import by.fennozo.magicretouch.presenters.MakeOrderPresenter;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;
import by.fennozo.magicretouch.storage.SharedPreferencesTag;
import by.fennozo.magicretouch.ui.OnExtraItemClickListener;
import by.fennozo.magicretouch.ui.adapters.BaseMakeOrderAdapter;
import by.fennozo.magicretouch.ui.adapters.GridMakeOrderAdapter;
import by.fennozo.magicretouch.ui.adapters.ListMakeOrderAdapter;
import by.fennozo.magicretouch.ui.dialogs.CancelOrderDialogFragment;
import by.fennozo.magicretouch.ui.dialogs.MinimalSumOfOrderDialogFragment;
import by.fennozo.magicretouch.ui.widgets.CustomTextView;
import by.fennozo.magicretouch.ui.widgets.ExtraItem;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class MakeOrderActivity extends BlackActivity implements MakeOrderInterface
        , View.OnClickListener, BaseMakeOrderAdapter.OnOrderChangeListener
        , CancelOrderDialogFragment.CancelOrderDialogClickListener
        , MinimalSumOfOrderDialogFragment.MinimalSumOfOrderDialogClickListener
        , OnExtraItemClickListener {

    /**
     * Filled by the App component injection in onCreate; it has to be set before initViews,
     * because setExtraItems reads it.
     */
    @Inject
    OrderParams orderParams;
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;
    @InjectPresenter
    MakeOrderPresenter presenter;

    private RecyclerView recyclerView;
    private RelativeLayout toolbar;
    private AppCompatImageView backBtn;

    private MakeOrderTypeList currentTypeList;
    private MakeOrderTypeTab currentTypeTab;
    private AppCompatImageView gridBtn;
    private AppCompatImageView listBtn;
    private LinearLayout switchList;

    private CustomTextView faceTab;
    private CustomTextView bodyTab;
    private CustomTextView moreTab;
    private RelativeLayout tabBar;
    private LinearLayout tabBarAndRecyclerView;

    private ScrollView extraView;
    private LinearLayout extraContainer;
    private boolean extraIsOpened;

    private RelativeLayout root;
    private AppCompatImageView image;

    private CustomTextView payBtn;
    /**
     * Running total of the prices of every selected service. Only onOrderChanged changes it, and
     * the pay button is hidden whenever it is exactly zero.
     */
    private double lastSum;

    /**
     * Both adapters are created once and kept, so switching between list and grid reuses them;
     * they report toggles back through this activity as listener.
     */
    private ListMakeOrderAdapter listMakeOrderAdapter = new ListMakeOrderAdapter(this, this);
    private GridMakeOrderAdapter gridMakeOrderAdapter = new GridMakeOrderAdapter(this, this);
    private String url, filePath;

    /**
     * Ratio of the collapsed photo height to its initial height, computed in start() and used as
     * one end of the size animation.
     */
    private float collapsedImageScale;
    /**
     * Pixel offsets and the photo's starting size. imageDeltaY is fixed at the pixel value of -5
     * dp; the size and margin fields are filled in start().
     */
    private int imageDeltaX
            , imageDeltaY = Utils.dpToPx(-5)
            , imageInitialHeight
            , imageInitialWidth
            , imageInitialMargin;

    /**
     * Service ids currently chosen, split by group; concatenated, they form the services array
     * sent to AddCommentActivity.
     */
    private List<Integer> faceItemsSelected = new ArrayList<>();
    private List<Integer> bodyItemsSelected = new ArrayList<>();
    private List<Integer> extraItemsSelected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_order);
        // Injection must come before start(), since initViews reads orderParams through
        // setExtraItems.
        App.getInstance().getAppComponent().inject(this);

        // Either extra may be absent. setImage loads the file path when present and falls back to
        // the URL otherwise, and both are passed on unchanged to AddCommentActivity.
        filePath = getIntent().getStringExtra(IntentExtras.CREATE_ORDER_FILE_PATH);
        url = getIntent().getStringExtra(IntentExtras.CREATE_ORDER_URL);

        start();
    }

    @Override
    public void start() {

        initViews();
        // The tab is set while currentTypeList is still null, so the setRecyclerView call inside
        // setTypeTab takes the grid branch; setTypeList(LIST) right after replaces it with the
        // list layout.
        setTypeTab(MakeOrderTypeTab.FACE);

        setTypeList(MakeOrderTypeList.LIST);

        imageInitialWidth = Utils.getScreenWidth();
        // The height keeps a 320:200 aspect with integer division; for example, a width of 1080 px
        // gives 1080 * 200 / 320 = 675 px.
        imageInitialHeight = imageInitialWidth * Constants.HEIGHT_RATIO / Constants.WIDTH_RATIO;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // The layout's left margin is remembered so the horizontal animation offsets from it
        // rather than from zero.
        imageInitialMargin = params.leftMargin;
        params.width = imageInitialWidth;
        params.height = imageInitialHeight;

        Timber.d("imageInitialMargin = " + imageInitialMargin);

        Timber.d("imageDeltaX = " + imageDeltaX);

        float finalImageHeight = Utils.dpToPx(46);
        // For instance, where 46 dp is 138 px and the height is 675 px, collapsedImageScale is
        // 138 / 675 ≈ 0.204.
        collapsedImageScale = finalImageHeight / imageInitialHeight;
        Timber.d("collapsedImageScale = " + collapsedImageScale);
    }

    /**
     * Returns early when the type is unchanged, so repeated taps on the active button do not
     * rebuild the RecyclerView.
     */
    private void setTypeList(MakeOrderTypeList typeList) {
        if (currentTypeList == typeList) return;
        currentTypeList = typeList;
        gridBtn.setImageDrawable(ContextCompat.getDrawable(this, currentTypeList == MakeOrderTypeList.GRID ? R.drawable.make_order_grid_selected : R.drawable.make_order_grid));
        listBtn.setImageDrawable(ContextCompat.getDrawable(this, currentTypeList == MakeOrderTypeList.LIST ? R.drawable.make_order_list_selected : R.drawable.make_order_list));

        setRecyclerView();
    }

    /**
     * Animates the photo over 500 ms between full size and a shrunken, shifted position, with the
     * direction set by the current list type; it does nothing before a type has been chosen.
     */
    private void moveImage() {
        if (currentTypeList == null) {
            return;
        }
        ValueAnimator.AnimatorUpdateListener sizeAnimatorListener = animation -> {
            float fraction = (float) animation.getAnimatedValue();

            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();

            // fraction is a scale factor, so width and height shrink in proportion;
            // BigDecimal.intValue truncates toward zero.
            layoutParams.width = new BigDecimal(imageInitialWidth * fraction).intValue();
            layoutParams.height = new BigDecimal(imageInitialHeight * fraction).intValue();

            image.setLayoutParams(layoutParams);
        };

        ValueAnimator.AnimatorUpdateListener modifyYAnimatorListener = animation -> {
            int topMargin = (int) animation.getAnimatedValue();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            layoutParams.topMargin = topMargin;
            image.setLayoutParams(layoutParams);
        };

        ValueAnimator.AnimatorUpdateListener modifyXAnimatorListener = animation -> {
            int offsetX = (int) animation.getAnimatedValue();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // The X offset is added to the remembered initial margin, so an offset of 0 restores
            // the layout's original margin.
            layoutParams.leftMargin = imageInitialMargin + offsetX;
            image.setLayoutParams(layoutParams);
        };


        ValueAnimator animatorSize;
        ValueAnimator animatorModifyY;
        ValueAnimator animatorModifyX;

        if (currentTypeList == MakeOrderTypeList.LIST) { // list
            Timber.d(String.format("to top. imageInitialMargin = %s, imageDeltaX = %s", imageInitialMargin, imageDeltaX));

            // LIST shrinks the photo from full size to collapsedImageScale while moving it; the GRID
            // branch runs the same three animators in reverse, back to the initial size and margins.
            animatorSize = ValueAnimator.ofFloat(1f, collapsedImageScale);
            animatorSize.addUpdateListener(sizeAnimatorListener);

            // imageDeltaY is negative, so -imageDeltaY is a positive top margin; for example, if
            // -5 dp is -15 px, the margin goes from 0 to 15.
            animatorModifyY = ValueAnimator.ofInt(0, -imageDeltaY);
            animatorModifyY.addUpdateListener(modifyYAnimatorListener);

            animatorModifyX = ValueAnimator.ofInt(0, imageDeltaX);
            animatorModifyX.addUpdateListener(modifyXAnimatorListener);

        } else { // grid
            Timber.d(String.format("to bottom. imageInitialMargin = %s, imageDeltaX = %s", imageInitialMargin, imageDeltaX));

            animatorSize = ValueAnimator.ofFloat(collapsedImageScale, 1f);
            animatorSize.addUpdateListener(sizeAnimatorListener);

            animatorModifyY = ValueAnimator.ofInt(-imageDeltaY, 0);
            animatorModifyY.addUpdateListener(modifyYAnimatorListener);

            animatorModifyX = ValueAnimator.ofInt(imageDeltaX, 0);
            animatorModifyX.addUpdateListener(modifyXAnimatorListener);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(animatorSize, animatorModifyY, animatorModifyX);

        animatorSet.start();
    }

    /**
     * Returns early on the active tab. Otherwise the chosen tab gets the italic font and gray_2
     * colour, and the other two get the regular font and gray_1.
     */
    private void setTypeTab(MakeOrderTypeTab typeTab) {
        if (currentTypeTab == typeTab) return;
        currentTypeTab = typeTab;

        faceTab.setFontStyle(currentTypeTab == MakeOrderTypeTab.FACE ? "fonts/Roboto-Italic.ttf" : "fonts/Roboto-Regular.ttf");
        bodyTab.setFontStyle(currentTypeTab == MakeOrderTypeTab.BODY ? "fonts/Roboto-Italic.ttf" : "fonts/Roboto-Regular.ttf");
        moreTab.setFontStyle(currentTypeTab == MakeOrderTypeTab.MORE ? "fonts/Roboto-Italic.ttf" : "fonts/Roboto-Regular.ttf");

        faceTab.setTextColor(ContextCompat.getColor(this, currentTypeTab == MakeOrderTypeTab.FACE ? R.color.gray_2 : R.color.gray_1));
        bodyTab.setTextColor(ContextCompat.getColor(this, currentTypeTab == MakeOrderTypeTab.BODY ? R.color.gray_2 : R.color.gray_1));
        moreTab.setTextColor(ContextCompat.getColor(this, currentTypeTab == MakeOrderTypeTab.MORE ? R.color.gray_2 : R.color.gray_1));

        // The extra tab shows its own scroll view, so the RecyclerView is refilled only for face
        // and body.
        showExtra(currentTypeTab == MakeOrderTypeTab.MORE);
        if (currentTypeTab != MakeOrderTypeTab.MORE) setRecyclerView();
    }

    private void initViews() {
        root = findViewById(R.id.root);
        image = findViewById(R.id.image);
        payBtn = findViewById(R.id.pay_btn);
        recyclerView = findViewById(R.id.recycler_view);
        toolbar = findViewById(R.id.toolbar);

        extraView = findViewById(R.id.extra_view);
        extraContainer = findViewById(R.id.extra_container);
        // Extra rows are built once here from orderParams, so tab switches do not rebuild them.
        setExtraItems();

        tabBar = findViewById(R.id.tab_bar);
        tabBarAndRecyclerView = findViewById(R.id.tab_bar_and_recycler_view);

        switchList = findViewById(R.id.switch_list);
        gridBtn = findViewById(R.id.grid_type_btn);
        listBtn = findViewById(R.id.list_type_btn);
        faceTab = findViewById(R.id.face_tab);
        bodyTab = findViewById(R.id.body_tab);
        moreTab = findViewById(R.id.more_tab);
        moreTab.setOnClickListener(this);
        faceTab.setOnClickListener(this);
        bodyTab.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        gridBtn.setOnClickListener(this);
        listBtn.setOnClickListener(this);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        // Stays hidden until onOrderChanged sees a nonzero total.
        payBtn.setVisibility(View.GONE);

        setImage();
    }

    /**
     * Each extra service model becomes one ExtraItem row, and its clicks reach this activity
     * through onExtraItemClick.
     */
    private void setExtraItems() {
        for (AnswerGetServices.OrderParamModel model : orderParams.getOrderParamsExtra()) {
            extraContainer.addView(new ExtraItem(this, model, this));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackClick();
                break;
            case R.id.face_tab:
                setTypeTab(MakeOrderTypeTab.FACE);
                break;
            case R.id.body_tab:
                setTypeTab(MakeOrderTypeTab.BODY);
                break;
            case R.id.more_tab:
                // The extra tab opens only after its terms have been accepted once. Otherwise
                // TermsOfUsageExtraActivity starts with EXTRA_REQUEST_CODE, and on success
                // onActivityResult stores the flag and opens the tab.
                boolean termsAccepted = sharedPreferencesHelper.get(SharedPreferencesTag.EXTRA_TERMS_OF_USAGE, false);
                Timber.d("termsAccepted = " + termsAccepted);
                if (termsAccepted) {
                    setTypeTab(MakeOrderTypeTab.MORE);
                } else {
                    startActivityForResult(new Intent(this, TermsOfUsageExtraActivity.class), RequestCodes.EXTRA_REQUEST_CODE);
                }
                break;
            case R.id.grid_type_btn:
                setTypeList(MakeOrderTypeList.GRID);
                break;
            case R.id.list_type_btn:
                setTypeList(MakeOrderTypeList.LIST);
                break;
            case R.id.pay_btn:
                // The pay button always sends the current running total, not a value read from the
                // view.
                onPayClick(lastSum);
                break;
        }
    }

    @Override
    public void onExtraItemClick(AnswerGetServices.OrderParamModel model, ExtraItem view) {
        onParamModelClick(model);
        view.changeBackground(isParamModelSelected(model));
    }

    /**
     * Back navigation never finishes directly: it shows CancelOrderDialogFragment, and only its
     * cancelOrder callback calls finish().
     */
    private void onBackClick() {
        CancelOrderDialogFragment fragment = new CancelOrderDialogFragment();
        fragment.setCancelOrderDialogClickListener(this);
        fragment.show(getSupportFragmentManager(), fragment.getClass().getName());
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }


    @Override
    public void cancelOrder() {
        finish();
    }

    /**
     * Swaps the RecyclerView for the extra scroll view. The layout switcher becomes INVISIBLE
     * rather than GONE, so it keeps its space, and it is made unclickable while the extra tab is
     * open.
     */
    private void showExtra(boolean b) {
        this.extraIsOpened = b;
        recyclerView.setVisibility(extraIsOpened ? View.GONE : View.VISIBLE);
        switchList.setVisibility(extraIsOpened ? View.INVISIBLE : View.VISIBLE);
        switchList.setClickable(!extraIsOpened);
        extraView.setVisibility(extraIsOpened ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setImage() {
        if (filePath != null) {
            Glide.with(this).load(Uri.fromFile(new File(filePath))).into(image);
        } else {
            Glide.with(this).load(url).into(image);
        }
    }

    @Override
    public void setRecyclerView() {
        // List mode uses a vertical linear layout; grid mode uses a three-column grid.
        recyclerView.setLayoutManager(currentTypeList == MakeOrderTypeList.LIST ? new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) : new GridLayoutManager(this, 3));
        recyclerView.setAdapter(currentTypeList == MakeOrderTypeList.LIST ? listMakeOrderAdapter : gridMakeOrderAdapter);

        // setPadding replaces all four sides, so each mode's padding fully overrides the other's.
        if (currentTypeList == MakeOrderTypeList.LIST) recyclerView.setPadding(0, 0, 0, Utils.dpToPx(40));
        else recyclerView.setPadding(Utils.dpToPx(15), 0, Utils.dpToPx(15), 0);

        // On the face and body tabs, both branches pick the matching group from orderParams.
        if (currentTypeList == MakeOrderTypeList.LIST)
            listMakeOrderAdapter.setList(currentTypeTab == MakeOrderTypeTab.FACE ? orderParams.getOrderParamsFace() : orderParams.getOrderParamsBody());
        else
            gridMakeOrderAdapter.setList(currentTypeTab == MakeOrderTypeTab.BODY ? orderParams.getOrderParamsBody() : orderParams.getOrderParamsFace());
    }

    @Override
    public void onOrderChanged(AnswerGetServices.OrderParamModel model, boolean isAdded) {
        Timber.d("onOrderChanged");
        // The model's price is added on selection and subtracted on deselection; for example,
        // selecting 2.5 and 1.5 and then deselecting the 2.5 leaves lastSum at 1.5.
        double price = model.getAppCurrencyPrice();

        if (isAdded) lastSum += price;
        else lastSum -= price;
        // Kept in whole cents, as it is shown: sums of doubles drift (0.7 + 0.3 - 0.7 - 0.3 is not
        // 0), and the checks against 0, 1 and 10 need the exact total.
        lastSum = BigDecimal.valueOf(lastSum).setScale(2, RoundingMode.HALF_UP).doubleValue();

        // A zero total hides the pay button; any other value shows it, labelled with the formatted
        // sum followed by the pay text.
        payBtn.setVisibility(lastSum == 0 ? View.GONE : View.VISIBLE);

        if (lastSum != 0)
            payBtn.setText(String.format("%s$ - %s", Utils.getPriceString(lastSum), getString(R.string.make_order_pay)));
    }

    @Override
    public void onPayClick(double sum) {
        if (sum < 1) {
            MinimalSumOfOrderDialogFragment fragment = new MinimalSumOfOrderDialogFragment();
            fragment.setMinimalSumOfOrderDialogClickListener(this);
            fragment.show(getSupportFragmentManager(), fragment.getClass().getName());
        } else if (sum >= 10) {
            showToast(getString(R.string.toast_max_sum_of_order));
        } else {
            showAddCommentActivity(sum);
        }
    }

    @Override
    public void upSumTo1$(MinimalSumOfOrderDialogFragment fragment) {
        showAddCommentActivity(1);
        if (fragment != null) fragment.dismiss();
    }

    /**
     * Passes the sum, photo source and all selected service ids to AddCommentActivity with
     * ADD_COMMENT_REQUEST_CODE; a RESULT_OK for that code finishes this screen as well.
     */
    private void showAddCommentActivity(double sum) {
        Intent intent = new Intent(this, AddCommentActivity.class);
        intent.putExtra(AddCommentActivity.EXTRA_SUM, sum);
        intent.putExtra(AddCommentActivity.EXTRA_WITH_COMMENT_SELECTED, extraItemsSelected.contains(OrderParams.EXTRA_COMMENT_ID));

        intent.putExtra(IntentExtras.CREATE_ORDER_URL, url);
        intent.putExtra(IntentExtras.CREATE_ORDER_FILE_PATH, filePath);

        intent.putIntegerArrayListExtra(IntentExtras.CREATE_ORDER_SERVICES_ARRAY, getSelectedServicesArray());

        startActivityForResult(intent, RequestCodes.ADD_COMMENT_REQUEST_CODE);
    }

    private ArrayList<Integer> getSelectedServicesArray() {
        // Ids are concatenated as face, then body, then extra, each group in the order its items
        // were selected.
        ArrayList<Integer> list = new ArrayList<>();
        list.addAll(faceItemsSelected);
        list.addAll(bodyItemsSelected);
        list.addAll(extraItemsSelected);

        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the extra terms screen and the add-comment screen are handled here; any other code
        // only reaches the superclass.
        switch (requestCode) {
            case RequestCodes.EXTRA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    sharedPreferencesHelper.put(SharedPreferencesTag.EXTRA_TERMS_OF_USAGE, true);
                    setTypeTab(MakeOrderTypeTab.MORE);
                } else {
                    showToast(R.string.toast_extra);
                }
                break;
            case RequestCodes.ADD_COMMENT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A model counts as selected if its service id is in any of the three lists.
     */
    public boolean isParamModelSelected(AnswerGetServices.OrderParamModel model) {
        return faceItemsSelected.contains(model.getServiceId())
                || bodyItemsSelected.contains(model.getServiceId())
                || extraItemsSelected.contains(model.getServiceId());
    }

    @Override
    public void onParamModelClick(AnswerGetServices.OrderParamModel model) {
        // The new state is the inverse of the current one, so each click toggles.
        boolean selected = !isParamModelSelected(model);

        // The group name decides which list holds the id; a model whose group name matches none of
        // the three strings changes no list.
        if (model.getGroupName().equals(OrderParams.TYPE_EXTRA)) {
            if (selected) extraItemsSelected.add(model.getServiceId());
            else extraItemsSelected.remove(model.getServiceId());
        } else if (model.getGroupName().equals(OrderParams.TYPE_BODY)) {
            if (selected) bodyItemsSelected.add(model.getServiceId());
            else bodyItemsSelected.remove(model.getServiceId());
        } else if (model.getGroupName().equals(OrderParams.TYPE_FACE)) {
            if (selected) faceItemsSelected.add(model.getServiceId());
            else faceItemsSelected.remove(model.getServiceId());
        }

        // The total and pay button are updated after the lists, using the same selected flag.
        onOrderChanged(model, selected);
    }
}
