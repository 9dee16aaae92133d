/*
 * Callback for play progress dispatch. PLAY_RECORD_NOTIFY holds the name of its only method.
 */
package unnamed;

import com.huawei.reader.common.dispatch.IDispatchCallback;

/**
 * 播放进度通知接口
 */
public interface PlayRecordCallback2 extends IDispatchCallback {

    String PLAY_RECORD_NOTIFY = "onPlayRecordNotify";

    void onPlayRecordNotify(ListenRecord playRecord);
}
