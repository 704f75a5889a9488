/*
 * Confirms account removal: yes calls removeAccount on the listener and dismisses the dialog,
 * while no only dismisses it.
 */
package by.fennozo.magicretouch.ui.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.fennozo.magicretouch.R;

public class RemoveAccountDialogFragment extends BaseDialogFragment {

    private RemoveAccountDialogClickListener removeAccountDialogClickListener;

    @Override
    protected View getViews(LayoutInflater inflater, ViewGroup container) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_remove_account, null, false);

        v.findViewById(R.id.yes).setOnClickListener(view -> {
            // removeAccount runs before the dialog is dismissed. The listener must already be set,
            // since it is called without a null check.
            removeAccountDialogClickListener.removeAccount();
            dismiss();
        });

        v.findViewById(R.id.no).setOnClickListener(view -> dismiss());

        return v;
    }

    public void setRemoveAccountDialogClickListener(RemoveAccountDialogClickListener removeAccountDialogClickListener) {
        this.removeAccountDialogClickListener = removeAccountDialogClickListener;
    }

    public interface RemoveAccountDialogClickListener {
        void removeAccount();
    }
}
