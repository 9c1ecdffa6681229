/*
 * Android view model that holds the application and a repository passed in at construction, plus a
 * public isLoading flag for subclasses to set.
 */
package com.ralrotix.base.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.ralrotix.base.data.TasksRepository;

public abstract class BaseViewModel<T extends TasksRepository> extends AndroidViewModel {

    public boolean isLoading;
    public T repository;

    public BaseViewModel(@NonNull Application application,T repository) {
        super(application);
        this.repository = repository;

    }

}
