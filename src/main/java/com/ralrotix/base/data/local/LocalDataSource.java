package com.ralrotix.base.data.local;

import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;

/** Answers tasks from what was saved on the device. */
public interface LocalDataSource {

    void beginTask(Task task, LoadDataCallback callback);

    void saveData(Task task);
}
