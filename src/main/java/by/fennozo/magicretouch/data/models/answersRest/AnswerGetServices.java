/*
 * Maps a reply whose data is an array of entries, each with service_id, name, group_name,
 * app_currency_price and image. The class offers only getters, and Gson writes the private fields
 * by reflection. The list stays null when the reply has no data.
 */
package by.fennozo.magicretouch.data.models.answersRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerGetServices extends AnswerBase {

    public class OrderParamModel {

        @SerializedName("service_id")
        @Expose
        private Integer serviceId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("group_name")
        @Expose
        private String groupName;
        /**
         * Boxed Double, null when the key is missing, so summing prices needs a null check before
         * unboxing.
         */
        @SerializedName("app_currency_price")
        @Expose
        private Double appCurrencyPrice;
        @SerializedName("image")
        @Expose
        private String image;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getGroupName() {
            return groupName;
        }

        public Integer getServiceId() {
            return serviceId;
        }

        public Double getAppCurrencyPrice() {
            return appCurrencyPrice;
        }
    }

    @SerializedName("data")
    @Expose
    private List<OrderParamModel> data = null;

    public List<OrderParamModel> getData() {
        return data;
    }


}
