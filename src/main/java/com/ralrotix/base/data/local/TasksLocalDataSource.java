package com.ralrotix.base.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import app.store.AppContextHolder;

import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;

/**
 * Keeps the last saved value of each task type (as the text the repository saves) in the
 * preferences file "tasks_cache" and answers a task with it.
 */
public class TasksLocalDataSource implements LocalDataSource {

    private SharedPreferences prefs() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("tasks_cache", Context.MODE_PRIVATE);
    }

    @Override
    public void beginTask(Task task, LoadDataCallback callback) {
        String value = prefs().getString(task.getLoadingType(), null);
        if (value == null) {
            callback.onLoadingFailed("nothing saved for " + task.getLoadingType());
        } else {
            callback.onLoadingSuccess(value);
        }
    }

    @Override
    public void saveData(Task task) {
        Object value = task.getObject();
        prefs().edit().putString(task.getLoadingType(), value == null ? null : value.toString()).apply();
    }
}
