/*
 * Plain data holder for one ad: text, image and video URLs, click and landing URLs, size, timing
 * values, type and sort order. The setters store values without any checks.
 */
package ad.model;

public class AdInfo {
    /**
     * Fields start unset, meaning strings are null, ints are 0 and clickable is false, until a
     * setter is called.
     */
    private String appName;
    private String clickTrackUrl;
    /**
     * Because clickable defaults to false, an ad filled without a call to setClickable reads as
     * not clickable.
     */
    private boolean clickable;
    private String description;
    /**
     * duration and expireTime are plain ints with no unit fixed in this class.
     */
    private int duration;
    private int expireTime;
    private int height;
    private String imageUrl;
    private String landingUrl;
    private int adType;
    private int width;
    private String title;
    private String videoUrl;
    /**
     * sortOrder is stored exactly as given; nothing in this class orders ads by it.
     */
    private int sortOrder;

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setClickTrackUrl(String clickTrackUrl) {
        this.clickTrackUrl = clickTrackUrl;
    }

    public String getClickTrackUrl() {
        return this.clickTrackUrl;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return this.adType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public int getExpireTime() {
        return this.expireTime;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return this.width;
    }
}
