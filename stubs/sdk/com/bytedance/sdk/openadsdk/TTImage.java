package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's TTImage. The stand-in ads fetch no images, so none is made. */
public class TTImage {
    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && imageUrl.length() > 0;
    }
}
