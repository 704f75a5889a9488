/*
 * Offers to raise an order to the minimum sum. Yes hands the dialog itself to the listener's
 * upSumTo1$, and no dismisses it.
 */
package by.fennozo.magicretouch.ui.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.fennozo.magicretouch.R;

public class MinimalSumOfOrderDialogFragment extends BaseDialogFragment {

    private MinimalSumOfOrderDialogClickListener minimalSumOfOrderDialogClickListener;

    @Override
    protected View getViews(LayoutInflater inflater, ViewGroup container) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_minimal_sum_of_order, null, false);

        // The dialog is passed along and not dismissed here, so the listener decides when to close
        // it. The listener must be set first, as it is called without a null check.
        view.findViewById(R.id.yes).setOnClickListener(v -> minimalSumOfOrderDialogClickListener.upSumTo1$(this));

        view.findViewById(R.id.no).setOnClickListener(v -> dismiss());

        return view;
    }

    public void setMinimalSumOfOrderDialogClickListener(MinimalSumOfOrderDialogClickListener minimalSumOfOrderDialogClickListener) {
        this.minimalSumOfOrderDialogClickListener = minimalSumOfOrderDialogClickListener;
    }

    public interface MinimalSumOfOrderDialogClickListener {
        void upSumTo1$(MinimalSumOfOrderDialogFragment dialog);
    }
}
