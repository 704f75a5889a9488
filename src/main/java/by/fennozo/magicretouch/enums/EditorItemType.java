/*
 * Three constants, a type separate from MakeOrderTypeTab despite matching names.
 */
package by.fennozo.magicretouch.enums;

public enum EditorItemType {
    FACE,
    BODY,
    MORE
}
