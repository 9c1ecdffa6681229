/*
 * Holds a response as two nested holders: AdCount with a single count, and AdList with a list of
 * AdInfo.
 */
package ad.model;

import java.util.List;

public class AdResponse {
    private AdCount adCount;
    private AdList adList;

    /**
     * Either holder, and the list inside AdList, may be null until it is set, so readers must
     * check each level.
     */
    public void setAdList(AdList adList) {
        this.adList = adList;
    }

    public AdList getAdList() {
        return this.adList;
    }

    public void setAdCount(AdCount adCount) {
        this.adCount = adCount;
    }

    public AdCount getAdCount() {
        return this.adCount;
    }

   public static class AdCount {
        /**
         * The count is stored separately from the list and is never compared with the list's size.
         */
        private int count;

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return this.count;
        }
    }

   public static class AdList {
        private List<AdInfo> ads;

        public void setAds(List<AdInfo> ads) {
            this.ads = ads;
        }

        public List<AdInfo> getAds() {
            return this.ads;
        }
    }
}
