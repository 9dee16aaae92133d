/*
 * Wraps a listener so its callbacks can be switched off: until cancel runs, onComplete and onError
 * pass straight through, and afterwards they are dropped while isCanceled reports true.
 */
package com.huawei.reader.http.base;

import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import unnamed.Cancelable;

public class CancelableCallback<E extends BaseInnerEvent, R extends InnerResponse>
        implements BaseHttpCallBackListener<E, R>, Cancelable {
    public BaseHttpCallBackListener<E, R> mCallBackListener;

    public boolean mIsCanceled = false;

    public CancelableCallback(BaseHttpCallBackListener<E, R> listener) {
        this.mCallBackListener = listener;
    }

    @Override
    public void cancel() {
        // Dropping the reference also releases the wrapped listener from this wrapper while the
        // request may still be outstanding.
        mCallBackListener = null;
        mIsCanceled = true;
    }

    @Override
    public boolean isCanceled() {
        return mIsCanceled;
    }

    @Override
    public void onComplete(E event, R response) {
        // Reads the field once into a local, so a cancel between the null check and the call can't
        // cause a null dereference.
        BaseHttpCallBackListener<E, R> listener = mCallBackListener;
        if (listener != null) {
            listener.onComplete(event, response);
        }
    }

    @Override
    public void onError(E event, String errorCode, String errorMsg) {
        BaseHttpCallBackListener<E, R> listener = mCallBackListener;
        if (listener != null) {
            listener.onError(event, errorCode, errorMsg);
        }
    }
}
