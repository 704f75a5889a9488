/*
 * View contract for order history: setting the list and appending more orders. It also covers
 * updating one order at a position, toggling progress, and a dialog for a saved image with its uri
 * and path.
 */
package by.fennozo.magicretouch.presenterInterfaces;

import by.fennozo.magicretouch.data.UriAndFilePathModel;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserOrdersData;

import java.util.List;

public interface HistoryInterface extends BaseInterface {

    void setRecyclerView(List<AnswerGetUserOrdersData> list);

    void showProgress(boolean toShow);

    void addMoreOrders(List<AnswerGetUserOrdersData> list);

    void updateOrderInList(int positionInList, AnswerGetUserOrdersData data);

    void showImageDialogWasSaved(AnswerGetUserOrdersData model, UriAndFilePathModel uriAndFilePathModel);
}
