package unnamed;

import android.media.AudioManager;

import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.module.play.service.AudioFocusService;

/**
 * The audio focus of the module's player: lost for good, playing pauses and the focus is given up;
 * lost for a while (a call, another app's sound), playing pauses and resumes once the focus comes
 * back.
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private final AudioFocusService service;
    private boolean pausedForLoss;

    public AudioFocusListener(AudioFocusService service) {
        this.service = service;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                pausedForLoss = false;
                if (PlayKT.INSTANCE.getPlayState() == PlaybackState.PLAYING) {
                    PlayKT.INSTANCE.playPauseNoAbandoningFocus();
                }
                AudioFocusService.abandonFocus(service);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (PlayKT.INSTANCE.getPlayState() == PlaybackState.PLAYING) {
                    pausedForLoss = true;
                    PlayKT.INSTANCE.playPauseNoAbandoningFocus();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (pausedForLoss && PlayKT.INSTANCE.getPlayState() == PlaybackState.PAUSE) {
                    PlayKT.INSTANCE.continuePlay();
                }
                pausedForLoss = false;
                break;
            default:
                break;
        }
    }
}
