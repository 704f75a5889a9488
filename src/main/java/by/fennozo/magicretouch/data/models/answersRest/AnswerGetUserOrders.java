/*
 * Maps a reply whose data is an array of orders, each parsed into AnswerGetUserOrdersData. The
 * list starts empty, so a reply without a data key yields an empty list. An explicit data null
 * still sets it to null.
 */
package by.fennozo.magicretouch.data.models.answersRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AnswerGetUserOrders extends AnswerBase {

    @SerializedName("data")
    @Expose
    private List<AnswerGetUserOrdersData> data = new ArrayList<>();

    public List<AnswerGetUserOrdersData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return String.format("AnswerGetUserOrders{status=%d, message='%s', data=%s}",
                status, message, data);
    }
}
