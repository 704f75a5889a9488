/*
 * Maps a reply holding status and message plus a data object with one success integer. toString
 * prints all three, for example data=Data{success=1}.
 */
package by.fennozo.magicretouch.data.models.answersRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerUpdateUserData extends AnswerBase {

    public class Data {

        @SerializedName("success")
        @Expose
        private Integer success;

        public Integer getSuccess() {
            return success;
        }

        @Override
        public String toString() {
            // String.format prints null for a missing success instead of throwing.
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
        return String.format("AnswerUpdateUserData{status=%d, message='%s', data=%s}",
                status, message, data);
    }
}
