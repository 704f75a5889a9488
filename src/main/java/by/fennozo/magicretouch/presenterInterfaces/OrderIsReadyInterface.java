/*
 * View calls for the order-ready screen: the rating state, the rating container, and the
 * saved-image dialog, beyond those in BaseInterface.
 */
package by.fennozo.magicretouch.presenterInterfaces;

import by.fennozo.magicretouch.data.UriAndFilePathModel;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserOrdersData;

public interface OrderIsReadyInterface extends BaseInterface {


    void setRatingCompleted(String rating);
    void showRatingContainer(boolean show);
   void showImageDialogWasSaved(AnswerGetUserOrdersData model, UriAndFilePathModel uriAndFilePathModel);

}
