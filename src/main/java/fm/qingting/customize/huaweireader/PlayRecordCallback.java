package fm.qingting.customize.huaweireader;

import java.util.List;

import fm.qingting.customize.huaweireader.common.model.hw.response.playrecord.PlayRecordsBean;
import fm.qingting.customize.huaweireader.common.model.hw.response.playrecord.PlayRecordsData;

import unnamed.AppLogger;
import unnamed.HttpConfigManager;

/**
 * The answer of FmHelper.getPlayRecord: the user's newest play record in the cloud prepares the player
 * (not playing) at its program and position when the player holds no program yet.
 */
public class PlayRecordCallback implements HttpConfigManager.Callback<PlayRecordsBean> {
    @Override
    public void onSuccess(PlayRecordsBean result) {
        List<PlayRecordsData.RecordsBean> records = result.data == null ? null : result.data.getRecords();
        if (records == null || records.isEmpty()) {
            return;
        }
        PlayRecordsData.RecordsBean newest = records.get(0);
        for (PlayRecordsData.RecordsBean record : records) {
            if (record.createTime > newest.createTime) {
                newest = record;
            }
        }
        try {
            int channelId = Integer.parseInt(newest.spContentId);
            int programId = Integer.parseInt(newest.spChapterId);
            if (FmHelper.getPlayState() == 0) {
                FmHelper.prepare(channelId, programId, false, (long) newest.progress, null);
            }
        } catch (NumberFormatException e) {
            AppLogger.log("PlayRecordCallback<onSuccess> bad record " + newest.spContentId + "/" + newest.spChapterId);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.log("PlayRecordCallback<onFailure>" + code + " " + message);
    }
}
