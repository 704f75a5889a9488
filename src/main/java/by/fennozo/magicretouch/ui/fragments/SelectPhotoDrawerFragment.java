/*
 * Drawer screen that shows the device's images in a grid once read-storage permission is granted,
 * and opens the order screen for a tapped image. Each resume posts a delayed checkPermission,
 * which shows one of three views: the image grid, a request-permission prompt, or a link to the
 * app's settings page once a denial has been stored in shared preferences by
 * onRequestPermissionsResult. When access is granted, checkPermission asks the presenter to load
 * image paths. The presenter answers through setRecyclerView, which fills the adapter, and taps on
 * images come back through onImageClick.
 */
package by.fennozo.magicretouch.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.IntentExtras;
import by.fennozo.magicretouch.data.RequestCodes;
import by.fennozo.magicretouch.enums.DrawerItemType;
import by.fennozo.magicretouch.presenterInterfaces.SelectPhotoInterface;
import by.fennozo.magicretouch.presenters.SelectPhotoPresenter;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;
import by.fennozo.magicretouch.storage.SharedPreferencesTag;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.activities.MakeOrderActivity;
import by.fennozo.magicretouch.ui.adapters.SelectPhotoAdapter;
import by.fennozo.magicretouch.ui.widgets.CustomTextView;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class SelectPhotoDrawerFragment extends BaseDrawerFragment implements SelectPhotoInterface, SelectPhotoAdapter.OnImageClickListener {

    private RecyclerView recyclerView;
    private CustomTextView placeholderNoImages;
    private LinearLayout needPermissionContainer;
    private LinearLayout openAppSettingsContainer;
    private CustomTextView requestPermissionBtn;

    private SelectPhotoAdapter adapter;


    /**
     * Set by the presenter binder, not by Dagger; the injected helper below is filled by
     * inject(this) in onViewCreated.
     */
    @InjectPresenter
    SelectPhotoPresenter presenter;
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;

    boolean isInitialized = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_make_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection has to come first: checkPermission reads sharedPreferencesHelper, and it only
        // runs later from onResume. The menu button stays hidden until a check finds access
        // granted.
        App.getInstance().getAppComponent().inject(this);
        ((MainActivity) getActivity()).showMenuBtn(false);
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The 300 ms delay defers the permission check until after resume; by then
        // onRequestPermissionsResult has also stored a denial, so the settings link can appear
        // right after the dialog closes. A screen left before then skips it (onResume posts again).
        new Handler().postDelayed(() -> {
            if (isResumed()) checkPermission();
        }, 300);
    }

    private void checkPermission() {

        boolean isGranted = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        Timber.d("checkPermission = " + isGranted);

        // Stays true when access is granted, so neither prompt shows. When access is denied it
        // takes the stored flag, which reads true until a denial is saved. Example: denied once,
        // the flag becomes false, and only the settings link is visible.
        boolean isFirstClick = true;
        if (!isGranted) {
            isFirstClick = sharedPreferencesHelper.get(SharedPreferencesTag.IS_FIRST_PHOTO_PERMISSION_CLICK, true);
        }

        needPermissionContainer.setVisibility(!isGranted && isFirstClick ? View.VISIBLE : View.GONE);
        openAppSettingsContainer.setVisibility(!isGranted && !isFirstClick ? View.VISIBLE : View.GONE);
        // The grid is hidden whenever access is missing, and the menu button follows the same
        // state.
        recyclerView.setVisibility(!isGranted ? View.GONE : View.VISIBLE);
        ((MainActivity) getActivity()).showMenuBtn(isGranted);
        if (isGranted) {
            // This runs on every resume that has permission, so setRecyclerView gets called again
            // each time.
            presenter.loadImagePaths(getContext());
        }
    }

    private void initViews(View parent) {
        recyclerView = parent.findViewById(R.id.recycler_view);
        placeholderNoImages = parent.findViewById(R.id.placeholder_no_images);
        needPermissionContainer = parent.findViewById(R.id.need_permission_container);
        openAppSettingsContainer = parent.findViewById(R.id.open_app_settings_container);
        // Kept hidden until checkPermission decides which prompt to show.
        openAppSettingsContainer.setVisibility(View.GONE);

        openAppSettingsContainer.setOnClickListener(v -> {
            // A click after the fragment has detached finds getActivity() null and does nothing,
            // since the package name cannot be read.
            if (getActivity() == null) return;
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" URI naming this app makes the settings screen open this app's details
            // page.
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });

        parent.findViewById(R.id.request_permission_btn).setOnClickListener(v -> {
            // The result comes back to onRequestPermissionsResult below, which only records a
            // denial; the views change on the next checkPermission.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, RequestCodes.READ_PERMISSION_STORAGE_FOR_GALLERY_REQUEST_CODE);
        });
    }

    /**
     * May run more than once; the adapter and its 4-column grid are built on the first call for
     * each view, and later calls just swap the list. An empty list shows the no-images placeholder.
     */
    @Override
    public void setRecyclerView(List<String> paths) {
        placeholderNoImages.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);

        // Checking the view's adapter rather than the field means a recreated view gets a fresh
        // adapter and grid even while the old field is still set.
        if (recyclerView.getAdapter() == null) {
            adapter = new SelectPhotoAdapter(getContext());
            adapter.setOnImageClickListener(this);

            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.setAdapter(adapter);
        }

        adapter.setList(paths);
    }

    @Override
    public void onImageClick(String path) {
        // The tapped file path goes to MakeOrderActivity as an extra under the
        // CREATE_ORDER_FILE_PATH key.
        Intent intent = new Intent(getActivity(), MakeOrderActivity.class);
        intent.putExtra(IntentExtras.CREATE_ORDER_FILE_PATH, path);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Timber.d("onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only an explicit denial of the gallery request is stored; an empty grantResults
        // (cancelled request) leaves the flag unchanged.
        if (requestCode == RequestCodes.READ_PERMISSION_STORAGE_FOR_GALLERY_REQUEST_CODE && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            //user denied access read storage permission
            sharedPreferencesHelper.put(SharedPreferencesTag.IS_FIRST_PHOTO_PERMISSION_CLICK, false);
        }
    }

    /**
     * Returns a new instance with no arguments on every call.
     */
    public static BaseDrawerFragment getInstance() {
        return new SelectPhotoDrawerFragment();
    }

    @Override
    protected String getToolbarTitle() {
        // Toolbar text for this screen, supplied to BaseDrawerFragment.
        return getString(R.string.toolbar_select_photo);
    }

    @Override
    protected DrawerItemType getDrawerItemType() {
        // Drawer entry that stands for this screen.
        return DrawerItemType.SELECT_PHOTO;
    }
}
