/*
 * View calls for the order screen, on top of those in BaseInterface.
 */
package by.fennozo.magicretouch.presenterInterfaces;

public interface MakeOrderInterface extends BaseInterface{

    void setImage();
    void start();
    void setRecyclerView();
    void onPayClick(double moneyToPay);
}
