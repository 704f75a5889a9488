/*
 * Describes one editor option. The type, name, nameInDrawables and price are fixed by the
 * constructor and exposed through getters. A selected flag is the only field that can change
 * afterwards.
 */
package by.fennozo.magicretouch.data.models;

import by.fennozo.magicretouch.enums.EditorItemType;

public class EditorItem {

    private EditorItemType type;
    private String name;
    private String nameInDrawables;
    private double price;
    /**
     * Starts false because the constructor never sets it, and only setSelected changes it.
     */
    private boolean selected;

    public EditorItemType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getNameInDrawables() {
        return nameInDrawables;
    }

    public double getPrice() {
        return price;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public EditorItem(EditorItemType type, String name, String nameInDrawables, double price) {
        this.type = type;
        this.name = name;
        this.nameInDrawables = nameInDrawables;
        this.price = price;
    }
}
