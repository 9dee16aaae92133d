package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.common.play.minibar.minibarimp.ReadMinibar;

/**
 * Keeps the mini player bar in step with the player: its play state, the album and program shown (the
 * previous/next buttons follow the program's place), and a program that may not be played.
 */
public class MinibarPlaybackListener implements PlaybackListener {
    private final ReadMinibar minibar;

    public MinibarPlaybackListener(ReadMinibar minibar) {
        this.minibar = minibar;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState playbackState) {
        minibar.setPlayState(playbackState);
    }

    @Override
    public void onProgramChanged(ProgramData programData) {
        minibar.setPlayAlbum(PlayKT.INSTANCE.getPlayModel());
    }

    @Override
    public void onNoPlayPermission(ProgramData programData, BookDetail bookDetail, boolean noPermission) {
        minibar.onNoPlayPermission(noPermission);
    }

    @Override
    public void onNonNextProgram(boolean enable) {
        minibar.setPlayAlbum(PlayKT.INSTANCE.getPlayModel());
    }

    @Override
    public void onNonPreviousProgram(boolean enable) {
        minibar.setPlayAlbum(PlayKT.INSTANCE.getPlayModel());
    }
}
