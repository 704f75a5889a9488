/*
 * Reports that updating the balance failed and offers a retry. The retry button calls the listener
 * and then dismisses the dialog.
 */
package by.fennozo.magicretouch.ui.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.fennozo.magicretouch.R;

public class UpdateBalanceErrorDialogFragment extends BaseDialogFragment {

    private RetryOnUpdateBalanceErrorListener listener;

    @Override
    protected View getViews(LayoutInflater inflater, ViewGroup container) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_balance_error, null, false);
        view.findViewById(R.id.retry_btn).setOnClickListener(v -> {
            // The listener must be set before the tap, because it is called without a null check.
            // The retry request is made before the dialog closes.
            listener.retryOnUpdateBalanceError();
            dismiss();
        });

        return view;
    }

    public void setListener(RetryOnUpdateBalanceErrorListener listener) {
        this.listener = listener;
    }

    public interface RetryOnUpdateBalanceErrorListener {
        void retryOnUpdateBalanceError();
    }
}
