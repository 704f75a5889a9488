/*
 * Describes one order as received from the server and lets it travel between Android components as
 * a Parcelable. Gson fills the fields from the reply by their SerializedName keys. writeToParcel
 * and CREATOR.createFromParcel copy the same eleven values in one fixed order, which both sides
 * must keep in step. The only logic is getFinishedSrc, which picks which result source to return,
 * and setRating is the only setter.
 */
package by.fennozo.magicretouch.data.models.answersRest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AnswerGetUserOrdersData implements Parcelable {
    @SerializedName("order_id")
    private String orderId;
    /**
     * Boxed Integer values, which the parcel stores with writeValue, null included.
     */
    @SerializedName("date_created")
    private Integer dateCreated;
    /**
     * Boxed like dateCreated, so null can mark an order that has no finish time.
     */
    @SerializedName("date_finished")
    private Integer dateFinished;
    /**
     * Null until Gson sets it. After a parcel round trip it is always a non-null ArrayList,
     * possibly empty.
     */
    @SerializedName("services")
    private List<AnswerGetUserOrdersService> services = null;
    @SerializedName("rating")
    private String rating;
    @SerializedName("customer_comment")
    private String customerComment;
    @SerializedName("origin_src")
    private String originSrc;
    @SerializedName("finished_src")
    private String finishedSrc;
    @SerializedName("status")
    private String status;
    @SerializedName("isRemade")
    private boolean isRemade;
    /**
     * Entry order matters, because getFinishedSrc takes the last element as the current result.
     */
    @SerializedName("remadeList")
    private List<String> remadeList;

    public String getOrderId() {
        return orderId;
    }

    public Integer getDateCreated() {
        return dateCreated;
    }

    public Integer getDateFinished() {
        return dateFinished;
    }

    public List<AnswerGetUserOrdersService> getServices() {
        return services;
    }

    /**
     * The only setter here. A change affects this instance only, not copies already written to a
     * parcel.
     */
    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRating() {
        return rating;
    }

    public String getCustomerComment() {
        return customerComment;
    }

    public String getOriginSrc() {
        return originSrc;
    }

    public String getStatus() {
        return status;
    }

    public boolean isRemade() {
        return isRemade;
    }

    public List<String> getRemadeList() {
        return remadeList;
    }

    // For remade orders the latest remade version is returned instead of the original result
    public String getFinishedSrc() {
        // The String.format argument is built on every call, even when Timber has no tree planted
        // and prints nothing.
        Timber.d(String.format("getFinishedSrc. isRemade = %s, remadeList = %s", String.valueOf(isRemade), remadeList));
        // If the remade list is absent or empty, this falls back to the original finished result.
        // Example: with three remakes, the entry at index 2 is returned.
        if (isRemade && remadeList != null && remadeList.size() != 0) {
            return remadeList.get(remadeList.size() - 1);
        }
        // Also reached when isRemade is false and remadeList has entries, because the flag
        // decides, not the list.
        return finishedSrc;
    }

    @Override
    public String toString() {
        // Absent dates print as null through %d. isRemade and remadeList are left out of this
        // text.
        return String.format("Data{orderId='%s', dateCreated=%d, dateFinished=%d, services=%s, rating='%s', customerComment='%s', originSrc='%s', finishedSrc='%s', status='%s'}",
                orderId, dateCreated, dateFinished, services, rating, customerComment, originSrc, finishedSrc, status);
    }

    /**
     * Called by createFromParcel. Stores both list references as given, without copying.
     */
    public AnswerGetUserOrdersData(String orderId, Integer dateCreated, Integer dateFinished, List<AnswerGetUserOrdersService> services,
                                   String rating, String customerComment, String originSrc, String finishedSrc, String status,
                                   boolean isRemade, List<String> remadeList) {
        this.orderId = orderId;
        this.dateCreated = dateCreated;
        this.dateFinished = dateFinished;
        this.services = services;
        this.rating = rating;
        this.customerComment = customerComment;
        this.originSrc = originSrc;
        this.finishedSrc = finishedSrc;
        this.status = status;
        this.isRemade = isRemade;
        this.remadeList = remadeList;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances, so its reads
     * must follow exactly the order writeToParcel writes.
     */
    public static final Creator<AnswerGetUserOrdersData> CREATOR = new Creator<AnswerGetUserOrdersData>() {
        @Override
        public AnswerGetUserOrdersData createFromParcel(Parcel in) {
            // The reads mirror writeToParcel one for one: orderId, two dates, services, five
            // strings, the remade flag, then remadeList.
            String orderId = in.readString();
            // Read with readValue, so a date absent from the reply stays null.
            Integer dateCreated = (Integer) in.readValue(Integer.class.getClassLoader());
            Integer dateFinished = (Integer) in.readValue(Integer.class.getClassLoader());
            // readList fills a fresh list, so a services list parcelled as null comes back empty,
            // not null.
            ArrayList<AnswerGetUserOrdersService> services = new ArrayList<>();
            // Passes this class loader so readList can resolve the element classes it meets in the
            // parcel.
            in.readList(services, AnswerGetUserOrdersService.class.getClassLoader());
            String rating = in.readString();
            String customerComment = in.readString();
            String originSrc = in.readString();
            String finishedSrc = in.readString();
            String status = in.readString();
            // 1 reads as true; any other int, including 0, reads as false.
            boolean isRemade = in.readInt() == 1;
            ArrayList<String> remadeList = new ArrayList<>();
            // As with services, a null remadeList comes back empty, which getFinishedSrc treats
            // the same as null.
            in.readList(remadeList, String.class.getClassLoader());
            return new AnswerGetUserOrdersData(orderId, dateCreated, dateFinished, services, rating, customerComment,
                    originSrc, finishedSrc, status, isRemade, remadeList);
        }

        @Override
        public AnswerGetUserOrdersData[] newArray(int size) {
            return new AnswerGetUserOrdersData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderId);
        // Written with writeValue, so an order not finished yet (no finish date) can be parcelled.
        parcel.writeValue(dateCreated);
        parcel.writeValue(dateFinished);
        // writeList writes each element with writeValue, so an element of a type Parcel cannot
        // marshal makes this throw at runtime.
        parcel.writeList(services);
        parcel.writeString(rating);
        parcel.writeString(customerComment);
        parcel.writeString(originSrc);
        parcel.writeString(finishedSrc);
        parcel.writeString(status);
        // The boolean goes over as an int, and createFromParcel turns it back by comparing it with
        // 1.
        parcel.writeInt(isRemade ? 1 : 0);
        parcel.writeList(remadeList);
    }
}
