/*
 * RxJava Observer base that reduces the stream callbacks to two abstract hooks: each emitted item
 * goes to onSuccess and any error reaches onFailure as a MediaException. Subscription and
 * completion are only logged, and the Disposable is not kept.
 */
package com.huawei.phoneservice.feedback.media.api.observe;

import com.huawei.phoneservice.faq.base.util.FaqLogger;
import com.huawei.phoneservice.feedback.media.api.exception.MediaException;

import io.reactivex.rxjava3.annotations.NonNull;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public abstract class MediaObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        FaqLogger.e("model_medias", "MediaObserve onSubscribe");
    }

    @Override
    public void onNext(@NonNull T t) {
        onSuccess(t);
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        if (throwable instanceof MediaException) {
            onFailure((MediaException) throwable);
        } else {
            // Errors of any other type are wrapped with code 1000 and the original throwable as
            // cause, so onFailure always receives a MediaException.
            onFailure(new MediaException(1000, throwable));
        }
    }

    @Override
    public void onComplete() {
        FaqLogger.e("model_medias", "MediaObserve onComplete");
    }

    public abstract void onFailure(MediaException exception);

    public abstract void onSuccess(T result);
}
