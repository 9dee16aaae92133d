package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.model.PlayModel;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;
import fm.qingting.customize.huaweireader.module.play.service.AudioFocusService;

/**
 * The player notification's buttons and the module's own player broadcasts (actions ending in the
 * package name, AudioFocusService.appendPackageName): play/pause, next, previous, close (pause and
 * take the notification away), open the player page, and give up the audio focus.
 */
public class ActionReceiver extends BroadcastReceiver {
    private static final String PREFIX = "fm.qingting.dfmi.music.hw.ACTION.";

    private final AudioFocusService service;

    public ActionReceiver(AudioFocusService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null || !action.startsWith(PREFIX)) {
            return;
        }
        String name = action.substring(PREFIX.length(), action.length() - context.getPackageName().length());
        switch (name) {
            case "PLAY_TOGGLE":
                if (PlayKT.INSTANCE.getPlayState() == PlaybackState.PLAYING) {
                    PlayKT.INSTANCE.playPause();
                } else if (PlayKT.INSTANCE.getPlayModel().getProgramData() != null) {
                    PlayKT.INSTANCE.continuePlay();
                }
                break;
            case "PLAY_NEXT":
                PlayKT.INSTANCE.next();
                break;
            case "PLAY_LAST":
                PlayKT.INSTANCE.previous();
                break;
            case "CLOSE":
                PlayKT.INSTANCE.playPauseNoAbandoningFocus();
                AudioFocusService.abandonFocus(service);
                AudioFocusService.cancelNotification(service);
                AudioFocusService.setForegroundPending(service, true);
                break;
            case "PLAY_ACTIVITY":
                openPlayer(context);
                break;
            case "ABANDON_FOCUS":
                AudioFocusService.abandonFocus(service);
                break;
            default:
                break;
        }
    }

    /** The full-screen player on the program playing (from the notification: "from" 6). */
    private static void openPlayer(Context context) {
        PlayModel playModel = PlayKT.INSTANCE.getPlayModel();
        if (playModel.getBookDetail() == null || playModel.getProgramData() == null) {
            return;
        }
        Intent intent = new Intent(context, FullscreenPlayActivity.class);
        intent.putExtra("channelId", playModel.getBookDetail().getId());
        intent.putExtra("programId", playModel.getProgramData().getId());
        intent.putExtra("playsrc", PlayKT.INSTANCE.playsrc());
        intent.putExtra("from", "6");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
