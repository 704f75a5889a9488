/*
 * Comment screen for asking changes to a finished order: it shows the finished image of the order
 * passed in as a parcelable extra, requires a non-empty comment, and asks the presenter to remake
 * that order; finishActivity then returns RESULT_OK.
 */
package by.fennozo.magicretouch.ui.activities;

import android.os.Bundle;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.IntentExtras;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserOrdersData;
import by.fennozo.magicretouch.presenterInterfaces.CommentChangeInterface;
import by.fennozo.magicretouch.presenters.CommentChangePresenter;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.Glide;

public class CommentChangeActivity extends BaseCommentActivity implements CommentChangeInterface {

    @InjectPresenter CommentChangePresenter presenter;

    private AnswerGetUserOrdersData model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because the base class calls setImage, which loads
        // model.getFinishedSrc, while building views.
        model = getIntent().getParcelableExtra(IntentExtras.MODEL);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setImage() {
        super.setImage();

        Glide.with(this)
                .load(model.getFinishedSrc())
                .into(image);
    }

    @Override
    protected String getSendBtnText() {
        return getResources().getString(R.string.comment_send);
    }

    @Override
    protected String getEditCommentHintText() {
        return getResources().getString(R.string.comment_change_hint);
    }

    @Override
    protected void onSendBtnClick() {
        String comment = editComment.getText().toString().trim();

        // Unlike the add-comment screen the comment is always required here; whitespace alone
        // counts as empty after trim.
        if (comment.isEmpty()) {
            showToast(getResources().getString(R.string.toast_enter_comment));
            return;
        }

        presenter.remakeOrder(model.getOrderId(), comment);
    }

    @Override
    public void finishActivity() {
        setResult(RESULT_OK);
        finish();
    }
}
