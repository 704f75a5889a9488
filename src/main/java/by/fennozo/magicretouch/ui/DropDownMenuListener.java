/*
 * Callback for the four actions of an order's drop-down menu; share and download also receive the
 * bitmap to act on, change and contact only the order data.
 */
package by.fennozo.magicretouch.ui;

import android.graphics.Bitmap;

import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserOrdersData;

public interface DropDownMenuListener {

    void onShareClick(AnswerGetUserOrdersData userOrdersData, Bitmap imageToShare);

    void onDownloadClick(AnswerGetUserOrdersData userOrdersData, Bitmap imageToDownload);

    void onChangeClick(AnswerGetUserOrdersData userOrdersData);

    void onContactUsClick(AnswerGetUserOrdersData userOrdersData);

}
