/*
 * Declares three fixed constants; their order sets each one's ordinal.
 */
package by.fennozo.magicretouch.enums;

public enum BeforeAfterType {
    LOGO,
    ORDER_IS_READY_IN_HISTORY,
    ORDER_IS_READY_IN_ACTIVITY
}
