package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.qtsdk.player.QTPlayer;

/**
 * PlayKT's steps after a program is prepared (PlayKT.afterPreparePlay): 1 seeks to the saved progress
 * (data "progress", milliseconds), 2 loads the play list around the program, 3 checks again whether
 * the player plays.
 */
public class PlayHandler extends Handler {
    public PlayHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                long progress = msg.getData().getLong("progress");
                QTPlayer player = PlayKT.INSTANCE.getPlayer();
                if (player != null) {
                    player.seekTo((int) progress);
                    PlayKT.INSTANCE.setPreCurrentProgress(progress);
                }
                break;
            case 2:
                PlayKT.INSTANCE.requestPlayList();
                break;
            case 3:
                PlayKT.INSTANCE.afterPreparePlay();
                break;
            default:
                break;
        }
    }
}
