/*
 * Asks whether to cancel an order and reports a yes to the listener set through
 * setCancelOrderDialogClickListener, while no just closes the dialog.
 */
package by.fennozo.magicretouch.ui.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.fennozo.magicretouch.R;

public class CancelOrderDialogFragment extends BaseDialogFragment{

    private CancelOrderDialogClickListener cancelOrderDialogClickListener;

    @Override
    protected View getViews(LayoutInflater inflater, ViewGroup container) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancel_order, null, false);

        // Yes calls cancelOrder without dismissing the dialog. The listener must be set before the
        // tap, because it is called without a null check.
        view.findViewById(R.id.yes).setOnClickListener(v -> cancelOrderDialogClickListener.cancelOrder());

        view.findViewById(R.id.no).setOnClickListener(v -> dismiss());

        return view;
    }

    public void setCancelOrderDialogClickListener(CancelOrderDialogClickListener cancelOrderDialogClickListener) {
        this.cancelOrderDialogClickListener = cancelOrderDialogClickListener;
    }

    public interface CancelOrderDialogClickListener {
        void cancelOrder();
    }
}
