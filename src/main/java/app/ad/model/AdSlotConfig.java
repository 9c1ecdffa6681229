/*
 * Describes one ad slot's settings, such as size, timeout, IDs, network code and render options.
 * Lombok generates getters only, so each setter is written by hand, and enabled is a public field
 * read and written directly. Some getters rename fields for reporting, and getPlatformName maps
 * the network code to a name.
 */
package app.ad.model;

import lombok.AccessLevel;
import lombok.Getter;

/**
 * 功能: 广告基础请求
 */
@Getter
public class AdSlotConfig {

    /**
     * Defaults to 1.0; the float literal widens to double exactly.
     */
    private double ratio = 1.0f;
    private int width;
    private int height;
    private long timeout;
    private String packageName;
    private String callbackSlot;
    private String codeId;
    private String slotId;
    private String title;
    private String desc;
    private int adType;
    private String channel;
    /**
     * Read as the network's name through getPlatformName(); getPlatformCode() gives the code
     * itself, as copies of a config need it.
     */
    private String platformCode;
    private String appId;
    private String tag;
    private boolean muted;
    /**
     * Excluded from getter generation, so callers use the field itself; it starts false.
     */
    @Getter(AccessLevel.NONE)
    public boolean enabled = false;
    private String renderType;
    private String extra;
    private int imageHeight;
    private int imageWidth;
    private String rewardUrl;
    private String adSource;

    /**
     * The null check is needed because switching on a null String throws NullPointerException.
     * Only the codes "1" and "3" map to a name; "2", any other code, or a null code returns null.
     */
    public String getPlatformName() {
        if (platformCode == null) return null;

        switch (platformCode) {
            case "1":
                return "chuanshanjia";
            case "3":
                return "guangdiantong";
            default:
                return null;
        }
    }


    /** 工具方法开始 **/

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCallbackSlot(String callbackSlot) {
        this.callbackSlot = callbackSlot;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setRewardUrl(String rewardUrl) {
        this.rewardUrl = rewardUrl;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    /** Report names for the server's spaceId, adSpaceName and ownId, as FeedAdLoader stores them. */
    public String getAdSpaceId() {
        // Converts the int ad type to text, so 7 becomes "7"; AdCacheInfo.copyFrom stores the same
        // value as spaceId.
        return String.valueOf(adType);
    }

    public String getAdSpaceName() {
        // Same value as getCallbackSlot, exposed under the report name.
        return callbackSlot;
    }

    public String getReportExtra() {
        return extra;
    }

    /** 工具方法结束 **/
}
