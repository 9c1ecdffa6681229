/*
 * Pairs an ad space ID with a JavaScript callback name and callback type, built through a Lombok
 * all-arguments constructor.
 */
package app.ad.model;

import com.ralrevio.ad.bean.CallBackType;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 功能: 广告回调类实体Bean
 */
@Data
@AllArgsConstructor
public class AdCallbackInfo {
    /**
     * 广告ID
     */
    private String spaceId;
    /**
     * js回调方法
     */
    private String callBack;

    private CallBackType type;
}
