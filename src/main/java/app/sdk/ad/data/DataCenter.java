package app.sdk.ad.data;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * One LiveData per key, shared across the process: the download service posts its progress
 * into it and the update dialog observes it.
 */
public class DataCenter {

    private static final DataCenter INSTANCE = new DataCenter();
    private final Map<String, MutableLiveData<Object>> liveData = new HashMap<>();

    public static DataCenter getInstance() {
        return INSTANCE;
    }

    public synchronized MutableLiveData<Object> getLiveData(String key) {
        MutableLiveData<Object> data = liveData.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            liveData.put(key, data);
        }
        return data;
    }
}
