package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.model.PlayModel;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.module.play.service.AudioFocusService;

/**
 * Keeps the player service in step with the player: playing takes the audio focus; the notification
 * shows the program, its play/pause icon and whether it may be played, and which of previous and next
 * apply.
 */
public class PlaybackEventListener implements PlaybackListener {
    private final AudioFocusService service;

    public PlaybackEventListener(AudioFocusService service) {
        this.service = service;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState playbackState) {
        AudioFocusService.setPlaybackState(service, playbackState);
        AudioFocusService.setPlaying(service, playbackState == PlaybackState.PLAYING);
        if (playbackState == PlaybackState.PLAYING) {
            AudioFocusService.requestFocus(service);
        }
        if (playbackState != null && playbackState != PlaybackState.IDLE && hasProgram()) {
            AudioFocusService.showNotification(service);
        }
        if (playbackState != null) {
            service.updatePlayIcon(playbackState);
        }
    }

    @Override
    public void onProgramChanged(ProgramData programData) {
        if (!service.foregroundPending && programData != null && hasProgram()) {
            AudioFocusService.showNotification(service);
        }
    }

    /** The notification shows the play model's album and program, so both must be there. */
    private static boolean hasProgram() {
        PlayModel playModel = PlayKT.INSTANCE.getPlayModel();
        return playModel.getBookDetail() != null && playModel.getProgramData() != null;
    }

    @Override
    public void onNoPlayPermission(ProgramData programData, BookDetail bookDetail, boolean noPermission) {
        AudioFocusService.setHasPlayPermission(service, !noPermission);
    }

    @Override
    public void onNonNextProgram(boolean enable) {
        service.hasNext = enable;
    }

    @Override
    public void onNonPreviousProgram(boolean enable) {
        service.hasPrevious = enable;
    }
}
