/*
 * Reply whose data array is left untyped as List<Object>. Gson therefore fills it with generic
 * maps, lists, strings, doubles or booleans.
 */
package by.fennozo.magicretouch.data.models.answersRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerFirebaseSet extends AnswerBase {

    @SerializedName("data")
    @Expose
    private List<Object> data = null;

    public List<Object> getData() {
        return data;
    }
}
