package unnamed;

import fm.qingting.customize.huaweireader.FmHelper;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.listensdk.model.AudioPlayInfo;

/**
 * FmHelper's player listener: tells the host app's handler (FmHelper.registerCallback) of each change of
 * the play state or program, with the state code of FmHelper.getPlayState and what plays.
 */
public class DefaultPlaybackListener implements PlaybackListener {
    @Override
    public void onPlaybackStateChanged(PlaybackState playbackState) {
        notifyHost();
    }

    @Override
    public void onProgramChanged(ProgramData programData) {
        notifyHost();
    }

    @Override
    public void onNoPlayPermission(ProgramData programData, BookDetail bookDetail, boolean noPermission) {
        AppLogger.log("DefaultPlaybackListener<onNoPlayPermission>" + noPermission);
    }

    @Override
    public void onNonNextProgram(boolean enable) {
    }

    @Override
    public void onNonPreviousProgram(boolean enable) {
    }

    private void notifyHost() {
        if (FmHelper.hwCallbackHandler == null) {
            return;
        }
        BookDetail bookDetail = PlayKT.INSTANCE.getPlayModel() == null ? null : PlayKT.INSTANCE.getPlayModel().getBookDetail();
        FmHelper.hwCallbackHandler.onPlayerStatusChanged(FmHelper.getPlayState(), AudioPlayInfo.transFormToAudioPlayInfo(bookDetail));
    }
}
