package by.fennozo.magicretouch.data.models;

/**
 * One help question with its answer. The id is the item's index in the list (0 … size-1), since
 * HelpAdapter keeps its open flags by id.
 */
public class HelpItemHelperModel {
    private int id;
    private String title;
    private String text;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public HelpItemHelperModel(int id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }
}
