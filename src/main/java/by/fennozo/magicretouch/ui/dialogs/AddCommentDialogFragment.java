/*
 * Shows a comment screen whose pay button is labelled with a sum given by setSum, and opens the
 * keyboard on the comment field as the view appears. setSum must run before the view is built,
 * because getViews reads lastSum only once to set the button text. Tapping pay hides the keyboard,
 * finishes the host activity and dismisses the dialog. Every dismiss also hides the keyboard
 * first.
 */
package by.fennozo.magicretouch.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.ui.widgets.CustomTextView;

public class AddCommentDialogFragment extends BaseDialogFragment {

    /**
     * Amount shown on the pay button; it stays 0.0 if setSum is never called.
     */
    private double lastSum;
    private EditText editComment;

    @Override
    protected View getViews(LayoutInflater inflater, ViewGroup container) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_comment, null, false);

        if (getDialog().getWindow() != null) {
            // Resizing the window for the soft keyboard makes the layout, including the pay
            // button, fit in the space left above the keyboard.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        editComment = view.findViewById(R.id.comment_edit);
        CustomTextView payBtn = view.findViewById(R.id.pay_btn);

        // The price text from Utils is followed by "$" and the pay caption. The label is fixed
        // here, so a later setSum does not change it.
        String buttonText = String.format("%s$ - Оплатить", Utils.getPriceString(lastSum));
        payBtn.setText(buttonText);

        setListeners(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Forces the keyboard open as soon as the view is created, before the field has focus.
            if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        // Focus moves to the comment field 300 ms later, posted on the handler of the thread
        // running onViewCreated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editComment.requestFocus();
            }
        }, 300);
    }

    @Override
    protected void setBackgroundColor() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void setListeners(View view) {
        view.findViewById(R.id.pay_btn).setOnClickListener(v -> {
            Activity activity = getActivity();
            // Without a host activity there is nothing to finish, so the dialog only closes.
            if (activity == null) {
                dismiss();
                return;
            }

            if (getView() != null) {
                InputMethodManager imm = (InputMethodManager) getView().getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getView().getRootView().getWindowToken(), 0);
                }
            }

            // The host activity is finished before the dialog is dismissed.
            activity.finish();
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        if (getContext() != null) {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard through the dialog window's token before the base dismiss, so the
            // keyboard does not stay open once the dialog is gone.
            if (imm != null && getDialog().getWindow() != null) {
                imm.hideSoftInputFromWindow(getDialog().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        super.dismiss();
    }

    public void setSum(double sum) {
        this.lastSum = sum;
    }
}
