/*
 * Chooses how a Task is loaded from a local and a remote data source, based on one of five
 * loading-type constants, and forwards each outcome to the caller's LoadDataCallback. Every
 * strategy that reaches the remote source writes a successful result back to the local source. The
 * write-back uses a new Task that carries the original loading type and the value serialized to
 * JSON by GsonUtil. The steps are chained through callbacks, so in the cache-first modes the
 * remote request can only start from inside the local source's callback, after the cache has
 * answered.
 */
package com.ralrotix.base.data;

import android.content.Context;

import app.util.log.Logger;

import com.ralrotix.base.data.local.LocalDataSource;
import com.ralrotix.base.data.remote.RemoteDataSource;
import com.ralrotix.base.utils.GsonUtil;

/**
 * 数据仓库=本地数据+远程数据
 *
 */
public class TasksRepository {
    /**
     * Loading strategies accepted by the three-argument loadingData; a value outside 0..4 matches
     * no branch, so neither source is asked and the callback is never invoked.
     */
    public static final int ONLY_CACHE = 0;
    public static final int ONLY_NETWORK = 1;
    public static final int FIRST_CACHE_THEN_NETWORK = 2;
    public static final int FIRST_CACHE_FAIL_NETWORK = 3;
    public static final int FIRST_NETWORK_SAVE_NETWORK = 4;
    private Context context;
    private LocalDataSource mLocalDataSource;
    private RemoteDataSource mRemoteDataSource;


    /**
     * Neither source is checked for null here; a null source fails with NullPointerException the
     * first time a strategy that uses it runs.
     */
    public TasksRepository(Context context, RemoteDataSource remoteDataSource, LocalDataSource localDataSource) {
        this.context = context;
        this.mRemoteDataSource = remoteDataSource;
        this.mLocalDataSource = localDataSource;
    }

    public LocalDataSource getLocalDataSource() {
        return mLocalDataSource;
    }

    /**
     * 用于标记是否更新
     */
    private boolean mCacheIsDirty = false;

    /**
     * The callbacks read this field when they fire, so replacing it also redirects write-backs of
     * requests that are still in flight.
     */
    public void setLocalDataSource(LocalDataSource mLocalDataSource) {
        this.mLocalDataSource = mLocalDataSource;
    }
    /**
     * Defaults to FIRST_CACHE_THEN_NETWORK, so the caller may receive onLoadingSuccess twice for
     * one request.
     */
    public void loadingData(final Task task, final LoadDataCallback<Object> callback) {

        loadingData(task, callback, FIRST_CACHE_THEN_NETWORK);
    }

    public void loadingData(final Task task, final LoadDataCallback<Object> callback, int loadingType) {
        //只从本地获取数据
        if (loadingType == ONLY_CACHE) {
            // Results pass through unchanged and nothing is saved in this mode.
            mLocalDataSource.beginTask(task, new LoadDataCallback() {
                @Override
                public void onLoadingSuccess(Object value) {
                    callback.onLoadingSuccess(value);
                }

                @Override
                public void onLoadingFailed(String desc) {
                    callback.onLoadingFailed(desc);
                }
            });
        }
        //只从网络获取数据
        else if (loadingType == ONLY_NETWORK) {
            mRemoteDataSource.beginTask(task, new LoadDataCallback<Object>() {
                @Override
                public void onLoadingSuccess(Object value) {
                    callback.onLoadingSuccess(value);
                }

                @Override
                public void onLoadingFailed(String desc) {
                    callback.onLoadingFailed(desc);
                }
            });
        }
        //先从本地中获取数据，再从网络中获取数据并保存到本地
        else if (loadingType == FIRST_CACHE_THEN_NETWORK) {
            // On a cache hit the caller gets the cached value first and the remote request starts
            // only afterwards, so onLoadingSuccess fires twice: cached value, then the fresh one.
            mLocalDataSource.beginTask(task, new LoadDataCallback<Object>() {
                @Override
                public void onLoadingSuccess(Object value) {
                    callback.onLoadingSuccess(value);
                    mRemoteDataSource.beginTask(task, new LoadDataCallback<Object>() {
                        @Override
                        public void onLoadingSuccess(Object value) {
                            // The fresh value follows the cached one; saving it lets the next
                            // cache read return it.
                            callback.onLoadingSuccess(value);
                            Task saveTask = new Task();
                            saveTask.setLoadingType(task.getLoadingType());
                            saveTask.setObject(GsonUtil.toJson(value));
                            mLocalDataSource.saveData(saveTask);
                        }

                        @Override
                        public void onLoadingFailed(String desc) {
                            // A remote failure after a cache hit is only logged; the caller
                            // already has data and never gets onLoadingFailed.
                            Logger.log(desc);
                        }
                    });
                }

                @Override
                public void onLoadingFailed(String desc) {
                    // On a cache miss this behaves like FIRST_CACHE_FAIL_NETWORK: the remote
                    // result is delivered and saved, and only a remote failure reports
                    // onLoadingFailed.
                    mRemoteDataSource.beginTask(task, new LoadDataCallback<Object>() {
                        @Override
                        public void onLoadingSuccess(Object value) {
                            callback.onLoadingSuccess(value);
                            Task saveTask = new Task();
                            saveTask.setLoadingType(task.getLoadingType());
                            saveTask.setObject(GsonUtil.toJson(value));
                            mLocalDataSource.saveData(saveTask);
                        }

                        @Override
                        public void onLoadingFailed(String desc) {
                            callback.onLoadingFailed(desc);
                        }
                    });
                }
            });

        }
        //如果本地有数据则直接使用，如果没有则去网络端下载
        else if (loadingType == FIRST_CACHE_FAIL_NETWORK) {
            // Unlike the mode above, a cache hit ends the request; the network is consulted only
            // on a cache miss.
            mLocalDataSource.beginTask(task, new LoadDataCallback() {
                @Override
                public void onLoadingSuccess(Object value) {
                    callback.onLoadingSuccess(value);
                }

                @Override
                public void onLoadingFailed(String desc) {
                    mRemoteDataSource.beginTask(task, new LoadDataCallback<Object>() {
                        @Override
                        public void onLoadingSuccess(Object value) {
                            callback.onLoadingSuccess(value);
                            Task saveTask = new Task();
                            saveTask.setLoadingType(task.getLoadingType());
                            saveTask.setObject(GsonUtil.toJson(value));
                            mLocalDataSource.saveData(saveTask);
                        }

                        @Override
                        public void onLoadingFailed(String desc) {
                            callback.onLoadingFailed(desc);
                        }
                    });
                }
            });

        }
        //从网络下载数据并保存到本地，下载失败则返回错误信息
        else if (loadingType == FIRST_NETWORK_SAVE_NETWORK) {
            mRemoteDataSource.beginTask(task, new LoadDataCallback<Object>() {
                @Override
                public void onLoadingSuccess(Object value) {
                    // The caller is notified before saveData runs, so an exception from saving
                    // cannot prevent delivery.
                    callback.onLoadingSuccess(value);
                    Task saveTask = new Task();
                    saveTask.setLoadingType(task.getLoadingType());
                    saveTask.setObject(GsonUtil.toJson(value));
                    mLocalDataSource.saveData(saveTask);
                }

                @Override
                public void onLoadingFailed(String desc) {
                    // The remote description is discarded; the caller always receives the same
                    // fixed message.
                    callback.onLoadingFailed("TAB列表获取失败");
                }
            });
        }

    }






}
