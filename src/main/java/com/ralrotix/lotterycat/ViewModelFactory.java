/*
 * Lazily created, process-wide ViewModel factory that builds a TasksRepository over remote and
 * local data sources once and passes it, with the Application, to each MainBottomHolder it
 * creates. getInstance uses double-checked locking on the volatile field, so the first Application
 * passed wins and later arguments are ignored until clearInstance drops the instance.
 */
package com.ralrotix.lotterycat;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ralrotix.base.data.local.TasksLocalDataSource;
import com.ralrotix.base.data.remote.TasksRemoteDataSource;

import com.ralrotix.base.data.TasksRepository;
import com.ralrotix.lotterycat.main.viewholder.MainBottomHolder;

public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
  @SuppressLint("StaticFieldLeak")
  private static volatile ViewModelFactory instance;

  private final Application application;
  private final TasksRepository tasksRepository;

  private ViewModelFactory(Application application, TasksRepository repository) {
    this.application = application;
    this.tasksRepository = repository;
  }

  public static ViewModelFactory getInstance(Application application) {
    if (instance == null) {
      synchronized (ViewModelFactory.class) {
        if (instance == null) {
          instance = new ViewModelFactory(application,
                  new TasksRepository(application.getApplicationContext(), new TasksRemoteDataSource(), new TasksLocalDataSource()));
        }
      }
    }
    return instance;
  }

  @VisibleForTesting
  public static void clearInstance() {
    instance = null;
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    // isAssignableFrom is true for MainBottomHolder and any of its supertypes, so requesting
    // ViewModel.class also yields a MainBottomHolder; subclasses of MainBottomHolder and unrelated
    // classes throw below.
    if (modelClass.isAssignableFrom(MainBottomHolder.class)) {
      //noinspection unchecked
      return (T) new MainBottomHolder(application,tasksRepository);
    }
    throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
  }
}
