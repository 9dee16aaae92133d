package unnamed;

import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.minibar.minibarimp.ReadMinibar;
import fm.qingting.qtsdk.player.QTPlayer;

/**
 * Started by the mini player bar once playing begins: while the player plays, the bar's progress and
 * time follow its position, once a second.
 */
public class PlayingRunnable implements Runnable {
    private final ReadMinibar minibar;

    public PlayingRunnable(ReadMinibar minibar) {
        this.minibar = minibar;
    }

    @Override
    public void run() {
        QTPlayer player = PlayKT.INSTANCE.getPlayer();
        if (player == null || PlayKT.INSTANCE.getPlayState() != PlaybackState.PLAYING) {
            return;
        }
        long duration = player.getDurationMS();
        if (duration <= 0 && PlayKT.INSTANCE.getPlayModel().getProgramData() != null) {
            duration = PlayKT.INSTANCE.getPlayModel().getProgramData().getDuration() * 1000L;
        }
        minibar.setPlayProgress(player.getPositionMS(), duration);
        minibar.removeCallbacks(this);
        minibar.postDelayed(this, 1000L);
    }
}
