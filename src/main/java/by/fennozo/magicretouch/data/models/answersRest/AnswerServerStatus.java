/*
 * Maps a reply whose data holds a single utime integer. toString nests Data's one-field summary.
 */
package by.fennozo.magicretouch.data.models.answersRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerServerStatus extends AnswerBase {

    public class Data {
        @SerializedName("utime")
        @Expose
        private Integer utime;

        public Integer getUtime() {
            return utime;
        }

        @Override
        public String toString() {
            return String.format("Data{utime=%d}", utime);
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
        return String.format("AnswerServerStatus{status=%d, message='%s', data=%s}",
                status, message, data);
    }
}
