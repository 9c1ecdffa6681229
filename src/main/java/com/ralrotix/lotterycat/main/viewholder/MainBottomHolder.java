/*
 * Runs two network-only repository tasks. The first is an app-version check: its UpdateBean, or
 * null on failure, is posted on the UI thread into an observable holder. The second uploads a user
 * step number, and its outcome is only logged. The holder is built lazily by its getter, so
 * observers must fetch it through getUpdateLiveData before checkAppVersion delivers a result.
 */
package com.ralrotix.lotterycat.main.viewholder;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.core.main.cattask.TaskModel;
import app.util.log.Logger;

import com.ralrotix.base.base.BaseViewModel;
import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;
import com.ralrotix.base.data.TasksRepository;
import com.ralrotix.base.utils.ThreadUtils;
import com.ralrotix.lotterycat.main.my.UpdateBean;

public class MainBottomHolder extends BaseViewModel {

	/**
	 * Stays null until getUpdateLiveData first runs; both callbacks of checkAppVersion write into
	 * it.
	 */
	private MutableLiveData<UpdateBean> updateLiveData;

	public MainBottomHolder(@NonNull Application application, TasksRepository repository) {
		super(application, repository);
	}

	public void checkAppVersion() {
		Task task = new Task();
		task.setLoadingType(TaskModel.GET_APP_VERSION);

		repository.loadingData(task, new LoadDataCallback<Object>() {

			@Override
			public void onLoadingSuccess(final Object obj) {
				final UpdateBean bean = (UpdateBean) obj;
				// LiveData.setValue must run on the main thread, so the repository callback hops
				// there before publishing.
				ThreadUtils.runInUIThread(new Runnable() {
					@Override
					public void run() {
						updateLiveData.setValue(bean);
					}
				});
			}

			@Override
			public void onLoadingFailed(String message) {
				ThreadUtils.runInUIThread(new Runnable() {
					@Override
					public void run() {
						// Null tells observers the check failed, as distinct from the bean
						// published on success.
						updateLiveData.setValue(null);
					}
				});
			}
		}, TasksRepository.ONLY_NETWORK);
	}
	public MutableLiveData<UpdateBean> getUpdateLiveData() {
		if (updateLiveData == null) {
			updateLiveData = new MutableLiveData<>();
		}

		return updateLiveData;
	}
	public void uploadUserStep(int step){
		Task task = new Task();
		// The step is carried as the task payload, and nothing from this task is published to
		// observers.
		task.setObject(step);
		task.setLoadingType(TaskModel.UPLOAD_USER_STEP);
		repository.loadingData(task, new LoadDataCallback<Object>() {
			@Override
			public void onLoadingSuccess(Object o) {
				Logger.log("onLoadingSuccess"+o.toString());
			}

			@Override
			public void onLoadingFailed(String s) {
				Logger.log("onLoadingFailed"+s);
			}
		},TasksRepository.ONLY_NETWORK);
	}


}
