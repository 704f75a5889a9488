package by.fennozo.magicretouch.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.IntentExtras;
import by.fennozo.magicretouch.data.RequestCodes;
import by.fennozo.magicretouch.data.UriAndFilePathModel;
import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserOrdersData;
import by.fennozo.magicretouch.enums.DrawerItemType;
import by.fennozo.magicretouch.presenterInterfaces.HistoryInterface;
import by.fennozo.magicretouch.presenters.HistoryPresenter;
import by.fennozo.magicretouch.ui.DropDownMenuListener;
import by.fennozo.magicretouch.ui.activities.CommentChangeActivity;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.activities.OrderIsReadyActivity;
import by.fennozo.magicretouch.ui.adapters.HistoryAdapter;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Drawer screen with the user's orders, loaded a page at a time: the next page is asked for when
 * the last row comes into view. A waiting or finished order opens the order-ready screen, and the
 * drop-down menus of the rows download, share or change a finished order or write to support about
 * a cancelled one.
 */
public class HistoryDrawerFragment extends BaseDrawerFragment implements HistoryInterface, HistoryAdapter.OnOrderClickListener, DropDownMenuListener {

    private RecyclerView recyclerView;
    private ProgressBar progress;

    private HistoryAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * The list the adapter shows; the adapter appends further pages to it, so indexOf finds a row's
     * current position.
     */
    private List<AnswerGetUserOrdersData> orders = new ArrayList<>();
    /**
     * Row count at the last loadMore call; another call waits until the list has grown, so one page
     * is not asked for twice while its answer is on the way.
     */
    private int itemCountOnLoadMore = -1;
    /** Row sent to CommentChangeActivity, refreshed when that screen reports success. */
    private int changedOrderPosition = -1;

    /** Row and bitmap waiting for the storage permission before download or share. */
    private AnswerGetUserOrdersData pendingOrder;
    private Bitmap pendingBitmap;

    @InjectPresenter
    HistoryPresenter presenter;


    public static BaseDrawerFragment getInstance() {
        return new HistoryDrawerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) getActivity()).showMenuBtn(true);
        initViews(view);

        // The presenter answers through setRecyclerView and hides the progress itself.
        showProgress(true);
        presenter.getHistory();
    }

    private void initViews(View parent) {
        progress = parent.findViewById(R.id.progress);
        recyclerView = parent.findViewById(R.id.recycler_view);

        adapter = new HistoryAdapter(getContext());
        adapter.setOnOrderClickListener(this);
        adapter.setDropDownMenuListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // onScrolled also runs after each layout with zero offsets, so a first page shorter than
        // the screen asks for the next one too.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int itemCount = adapter.getItemCount();
                if (itemCount > 0 && itemCount != itemCountOnLoadMore
                        && layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
                    itemCountOnLoadMore = itemCount;
                    presenter.loadMore();
                }
            }
        });
    }

    /**
     * The adapter gets a copy, because it appends later pages to the list it holds and the view
     * state keeps the presenter's list for replay.
     */
    @Override
    public void setRecyclerView(List<AnswerGetUserOrdersData> list) {
        orders = new ArrayList<>(list);
        itemCountOnLoadMore = -1;
        adapter.setList(orders);
    }

    @Override
    public void showProgress(boolean toShow) {
        progress.setVisibility(toShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addMoreOrders(List<AnswerGetUserOrdersData> list) {
        adapter.addMore(list);
    }

    @Override
    public void updateOrderInList(int positionInList, AnswerGetUserOrdersData data) {
        adapter.updateOrder(positionInList, data);
    }

    /**
     * Same as the order-ready screen.
     */
    @Override
    public void showImageDialogWasSaved(AnswerGetUserOrdersData model, UriAndFilePathModel uriAndFilePathModel) {
        by.fennozo.magicretouch.utils.Utils.showSavedImageDialog(getContext(), getChildFragmentManager(), uriAndFilePathModel.getFilePath());
    }

    /**
     * Only waiting and finished rows call this. The order-ready screen returns the position and the
     * order id with RESULT_OK when the order has changed there.
     */
    @Override
    public void onOrderClick(int position, AnswerGetUserOrdersData order) {
        Intent intent = new Intent(getActivity(), OrderIsReadyActivity.class);
        intent.putExtra(IntentExtras.MODEL, order);
        intent.putExtra(IntentExtras.ORDER_POSITION_IN_LIST, position);
        startActivityForResult(intent, RequestCodes.ON_ORDER_IN_LIST_CLICK_REQUEST_CODE);
    }

    /**
     * Whether the row's image can be saved now. Without the storage permission the row waits while
     * it is asked for with the request code; without writable storage a toast says so.
     */
    private boolean canSave(AnswerGetUserOrdersData userOrdersData, Bitmap image, int requestCode) {
        boolean permissionNotGranted =
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        if (permissionNotGranted) {
            pendingOrder = userOrdersData;
            pendingBitmap = image;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return false;
        }

        if (!Utils.isExternalStorageWritable()) {
            showToast(R.string.external_storage_is_not_available);
            return false;
        }

        return true;
    }

    @Override
    public void onShareClick(AnswerGetUserOrdersData userOrdersData, Bitmap imageToShare) {
        if (!canSave(userOrdersData, imageToShare, RequestCodes.WRITE_PERMISSION_STORAGE_FOR_SHARING_REQUEST_CODE)) {
            return;
        }

        try {
            Uri uri = by.fennozo.magicretouch.utils.Utils.saveBitmapAndGetUriAndPathModel(getContext(), imageToShare, userOrdersData.getOrderId()).getUri();

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            startActivity(intent);
        } catch (IOException e) {
            Timber.d("onShareClick = " + e.getMessage());
            showToast(R.string.share_error);
        }
    }

    /**
     * Only finished orders have this menu, so the image is just saved; the order needs no finishing
     * at the backend.
     */
    @Override
    public void onDownloadClick(AnswerGetUserOrdersData userOrdersData, Bitmap imageToDownload) {
        if (!canSave(userOrdersData, imageToDownload, RequestCodes.WRITE_PERMISSION_STORAGE_FOR_DOWNLOADING_REQUEST_CODE)) {
            return;
        }

        try {
            UriAndFilePathModel uriAndFilePathModel = by.fennozo.magicretouch.utils.Utils.saveBitmapAndGetUriAndPathModel(getContext(), imageToDownload, userOrdersData.getOrderId());
            showImageDialogWasSaved(userOrdersData, uriAndFilePathModel);
        } catch (IOException e) {
            Timber.d("onDownloadClick = " + e.getMessage());
            showToast(R.string.toast_request_error);
        }
    }

    @Override
    public void onChangeClick(AnswerGetUserOrdersData userOrdersData) {
        changedOrderPosition = orders.indexOf(userOrdersData);

        Intent intent = new Intent(getActivity(), CommentChangeActivity.class);
        intent.putExtra(IntentExtras.MODEL, userOrdersData);
        startActivityForResult(intent, RequestCodes.ON_CHANGE_ORDER_IN_LIST_CLICK_REQUEST_CODE);
    }

    /**
     * Opens a mail to the support address with the order id in the subject; the chooser lets the
     * user pick the mail app.
     */
    @Override
    public void onContactUsClick(AnswerGetUserOrdersData userOrdersData) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.fragment_history_support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.fragment_history_contact_us_subject, userOrdersData.getOrderId()));
        startActivity(Intent.createChooser(intent, getString(R.string.fragment_history_contact_us)));
    }

    /**
     * A successful order-ready screen reports the row and the order id; a successful remake
     * request refreshes the row that was sent. Either row is reloaded from the backend.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case RequestCodes.ON_ORDER_IN_LIST_CLICK_REQUEST_CODE:
                if (data != null) {
                    int positionInList = data.getIntExtra(IntentExtras.ORDER_POSITION_IN_LIST, -1);
                    String orderId = data.getStringExtra(IntentExtras.ORDER_ID);
                    if (positionInList != -1 && orderId != null) {
                        presenter.updateOrder(positionInList, orderId);
                    }
                }
                break;
            case RequestCodes.ON_CHANGE_ORDER_IN_LIST_CLICK_REQUEST_CODE:
                if (changedOrderPosition != -1) {
                    presenter.updateOrder(changedOrderPosition, orders.get(changedOrderPosition).getOrderId());
                }
                break;
        }
    }

    /**
     * Retries the download or share whose permission was asked, but only when it was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!isGranted || pendingOrder == null) return;

        switch (requestCode) {
            case RequestCodes.WRITE_PERMISSION_STORAGE_FOR_SHARING_REQUEST_CODE:
                onShareClick(pendingOrder, pendingBitmap);
                break;
            case RequestCodes.WRITE_PERMISSION_STORAGE_FOR_DOWNLOADING_REQUEST_CODE:
                onDownloadClick(pendingOrder, pendingBitmap);
                break;
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.fragment_history_title);
    }

    @Override
    protected DrawerItemType getDrawerItemType() {
        return DrawerItemType.HISTORY;
    }
}
