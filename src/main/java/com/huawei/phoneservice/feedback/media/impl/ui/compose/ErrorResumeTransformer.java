package com.huawei.phoneservice.feedback.media.impl.ui.compose;

import com.huawei.phoneservice.feedback.media.api.exception.ExceptionConverter;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.Observable4;
import unnamed.OnSubscribeSource;
import unnamed.RxOperatorTransformer;

/**
 * 处理错误转换
 *
 * @param <T> 类型
 */
public class ErrorResumeTransformer<T> implements RxOperatorTransformer<T, T> {

    /**
     * Every upstream error is passed to ExceptionConverter.convert and re-emitted as an error, so
     * the stream still terminates; items pass through unchanged.
     */
    @Override
    @NonNull
    public OnSubscribeSource<T> apply(@NonNull Observable4<T> upstream) {
        return upstream.onErrorResumeNext(throwable ->
                Observable4.error(ExceptionConverter.convert(throwable)));
    }
}
