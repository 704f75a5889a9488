/*
 * Screen that adds a comment to a new order and pays for it. Order data comes from intent extras;
 * sending checks the comment rule and the injected balance, offers a top-up when the balance is
 * short, and hands the order to the presenter, after which finishActivity returns RESULT_OK to the
 * caller.
 */
package by.fennozo.magicretouch.ui.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.IntentExtras;
import by.fennozo.magicretouch.data.Payment;
import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.presenterInterfaces.AddCommentInterface;
import by.fennozo.magicretouch.presenters.AddCommentPresenter;
import by.fennozo.magicretouch.ui.dialogs.NotEnoughMoneyDialogFragment;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

public class AddCommentActivity extends BaseCommentActivity implements AddCommentInterface {

    public static final String EXTRA_WITH_COMMENT_SELECTED = "extra_with_comment_selected";
    public static final String EXTRA_SUM = "sum";

    @InjectPresenter AddCommentPresenter presenter;
    @Inject Payment payment;

    private final int TOP_UP_BALANCE_REQUEST_CODE = 111;

    private ArrayList<Integer> services;
    private String filePath;
    private String url;
    private double sum;
    private boolean isExtraWithCommentSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate: the base onCreate calls setImage and getSendBtnText,
        // which read filePath, url and sum.
        getExtras();

        super.onCreate(savedInstanceState);

        // Payment is injected after the views exist; it is read only when the send button is
        // tapped or a top-up result arrives.
        App.getInstance().getAppComponent().inject(this);
    }

    private void getExtras() {
        services = getIntent().getIntegerArrayListExtra(IntentExtras.CREATE_ORDER_SERVICES_ARRAY);
        filePath = getIntent().getStringExtra(IntentExtras.CREATE_ORDER_FILE_PATH);
        url = getIntent().getStringExtra(IntentExtras.CREATE_ORDER_URL);
        // Defaults to 0 when absent, which drops the price prefix from the button and lets any
        // non-negative balance pass the balance check.
        sum = getIntent().getDoubleExtra(EXTRA_SUM, 0);
        isExtraWithCommentSelected = getIntent().getBooleanExtra(EXTRA_WITH_COMMENT_SELECTED, false);
    }

    @Override
    protected void setImage() {
        super.setImage();

        // A local file path takes priority over the URL when both are given.
        if (filePath != null) Glide.with(this).load(Uri.fromFile(new File(filePath))).into(image);
        else Glide.with(this).load(url).into(image);
    }

    @Override
    protected String getSendBtnText() {
        String sendBtnText = getResources().getString(R.string.comment_pay);

        // With a non-zero sum the label becomes the formatted price, a dollar sign, " - " and the
        // pay text; with 0 it is the pay text alone.
        return sum != 0 ? String.format("%s$ - %s", Utils.getPriceString(sum), sendBtnText) : sendBtnText;
    }

    @Override
    protected String getEditCommentHintText() {
        return getResources().getString(R.string.comment_add_hint);
    }

    @Override
    protected void onSendBtnClick() {
        String comment = editComment.getText().toString().trim();

        // An empty trimmed comment is accepted unless the chosen extra requires one.
        if (isExtraWithCommentSelected && comment.isEmpty()) {
            showToast(getResources().getString(R.string.toast_enter_comment));
            return;
        }

        // With a balance of 3 and a sum of 5 this shows the top-up dialog and sends nothing.
        if (payment.getUserBalance() < sum) {
            notEnoughMoney();
            return;
        }

        if (url == null) {
            presenter.sendOrder(null, null, filePath, comment, services);
        } else {
            // Sends the bitmap already shown in the view; null if the view has no drawable yet.
            BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
            presenter.sendOrder(drawable != null ? drawable.getBitmap() : null, url, null, comment, services);
        }
    }

    public void notEnoughMoney() {
        NotEnoughMoneyDialogFragment notEnoughMoneyDialogFragment = new NotEnoughMoneyDialogFragment();
        notEnoughMoneyDialogFragment.setListener(this::openTopUpBalanceScreen);
        notEnoughMoneyDialogFragment.show(getSupportFragmentManager(), NotEnoughMoneyDialogFragment.class.getName());
    }

    private void openTopUpBalanceScreen() {
        Intent intent = new Intent(this, TopUpBalanceActivity.class);
        intent.putExtra(IntentExtras.ORDER_SUM, sum);
        startActivityForResult(intent, TOP_UP_BALANCE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful top-up retries sending, and the retry repeats the comment and balance
        // checks.
        if (resultCode == RESULT_OK && requestCode == TOP_UP_BALANCE_REQUEST_CODE) onSendBtnClick();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finishActivity() {
        setResult(RESULT_OK);
        finish();
    }
}
