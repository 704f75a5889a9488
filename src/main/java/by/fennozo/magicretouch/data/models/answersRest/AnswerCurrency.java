/*
 * Maps a reply whose data is a JSON array of entries, each giving purchase_name, dollar and
 * app_currency as strings. Gson fills the private fields by reflection, and the getters only read
 * them back. The list starts as null, so getData returns null when the reply carries no data.
 */
package by.fennozo.magicretouch.data.models.answersRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerCurrency extends AnswerBase {

    public class CurrencyModel {

        @SerializedName("purchase_name")
        @Expose
        private String purchaseName;
        /**
         * The amounts arrive as strings, so callers must parse them before any arithmetic.
         */
        @SerializedName("dollar")
        @Expose
        private String dollar;
        @SerializedName("app_currency")
        @Expose
        private String appCurrency;

        public String getDollar() {
            return dollar;
        }

        public String getAppCurrency() {
            return appCurrency;
        }


        public String getPurchaseName() {
            return purchaseName;
        }
    }

    @SerializedName("data")
    @Expose
    private List<CurrencyModel> data = null;

    public List<CurrencyModel> getData() {
        return data;
    }

    @Override
    public String toString() {
        // CurrencyModel has no toString override, so each list entry prints as its class name and
        // hash code.
        return String.format("AnswerCurrency{status=%d, message='%s', data=%s}",
                status, message, data);
    }
}
