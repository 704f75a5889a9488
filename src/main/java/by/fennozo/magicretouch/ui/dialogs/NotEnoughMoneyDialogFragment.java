/*
 * Tells the user the balance is too low. Its only wired button calls refillBalance on the listener
 * and then dismisses the dialog.
 */
package by.fennozo.magicretouch.ui.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.fennozo.magicretouch.R;

public class NotEnoughMoneyDialogFragment extends BaseDialogFragment{

    private RefillBalanceListener listener;

    @Override
    protected View getViews(LayoutInflater inflater, ViewGroup container) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_not_enough_money, null, false);

        view.findViewById(R.id.refill_btn).setOnClickListener(v -> {
            // The listener must be set before the tap, since it is called without a null check. It
            // runs before the dialog closes.
            listener.refillBalance();
            dismiss();
        });

        return view;
    }

    public void setListener(RefillBalanceListener listener) {
        this.listener = listener;
    }

    public interface RefillBalanceListener {
        void refillBalance();
    }
}
