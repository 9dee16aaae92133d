/*
 * Callback pair tied to an InnerEvent: onContinue carries just the event, while onCancel adds an
 * integer reason and a message.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

/**
 * 下载继续监听.
 */
public interface ContinueListener {

    /**
     * 检测下载请求出错的接口.
     */
    void onCancel(InnerEvent event, int reason, String message);

    void onContinue(InnerEvent event);
}
