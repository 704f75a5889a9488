/*
 * Maps the user profile reply: data carries user id, login, registration time, email, name,
 * language and currency balance. Gson fills the private fields by reflection, and the class only
 * reads them back. toString prints status and message, but data appears as Object's default
 * class-and-hash text, since Data has no toString of its own.
 */
package by.fennozo.magicretouch.data.models.answersRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerGetUserData extends AnswerBase {

    public class Data {

        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("user_login")
        @Expose
        private String userLogin;
        /**
         * Primitive long, so a missing date_registered reads as 0 rather than null, and 0 cannot
         * be told apart from an absent value.
         */
        @SerializedName("date_registered")
        @Expose
        private long dateRegistered;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("language")
        @Expose
        private String language;
        /**
         * Boxed, so it is null when the reply omits it; check for null before unboxing into a
         * double.
         */
        @SerializedName("app_currency_balance")
        @Expose
        private Double appCurrencyBalance;

        public String getUserId() {
            return userId;
        }

        public String getUserLogin() {
            return userLogin;
        }

        public long getDateRegistered() {
            return dateRegistered;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getLanguage() {
            return language;
        }

        public Double getAppCurrencyBalance() {
            return appCurrencyBalance;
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
        return String.format("AnswerGetUserData{status=%d, message='%s', data=%s}",
                status, message, data);
    }
}
