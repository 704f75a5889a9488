/*
 * Reply for a single order: data is parsed straight into the parcelable AnswerGetUserOrdersData.
 * toString prints that object's own Data{...} summary.
 */
package by.fennozo.magicretouch.data.models.answersRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerGetOrderData extends AnswerBase {

    @SerializedName("data")
    @Expose
    private AnswerGetUserOrdersData data;

    public AnswerGetUserOrdersData getData() {
        return data;
    }

    @Override
    public String toString() {
        return String.format("AnswerGetOrderData{status=%d, message='%s', data=%s}",
                status, message, data);
    }



}
