/*
 * Maps a balance reply whose data object holds app_currency_balance. toString nests Data's output
 * inside the status and message line.
 */
package by.fennozo.magicretouch.data.models.answersRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerGetBalance extends AnswerBase {

    public class Data {

        @SerializedName("app_currency_balance")
        @Expose
        private Double appCurrencyBalance;

        public Double getAppCurrencyBalance() {
            return appCurrencyBalance;
        }

        @Override
        public String toString() {
            // %s prints the value with Double.toString, for example 12.5 as 12.5, and a null as
            // null.
            return String.format("Data{appCurrencyBalance='%s'}", appCurrencyBalance);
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
        return String.format("AnswerGetBalance{status=%d, message='%s', data=%s}",
                status, message, data);
    }


}
