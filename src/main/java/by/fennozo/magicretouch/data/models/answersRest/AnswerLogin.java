package by.fennozo.magicretouch.data.models.answersRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Auth reply whose data holds the session token and the user's id.
 */
public class AnswerLogin extends AnswerBase {

    public class Data {

        @SerializedName("token")
        @Expose
        private String token;
        @SerializedName("user_id")
        @Expose
        private String userId;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * The token is left out so it never reaches the log.
         */
        @Override
        public String toString() {
            return String.format("Data{userId='%s'}", userId);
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
        return String.format("AnswerLogin{status=%d, message='%s', data=%s}",
                status, message, data);
    }
}
