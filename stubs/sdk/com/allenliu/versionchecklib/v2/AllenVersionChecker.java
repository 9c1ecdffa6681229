package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CheckVersionLib's AllenVersionChecker: getInstance() is the one checker,
 * downloadOnly(uiData) starts a download-only mission for it, cancelAllMission() cancels every mission.
 */
public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();
    private final List<DownloadBuilder> missions = new ArrayList<>();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public synchronized DownloadBuilder downloadOnly(UIData uiData) {
        DownloadBuilder mission = new DownloadBuilder(uiData);
        missions.add(mission);
        return mission;
    }

    public synchronized void cancelAllMission() {
        for (DownloadBuilder mission : missions) {
            mission.cancel();
        }
        missions.clear();
    }
}
