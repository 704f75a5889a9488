/*
 * Same shape as RefillBalanceRequestModel: one private balance_update string, set by the
 * constructor, with no getter.
 */
package by.fennozo.magicretouch.data.models;

public class UpdateBalanceRequestModel {

    private String balance_update;

    public UpdateBalanceRequestModel(String balance_update) {
        this.balance_update = balance_update;
    }
}
