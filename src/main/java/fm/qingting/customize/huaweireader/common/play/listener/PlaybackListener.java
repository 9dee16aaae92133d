package fm.qingting.customize.huaweireader.common.play.listener;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;

/**
 * Told by the player of the audio module what happens to playback.
 */
public interface PlaybackListener {
    void onPlaybackStateChanged(PlaybackState playbackState);

    void onProgramChanged(ProgramData programData);

    /**
     * Play permission of the programme: noPermission true when it may not be played (not bought),
     * false once the permission is granted.
     */
    void onNoPlayPermission(ProgramData programData, BookDetail bookDetail, boolean noPermission);

    /**
     * Whether the "next programme" control applies to the current programme.
     */
    void onNonNextProgram(boolean enable);

    /**
     * Whether the "previous programme" control applies to the current programme.
     */
    void onNonPreviousProgram(boolean enable);
}
