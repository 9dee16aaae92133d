/*
 * Rewrites any error from the upstream Observable into the exception returned by
 * ExceptionConverter.convert; items and completion pass through unchanged.
 */
package com.huawei.phoneservice.feedback.media.impl.ui.compose;

import com.huawei.phoneservice.feedback.media.api.exception.ExceptionConverter;

import io.reactivex.rxjava3.annotations.NonNull;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;

/**
 * 处理错误转换
 *
 * @param <T> 类型
 */
public class ErrorResumeTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    @NonNull
    public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
        // The stream still ends in an error. Only the throwable that subscribers receive is
        // swapped.
        return upstream.onErrorResumeNext(throwable ->
                Observable.error(ExceptionConverter.convert(throwable)));
    }
}
