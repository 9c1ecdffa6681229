package com.ralrotix.base.data.remote;

import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;

/** Answers tasks from the server. */
public interface RemoteDataSource {

    void beginTask(Task task, LoadDataCallback callback);
}
