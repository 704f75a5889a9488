/*
 * Read-only holder of an int id, an int status and a date kept as an unparsed string. All three
 * are set once by the constructor and returned unchanged by the getters.
 */
package by.fennozo.magicretouch.data.models;

public class HistoryItemHelperModel {
    private int id;
    private int status;
    private String date;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public HistoryItemHelperModel(int id, int status, String date) {
        this.id = id;
        this.status = status;
        this.date = date;
    }
}
