/*
 * Splits order parameters from a services answer into face, body and extra groups by matching each
 * model's group name against three Russian group constants. Each setOrderParams call replaces the
 * contents of all three lists. The getters hand out those same list objects, so a list a caller
 * holds shows the new contents after the next call.
 */
package by.fennozo.magicretouch.data;

import by.fennozo.magicretouch.data.models.answersRest.AnswerGetServices;

import java.util.ArrayList;
import java.util.List;

public class OrderParams {

    private List<AnswerGetServices.OrderParamModel> orderParamsFace;
    private List<AnswerGetServices.OrderParamModel> orderParamsBody;
    private List<AnswerGetServices.OrderParamModel> orderParamsExtra;

    public OrderParams() {
        orderParamsFace = new ArrayList<>();
        orderParamsBody = new ArrayList<>();
        orderParamsExtra = new ArrayList<>();
    }

    public void setOrderParams(List<AnswerGetServices.OrderParamModel> orderParams) {
        // Clearing first stops a second call from adding to the previous contents.
        orderParamsFace.clear();
        orderParamsBody.clear();
        orderParamsExtra.clear();
        for (AnswerGetServices.OrderParamModel model : orderParams) {
            // Group names are compared exactly; a model matching none of the three is dropped.
            if (model.getGroupName().equals(TYPE_EXTRA))
                orderParamsExtra.add(model);
            else if (model.getGroupName().equals(TYPE_FACE))
                orderParamsFace.add(model);
            else if (model.getGroupName().equals(TYPE_BODY))
                orderParamsBody.add(model);
        }
    }

    public List<AnswerGetServices.OrderParamModel> getOrderParamsFace() {
        return orderParamsFace;
    }

    public List<AnswerGetServices.OrderParamModel> getOrderParamsBody() {
        return orderParamsBody;
    }

    public List<AnswerGetServices.OrderParamModel> getOrderParamsExtra() {
        return orderParamsExtra;
    }

    public static final String TYPE_EXTRA = "Экстра";
    public static final String TYPE_FACE = "Лицо";
    public static final String TYPE_BODY = "Тело";
    public static final int EXTRA_COMMENT_ID = 33;
}
