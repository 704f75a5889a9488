/*
 * Two constants; a value of the other enum can't replace these.
 */
package by.fennozo.magicretouch.enums;

public enum MakeOrderTypeList {
    LIST,
    GRID
}
