package unnamed;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.hw.request.playrecord.HwPlayRecord;
import fm.qingting.customize.huaweireader.common.model.hw.request.playrecord.HwPlayRecordData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;

/**
 * Sends the signed-in user's play record of a program (where playing stopped) to the host (POST
 * playrecords); signed out, nothing is sent.
 */
public final class PlayProgressReporter {
    private PlayProgressReporter() {
    }

    /** progressSeconds: where playing stopped; duration: the program's length in seconds. */
    public static void report(BookDetail bookDetail, ProgramData programData, int duration, long progressSeconds, String tag) {
        if (!UserTokenUtil.instance().isLogin()) {
            return;
        }
        HwPlayRecord record = new HwPlayRecord();
        record.contentId = String.valueOf(bookDetail.id);
        record.contentName = bookDetail.title;
        record.chapterId = String.valueOf(programData.id);
        record.chapterName = programData.title;
        record.chapterIndex = programData.programOnListPosition;
        record.progress = progressSeconds;
        record.playTime = duration;
        record.createTime = System.currentTimeMillis();
        HwPlayRecordData data = new HwPlayRecordData();
        data.setAddOrCancleParams(record);
        HttpConfigManager.getInstance().post("playrecords", data, tag, BaseModel.class,
            new HttpConfigManager.Callback<BaseModel>() {
                @Override
                public void onSuccess(BaseModel result) {
                    AppLogger.d("play record sent: " + programData.id + " at " + progressSeconds);
                }

                @Override
                public void onFailure(int code, String message) {
                    AppLogger.d("play record not sent: " + code + " " + message);
                }
            });
    }
}
