/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package by.fennozo.magicretouch.data.models;

public class BalanceUpdate {
}
