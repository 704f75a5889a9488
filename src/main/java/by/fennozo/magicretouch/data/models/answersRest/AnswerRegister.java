/*
 * Maps the registration reply, where data carries success and id, both as strings. toString nests
 * RegData's summary, for example data=RegData{success='1', id='42'}.
 */
package by.fennozo.magicretouch.data.models.answersRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerRegister extends AnswerBase {

    public class RegData {

        @SerializedName("success")
        @Expose
        private String success;
        @SerializedName("id")
        @Expose
        private String id;

        public String getSuccess() {
            return success;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return String.format("RegData{success='%s', id='%s'}", success, id);
        }
    }

    @SerializedName("data")
    @Expose
    private RegData data;

    public RegData getData() {
        return data;
    }

    @Override
    public String toString() {
        return String.format("AnswerRegister{status=%d, message='%s', data=%s}",
                status, message, data);
    }

}
