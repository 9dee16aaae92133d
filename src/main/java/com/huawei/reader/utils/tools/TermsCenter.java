/*
 * Shared registry that fans agree and cancel events out to listeners. The copy-on-write list lets
 * a callback add or remove listeners while a notify loop runs, since the loop walks a snapshot.
 */
package com.huawei.reader.utils.tools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TermsCenter {
    public static final TermsCenter INSTANCE = new TermsCenter();
    public List<CallBack> mCallBacks = new CopyOnWriteArrayList<>();

    /**
     * 获取单例实例.
     *
     * @return 单例实例
     */
    public static TermsCenter getInstance() {
        return INSTANCE;
    }

    /**
     * No duplicate check: adding a callback twice calls it twice per event, and removeListener
     * drops one occurrence per call. Null entries are accepted and skipped when notifying.
     */
    public void addListener(CallBack callBack) {
        mCallBacks.add(callBack);
    }

    public void notifyAgree() {
        for (CallBack callBack : mCallBacks) {
            if (callBack != null) {
                callBack.onAgree();
            }
        }
    }

    public void notifyCancel() {
        for (CallBack callBack : mCallBacks) {
            if (callBack != null) {
                callBack.onCancel();
            }
        }
    }

    public void removeListener(CallBack callBack) {
        mCallBacks.remove(callBack);
    }

    public interface CallBack {
        /**
         * 同意隐私条款回调
         */
        void onAgree();

        /**
         * 撤销隐私条款回调
         */
        void onCancel();
    }
}
