package com.huawei.reader.common.player;

import com.huawei.reader.common.dispatch.IDispatchCallback;
import com.huawei.reader.common.player.model.PlayRecordItem;

/**
 * 播放记录变化通知
 *
 */
public interface IPlayRecordListener extends IDispatchCallback {

    /** <br> 方法描述:播放记录变化通知 * */
    String ONPLAYRECORDNOTIFY = "onPlayRecordNotify";

    /**
     * 播放记录变化通知
     *
     * @param playRecordItem 播放记录信息
     */
    void onPlayRecordNotify(PlayRecordItem playRecordItem);
}
