/*
 * View contract for the help screen: filling its list with HelpItemHelperModel items.
 */
package by.fennozo.magicretouch.presenterInterfaces;

import by.fennozo.magicretouch.data.models.HelpItemHelperModel;

import java.util.List;

public interface HelpInterface extends BaseInterface {

    void setRecyclerView(List<HelpItemHelperModel> list);
}
