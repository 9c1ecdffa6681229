/*
 * Declares the show, close, click and error callbacks every ad listener gets.
 */
package ad.core;

public interface BaseAdListener {


    void onShow(int spaceId);


    void onClosed();


    void onClick(int spaceId);


    void onError(int errCode, String errMsg);
}
