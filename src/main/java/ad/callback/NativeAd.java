/*
 * Describes a feed ad as read-only display fields plus registerViewForInteraction, which binds a
 * container and the views inside it to a listener for click, show and close events.
 */
package ad.callback;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

public interface NativeAd {

    public interface NativeAdInteractionListener {
        void onAdClick(NativeAd nativeAd);

        void onAdShow(View view, NativeAd nativeAd);

        void onClose();
    }

    String getButtonText();

    String getDescription();

    int getAdType();

    String getImageUrl();

    int getInteractionType();

    String getSource();

    String getTitle();

    void registerViewForInteraction(@NonNull ViewGroup viewGroup, @NonNull List<View> list, NativeAdInteractionListener nativeAdInteractionListener);
}
