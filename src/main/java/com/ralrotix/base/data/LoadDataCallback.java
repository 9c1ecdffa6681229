package com.ralrotix.base.data;

/** The answer of a {@link Task}: its value, or why there is none. */
public interface LoadDataCallback<T> {

    void onLoadingSuccess(T value);

    void onLoadingFailed(String message);
}
