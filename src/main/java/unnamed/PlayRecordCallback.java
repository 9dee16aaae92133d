/*
 * Callback that receives a list of PlayRecordOffline entries.
 */
package unnamed;

import com.huawei.reader.user.api.history.bean.PlayRecordOffline;

import java.util.List;

/**
 * 播放、离线记录回调
 */
public interface PlayRecordCallback {

    void onCallback(List<PlayRecordOffline> playRecordOffLines);

}
