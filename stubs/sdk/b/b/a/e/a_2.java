package b.b.a.e;

import b.b.a.e.b.b_2;
import b.b.a.e.b.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CheckVersionLib's AllenVersionChecker (renamed b.b.a.e.a): d() is the one checker,
 * c(uiData) starts a download-only mission for it, a() cancels every mission.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final List<b_2> missions = new ArrayList<>();

    public static a_2 d() {
        return INSTANCE;
    }

    public synchronized b_2 c(e_2 uiData) {
        b_2 mission = new b_2(uiData);
        missions.add(mission);
        return mission;
    }

    public synchronized void a() {
        for (b_2 mission : missions) {
            mission.cancel();
        }
        missions.clear();
    }
}
