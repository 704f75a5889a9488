/*
 * Maps a JSON reply of status, message and a data object holding one success integer. Gson fills
 * the fields through the SerializedName keys, and the class only reads them back. toString nests
 * Data's own summary through %s, so one call prints the whole reply.
 */
package by.fennozo.magicretouch.data.models.answersRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerAccepted extends AnswerBase {

    public class Data {
        @SerializedName("success")
        @Expose
        private Integer success;

        public Integer getSuccess() {
            return success;
        }

        @Override
        public String toString() {
            // With a null success, %d prints null instead of throwing, because String.format
            // renders null arguments as null.
            return String.format("Data{success=%d}", success);
        }
    }

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return String.format("AnswerAccepted{status=%d, message='%s', data=%s}",
                status, message, data);
    }
}
