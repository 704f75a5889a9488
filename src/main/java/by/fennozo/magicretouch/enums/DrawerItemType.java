/*
 * Declares five fixed constants; their order sets each one's ordinal.
 */
package by.fennozo.magicretouch.enums;

public enum  DrawerItemType {
    SELECT_PHOTO,
    HISTORY,
    ACCOUNT_SETTINGS,
    TOP_UP_BALANCE,
    HELP
}
