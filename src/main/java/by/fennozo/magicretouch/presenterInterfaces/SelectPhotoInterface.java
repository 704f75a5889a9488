/*
 * View call handing the photo screen a list of strings, plus those in BaseInterface.
 */
package by.fennozo.magicretouch.presenterInterfaces;

import java.util.List;

public interface SelectPhotoInterface extends BaseInterface {
    void setRecyclerView(List<String> listFiles);


}
