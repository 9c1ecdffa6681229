/*
 * Reward video callbacks that add load, close, completion and reward events.
 */
package ad.core;

public interface VideoAdListener extends BaseAdListener {


    void onLoaded(int spaceId);


    void onAdClose(int spaceId);


    void onPlayComplete(int spaceId);


    void onReward();
}
