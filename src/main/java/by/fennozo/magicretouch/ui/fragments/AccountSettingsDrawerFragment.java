package by.fennozo.magicretouch.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.enums.DrawerItemType;
import by.fennozo.magicretouch.presenterInterfaces.AccountSettingsInterface;
import by.fennozo.magicretouch.presenters.AccountSettingsPresenter;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.dialogs.RemoveAccountDialogFragment;
import by.fennozo.magicretouch.ui.widgets.CustomTextView;

import com.arellomobile.mvp.presenter.InjectPresenter;

/**
 * Drawer screen for deleting the account. The delete button asks for confirmation first; after the
 * presenter has deleted the account and cleared the local data, the app starts again from
 * MainActivity in a new task.
 */
public class AccountSettingsDrawerFragment extends BaseDrawerFragment implements AccountSettingsInterface {

    private CustomTextView deleteAccountBtn;
    private ProgressBar progress;


    @InjectPresenter
    AccountSettingsPresenter presenter;


    public static BaseDrawerFragment getInstance() {
        return new AccountSettingsDrawerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) getActivity()).showMenuBtn(true);
        initViews(view);
    }

    private void initViews(View parent) {
        progress = parent.findViewById(R.id.progress);
        deleteAccountBtn = parent.findViewById(R.id.delete_account_btn);
        deleteAccountBtn.setOnClickListener(v -> {
            RemoveAccountDialogFragment dialog = new RemoveAccountDialogFragment();
            // "Yes" starts the deletion; "no" only closes the dialog.
            dialog.setRemoveAccountDialogClickListener(() -> presenter.deleteAccount());
            dialog.show(getChildFragmentManager(), RemoveAccountDialogFragment.class.getName());
        });
    }

    /**
     * The progress takes the button's place, so the deletion cannot be started twice.
     */
    @Override
    public void showProgress(boolean toShow) {
        progress.setVisibility(toShow ? View.VISIBLE : View.GONE);
        deleteAccountBtn.setVisibility(toShow ? View.GONE : View.VISIBLE);
    }

    /**
     * Starts MainActivity as the only activity of a new task; with no stored login it shows the
     * login screen.
     */
    @Override
    public void restartApp() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.fragment_account_settings_title);
    }

    @Override
    protected DrawerItemType getDrawerItemType() {
        return DrawerItemType.ACCOUNT_SETTINGS;
    }
}
