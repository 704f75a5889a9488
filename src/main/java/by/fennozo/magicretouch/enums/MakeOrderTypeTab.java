/*
 * Three constants, a type separate from EditorItemType despite matching names.
 */
package by.fennozo.magicretouch.enums;

public enum MakeOrderTypeTab {
    FACE,
    BODY,
    MORE
}
