/*
 * Checks a play record and, if valid, converts it to a history entry and adds it to the
 * play-history model with the cloud flag; otherwise it only logs a warning.
 */
package unnamed;

import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.user.api.IPlayHistoryService;

/**
 * 播放记录服务
 */
public class PlayHistoryServiceImpl implements IPlayHistoryService {

    public static final String TAG = "User_History_PlayHistoryService";

    @Override
    public void addPlayHistory(PlayRecord playRecord, boolean isInCloud) {
        if (MyHistoryUtils.checkRecord(playRecord)) {
            PlayHistoryModel.getInstance().addHistory(MyHistoryUtils.playRecord2History(playRecord), isInCloud);
        } else {
            AppLog2.warn3("User_History_PlayHistoryService", "addPlayHistory playRecord is invalid!");
        }
    }
}
