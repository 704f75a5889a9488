/*
 * Maps a reply whose data gives order_id, a success integer and app_currency_balance. toString
 * shows status, message, order id and success.
 */
package by.fennozo.magicretouch.data.models.answersRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerSendPhoto extends AnswerBase {

    public class Data {
        @SerializedName("order_id")
        @Expose
        private String orderId;
        @SerializedName("success")
        @Expose
        private Integer success;
        @SerializedName("app_currency_balance")
        @Expose
        private Double appCurrencyBalance;

        public String getOrderId() {
            return orderId;
        }

        public Integer getSuccess() {
            return success;
        }

        public Double getAppCurrencyBalance() {
            return appCurrencyBalance;
        }

        @Override
        public String toString() {
            // The balance is left out of this text, so a printed reply never shows it.
            return String.format("Data{orderId='%s', success=%d}", orderId, success);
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
        return String.format("AnswerSendPhoto{status=%d, message='%s', data=%s}",
                status, message, data);
    }
}
