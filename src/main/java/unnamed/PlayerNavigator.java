package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.reader.content.ui.player.AudioPlayerActivity;
import com.huawei.reader.http.bean.PlayerInfo;

/**
 * Opens the audio player page for a book (AudioPlayerActivity reads "playerInfo" and "fromWhere").
 */
public final class PlayerNavigator {
    private static final String TAG = "Content_Audio_PlayerNavigator";

    public static final String EXTRA_PLAYER_INFO = "playerInfo";

    public static final String EXTRA_FROM_WHERE = "fromWhere";

    private PlayerNavigator() {
    }

    /**
     * @param playerInfo what to play (a book id at least)
     * @param fromWhere where the play comes from (PlayerSource.getWhere())
     */
    public static void launcherAudioPlayActivity(Context context, PlayerInfo playerInfo, String fromWhere) {
        if (context == null || playerInfo == null) {
            AppLog2.e(TAG, "launcherAudioPlayActivity, context or playerInfo is null");
            return;
        }
        Intent intent = new Intent(context, AudioPlayerActivity.class);
        intent.putExtra(EXTRA_PLAYER_INFO, playerInfo);
        intent.putExtra(EXTRA_FROM_WHERE, fromWhere);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog2.e(TAG, "launcherAudioPlayActivity, no player activity: " + e.getMessage());
        }
    }
}
