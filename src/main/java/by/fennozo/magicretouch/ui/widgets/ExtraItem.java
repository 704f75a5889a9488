package by.fennozo.magicretouch.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetServices;
import by.fennozo.magicretouch.ui.OnExtraItemClickListener;

/**
 * One row of the extra tab: the extra service's name and its price. A tap is passed to the
 * listener with the model and this row; the listener toggles the service and calls
 * changeBackground. The row starts unselected.
 */
public class ExtraItem extends LinearLayout {

    private static final int TEXT_SIZE_SP = 16;
    private static final int PADDING_DP = 16;
    private static final int MIN_HEIGHT_DP = 56;

    public ExtraItem(Context context, AnswerGetServices.OrderParamModel model, OnExtraItemClickListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Utils.dpToPx(PADDING_DP);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(Utils.dpToPx(MIN_HEIGHT_DP));

        CustomTextView name = createText(context);
        name.setText(model.getName());
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        CustomTextView price = createText(context);
        // Same price text as the list and grid rows, for example "5$".
        price.setText(String.format("%s$", Utils.getPriceString(model.getAppCurrencyPrice())));
        LayoutParams priceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priceParams.leftMargin = padding;
        addView(price, priceParams);

        changeBackground(false);
        setOnClickListener(v -> listener.onExtraItemClick(model, this));
    }

    /**
     * Marks the row as the make-order adapters mark theirs: gray when selected, black otherwise.
     */
    public void changeBackground(boolean selected) {
        setBackgroundColor(ContextCompat.getColor(getContext(), selected ? R.color.gray : android.R.color.black));
    }

    private CustomTextView createText(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        return textView;
    }
}
