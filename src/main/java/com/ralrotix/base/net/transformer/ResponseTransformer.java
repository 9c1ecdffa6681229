/*
 * Provides RxJava transformers that turn a stream of wrapped server responses into a stream of
 * their data. There are two parallel pipelines: one for CustomResponse, where success is decided
 * by isSuccess, and one for CustomNewResponse, where success is a code of 0. Each first converts
 * upstream errors with CustomException.handleException, then either unwraps the data or fails with
 * ApiException.
 */
package com.ralrotix.base.net.transformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import io.reactivex.functions.Function;

import com.ralrotix.base.net.CustomNewResponse;
import com.ralrotix.base.net.CustomResponse;
import com.ralrotix.base.net.exception.ApiException;
import com.ralrotix.base.net.exception.CustomException;

/**
 * 错误数据处理类
 *
 */

public class ResponseTransformer {


    public static <T> ObservableTransformer<CustomNewResponse<T>, T> handleNewResult() {
        return new ObservableTransformer<CustomNewResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<CustomNewResponse<T>> upstream) {
                // Error mapping comes before flatMap, so an ApiException raised for a failed
                // response reaches subscribers as is, without passing through handleException.
                return upstream.onErrorResumeNext(new ErrorNewResumeFunction<T>()).flatMap(new ResponseNewFunction<T>());
            }
        };
    }

    public static <T> ObservableTransformer<CustomResponse<T>, T> handleResult() {
        return new ObservableTransformer<CustomResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<CustomResponse<T>> upstream) {
                return upstream.onErrorResumeNext(new ErrorResumeFunction<T>()).flatMap(new ResponseFunction<T>());
            }
        };
    }


    public static class ResponseFunction<T> implements Function<CustomResponse<T>, ObservableSource<T>> {
        /**
         * Private constructors restrict creation to this class, so these functions are obtained
         * only through handleResult and handleNewResult.
         */
        private ResponseFunction() {}

        @Override
        public ObservableSource<T> apply(CustomResponse<T> response) throws Exception {
            if (response.isSuccess()) {
                // In RxJava 2 Observable.just rejects null, so a successful response with null
                // data ends the stream with NullPointerException instead of emitting.
                return Observable.just(response.getData());
            }
            return Observable.error(new ApiException(response.getErrCode(), response.getErrMsg()));
        }
    }


    public static class ResponseNewFunction<T> implements Function<CustomNewResponse<T>, ObservableSource<T>> {
        private ResponseNewFunction() {}

        @Override
        public ObservableSource<T> apply(CustomNewResponse<T> response) throws Exception {
            int code = response.getCode();
            // Code 0 is the only success value; for example, code 1001 becomes ApiException(1001,
            // message).
            if (code == 0) {
                return Observable.just(response.getData());
            }
            return Observable.error(new ApiException(code, response.getMessage()));
        }
    }

    public static class ErrorResumeFunction<T> implements Function<Throwable, ObservableSource<? extends CustomResponse<T>>> {
        private ErrorResumeFunction() {}

        @Override
        public ObservableSource<? extends CustomResponse<T>> apply(Throwable throwable) throws Exception {
            // The original throwable is not emitted; subscribers receive whatever handleException
            // returns in its place.
            return Observable.error(CustomException.handleException(throwable));
        }
    }

    public static class ErrorNewResumeFunction<T> implements Function<Throwable, ObservableSource<? extends CustomNewResponse<T>>> {
        private ErrorNewResumeFunction() {}

        @Override
        public ObservableSource<? extends CustomNewResponse<T>> apply(Throwable throwable) throws Exception {
            return Observable.error(CustomException.handleException(throwable));
        }
    }
}
