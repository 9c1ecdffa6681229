package com.ralrotix.base.data.remote;

import app.core.main.cattask.TaskModel;

import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;

/** Runs tasks against the server through the app's one task runner, {@link TaskModel}. */
public class TasksRemoteDataSource implements RemoteDataSource {

    @SuppressWarnings("unchecked")
    @Override
    public void beginTask(Task task, LoadDataCallback callback) {
        new TaskModel().beginTask(task, callback);
    }
}
