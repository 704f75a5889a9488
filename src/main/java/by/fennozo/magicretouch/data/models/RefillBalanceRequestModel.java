/*
 * Holds one balance_update string in a private field that only the constructor sets and no getter
 * reads.
 */
package by.fennozo.magicretouch.data.models;

public class RefillBalanceRequestModel {

    private String balance_update;

    public RefillBalanceRequestModel(String balance_update) {
        this.balance_update = balance_update;
    }
}
