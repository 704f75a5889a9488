/*
 * Base for the comment screens: onCreate inflates the shared comment layout and wires its views,
 * calling the subclass hooks for the image, the hint and the send label and routing send taps to
 * onSendBtnClick. Because these hooks run inside super.onCreate, subclasses must load their own
 * state before calling it. On finish the keyboard is hidden first.
 */
package by.fennozo.magicretouch.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.Constants;
import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.ui.widgets.CustomTextView;

public abstract class BaseCommentActivity extends BaseActivity {

    protected CustomTextView sendBtn;
    protected EditText editComment;

    protected ImageView image;

    protected ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(view -> {
            finish();
        });

        image = findViewById(R.id.image);

        sendBtn = findViewById(R.id.send_btn);

        progress = findViewById(R.id.progress);
        // Requires both progress and sendBtn to be found already; starts with the button visible
        // and the spinner gone.
        showProgress(false);

        // Runs before editComment is assigned, so setImage overrides must not use it.
        setImage();

        editComment = findViewById(R.id.comment_edit);
        editComment.setHint(getEditCommentHintText());

        sendBtn.setOnClickListener(view -> {
            onSendBtnClick();
        });
        sendBtn.setText(getSendBtnText());

        focusEdit();

        showToast(R.string.toast_more_than_one_man);
    }

    protected void setImage() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // Integer math multiplies before dividing, so the height keeps the ratio with one
        // truncation at the end.
        params.height = Utils.getScreenWidth() * Constants.HEIGHT_RATIO / Constants.WIDTH_RATIO;
        image.setLayoutParams(params);
    }

    abstract protected String getSendBtnText();

    abstract protected String getEditCommentHintText();

    abstract protected void onSendBtnClick();

    /**
     * Progress and send button are mutually exclusive, which keeps a second send tap out while the
     * spinner shows.
     */
    public void showProgress(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
        sendBtn.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void focusEdit() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // Focus is requested 300 ms later on the current thread's looper, after the keyboard
        // toggle above.
        new Handler().postDelayed(
                () -> editComment.requestFocus(),
                300);
    }

    @Override
    public void finish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editComment.getWindowToken(), 0);
        super.finish();
    }
}
