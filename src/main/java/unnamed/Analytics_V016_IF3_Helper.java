package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.common.play.model.PlayModel;

/**
 * Reports a span of listening (the IF3 event, V016) when playing of the current program pauses or
 * reaches its end.
 */
public class Analytics_V016_IF3_Helper implements PlaybackListener {
    @Override
    public void onPlaybackStateChanged(PlaybackState playbackState) {
        PlayModel playModel = PlayKT.INSTANCE.getPlayModel();
        BookDetail bookDetail = playModel.getBookDetail();
        ProgramData programData = playModel.getProgramData();
        if ((playbackState == PlaybackState.PAUSE || playbackState == PlaybackState.ENDED)
            && bookDetail != null && programData != null) {
            PlayKT.INSTANCE.playHianaIF3(bookDetail, programData);
        }
    }

    @Override
    public void onProgramChanged(ProgramData programData) {
    }

    @Override
    public void onNoPlayPermission(ProgramData programData, BookDetail bookDetail, boolean noPermission) {
    }

    @Override
    public void onNonNextProgram(boolean enable) {
    }

    @Override
    public void onNonPreviousProgram(boolean enable) {
    }
}
