/*
 * Holds one service of an order as Gson reads it from JSON and carries it between components
 * through a Parcel. The three fields are filled once, either by Gson through the annotated keys or
 * by the constructor that CREATOR calls, and are only read afterwards.
 */
package by.fennozo.magicretouch.data.models.answersRest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One service of an order, with the same keys as in the services list. It is Parcelable because
 * AnswerGetUserOrdersData parcels its services with writeList.
 */
public class AnswerGetUserOrdersService implements Parcelable {
    /**
     * Integer rather than int, so a key missing from the JSON stays null instead of becoming 0;
     * the Double price below works the same way.
     */
    @SerializedName("service_id")
    private Integer serviceId;
    @SerializedName("name")
    private String name;
    @SerializedName("app_currency_price")
    private Double appCurrencyPrice;

    public AnswerGetUserOrdersService(Integer serviceId, String name, Double appCurrencyPrice) {
        this.serviceId = serviceId;
        this.name = name;
        this.appCurrencyPrice = appCurrencyPrice;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public String getName() {
        return name;
    }

    public Double getAppCurrencyPrice() {
        return appCurrencyPrice;
    }

    @Override
    public String toString() {
        return String.format("Service{serviceId=%s, name='%s', appCurrencyPrice=%s}",
                serviceId, name, appCurrencyPrice);
    }

    public static final Creator<AnswerGetUserOrdersService> CREATOR = new Creator<AnswerGetUserOrdersService>() {
        @Override
        public AnswerGetUserOrdersService createFromParcel(Parcel in) {
            // writeValue/readValue keep a missing (null) id or price as null.
            Integer serviceId = (Integer) in.readValue(Integer.class.getClassLoader());
            // writeString and readString also carry a null name, so all three fields may be null
            // after a round trip.
            String name = in.readString();
            Double appCurrencyPrice = (Double) in.readValue(Double.class.getClassLoader());
            return new AnswerGetUserOrdersService(serviceId, name, appCurrencyPrice);
        }

        @Override
        public AnswerGetUserOrdersService[] newArray(int size) {
            return new AnswerGetUserOrdersService[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields are written in the order id, name, price, which is the order createFromParcel
        // reads them back; changing one side alone shifts every later field.
        parcel.writeValue(serviceId);
        parcel.writeString(name);
        parcel.writeValue(appCurrencyPrice);
    }
}
