package ad.fullscreen;

import com.bytedance.msdk.api.TTVideoOption;

/**
 * Video options for mediation (GroMore) video and feed ads: muted, with the app volume at 0, as
 * the mediation reward video sets them.
 */
public class VideoOptionFactory {

    public static TTVideoOption create() {
        return new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0f)
                .build();
    }
}
