package unnamed;

import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.qtsdk.player.PlayerManager;
import fm.qingting.qtsdk.player.QTPlayer;

/**
 * Takes the player that PlayerManager made for PlayKT and lets PlayKT's event handler follow it.
 */
public class PlayerInitCallback implements PlayerManager.InitCallback {
    @Override
    public void onInit(QTPlayer player) {
        PlayKT.player = player;
        player.addPlaybackListener(PlayKT.playbackListener);
    }
}
