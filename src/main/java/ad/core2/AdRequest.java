/*
 * Carries a load request's context, slot id and type. Instances come only from AdRequestBuilder
 * because the constructor is private. build copies the builder's current values, and the public
 * setters can still change a request afterwards.
 */
package ad.core2;

import android.content.Context;

public class AdRequest {
    private Context context;
    private String slotId;
    private int type;

    /**
     * Static helpers that build uses to write the private fields; each one returns the value it
     * stored.
     */
    public static String assignSlotId(AdRequest adRequest, String slotId) {
        adRequest.slotId = slotId;
        return slotId;
    }

    public static Context assignContext(AdRequest adRequest, Context context) {
        adRequest.context = context;
        return context;
    }

    public static int assignType(AdRequest adRequest, int type) {
        adRequest.type = type;
        return type;
    }

    public int getType() {
        return this.type;
    }

    public String getSlotId() {
        return this.slotId;
    }

    public Context getContext() {
        return this.context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private AdRequest() {
    }

    /**
     * Builder fields left unset stay null, or 0 for type, and are copied as they are, because
     * build does no validation.
     */
    public static class AdRequestBuilder {
        private Context context;
        private String slotId;
        private int type;

        public AdRequestBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public AdRequestBuilder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public AdRequestBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Each call makes a new AdRequest, so one builder can produce several requests, and later
         * builder changes leave requests already built unchanged.
         */
        public AdRequest build() {
            // Build AdRequest object
            AdRequest adRequest = new AdRequest();
            // Set slotId and context
            AdRequest.assignSlotId(adRequest, this.slotId);
            AdRequest.assignContext(adRequest, this.context);
            // Set type
            AdRequest.assignType(adRequest, this.type);
            return adRequest;
        }
    }
}
