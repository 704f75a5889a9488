/*
 * Callback fired when an extra item is clicked, passing both its order parameter model and the
 * widget.
 */
package by.fennozo.magicretouch.ui;

import by.fennozo.magicretouch.data.models.answersRest.AnswerGetServices;
import by.fennozo.magicretouch.ui.widgets.ExtraItem;

public interface OnExtraItemClickListener {

    void onExtraItemClick(AnswerGetServices.OrderParamModel orderParamModel, ExtraItem extraItem);

}
