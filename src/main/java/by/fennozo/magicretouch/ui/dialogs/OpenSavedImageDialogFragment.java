/*
 * Reports that an image was saved. The open button calls openSavedImage on the listener and then
 * dismisses the dialog.
 */
package by.fennozo.magicretouch.ui.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.fennozo.magicretouch.R;

public class OpenSavedImageDialogFragment extends BaseDialogFragment {

    private OpenSavedImageDialogClickListener openSavedImageDialogClickListener;

    @Override
    protected View getViews(LayoutInflater inflater, ViewGroup container) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_image_was_saved, null, false);

        view.findViewById(R.id.open_btn).setOnClickListener(v -> {
            // The listener must be set before the tap, as there is no null check here. The
            // callback runs before dismiss.
            openSavedImageDialogClickListener.openSavedImage();
            dismiss();
        });

        return view;
    }

    public void setOpenSavedImageDialogClickListener(OpenSavedImageDialogClickListener openSavedImageDialogClickListener) {
        this.openSavedImageDialogClickListener = openSavedImageDialogClickListener;
    }

    public interface OpenSavedImageDialogClickListener {
        void openSavedImage();
    }
}
