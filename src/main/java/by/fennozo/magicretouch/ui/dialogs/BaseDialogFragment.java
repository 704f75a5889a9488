package by.fennozo.magicretouch.ui.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's dialogs: a support DialogFragment without a title whose content comes from
 * getViews. The dialog already exists when getViews runs, so a subclass may set up its window there.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Must come before the dialog gets its content view, which happens after onCreateView.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        setBackgroundColor();

        return getViews(inflater, container);
    }

    /**
     * Builds the dialog's content.
     */
    protected abstract View getViews(LayoutInflater inflater, ViewGroup container);

    /**
     * Paints the dialog window white, under the dialog layouts' own white background, in place of
     * the theme's framed dialog background. Override for another background.
     */
    protected void setBackgroundColor() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }
}
