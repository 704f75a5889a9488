/*
 * Defines the status and message fields that the reply classes in this package extend. Both are
 * public, so subclass toString methods read them directly.
 */
package by.fennozo.magicretouch.data.models.answersRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerBase {

    @SerializedName("status")
    @Expose
    public Integer status;

    @SerializedName("message")
    @Expose
    public String message;
}
