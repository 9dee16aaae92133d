/*
 * Drives the audio playback notification through one shared instance. It records the album and
 * request type on show, asks a plugin service to show, update or clear the notification, and
 * receives its previous, play, next and exit broadcasts to steer ClubPlayerController. cancel sets
 * notificationCancelled, stops active playback and resets the ids to -1; after that,
 * updateNotification skips the notification until showNotification clears the flag. The inner
 * receiver debounces actions, routes them by action and player state, and sends click statistics.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.service.VoiceService;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;
import com.torbedor.iReader.voice.down.DownloadStatus;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.util.HashMap;

public class VoiceNotificationManager {
    /**
     * Created eagerly, so the receiver below is registered as soon as this class loads.
     */
    @SuppressLint("StaticFieldLeak")
    public static VoiceNotificationManager instance = new VoiceNotificationManager();
    public BroadcastReceiver receiver = new NotificationReceiver();
    public Context context;
    /**
     * Album and type last passed to showNotification and matched by isSame; both are -1 after
     * cancel.
     */
    public int albumId;
    public int reqType;

    /**
     * volatile so a value written by cancel or showNotification on one thread is seen by
     * updateNotification on another; while it is true, notification updates are skipped.
     */
    public volatile boolean notificationCancelled;

    public VoiceNotificationManager() {
        context = APP.getAppContext();

        IntentFilter intentFilter = new IntentFilter();
        // Every action is the package name joined to a fixed suffix, and onReceive builds the same
        // strings to compare, so both places must change together.
        intentFilter.addAction(APP.getPackageName() + "com.torbedor.iReader.voice.media.previous");
        intentFilter.addAction(APP.getPackageName() + "com.torbedor.iReader.voice.media.play");
        intentFilter.addAction(APP.getPackageName() + "com.torbedor.iReader.voice.media.exit");
        intentFilter.addAction(APP.getPackageName() + "com.torbedor.iReader.voice.media.next");
        // Registered both with LocalBroadcastHelper and on the context, so actions sent by either
        // route reach this one receiver.
        LocalBroadcastHelper.registerReceiver(receiver, intentFilter);
        // From TIRAMISU on, a context-registered receiver needs an export flag;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public static VoiceNotificationManager getInstance() {
        return instance;
    }

    public void cancel() {
        // Set before stopping the player so updateNotification calls made after this point return
        // early.
        notificationCancelled = true;
        if (ClubPlayerController.getInstance().isPlaying()
                || ClubPlayerController.getInstance().isPreparing()
                || ClubPlayerController.getInstance().isPaused()) {
            ClubPlayerController.getInstance().stop();
        }

        PluginRely.startService(2,
                context, null, "com.torbedor.ireader.voice.clearnotification");
        albumId = -1;
        reqType = -1;
    }

    public boolean isSame(int bookId, int type) {
        LOG.D("NotificationPlayStateCallback", "bookId = " +
                bookId + " type =" + type + " mBookId = " + albumId + " mType =" + reqType);
        return albumId == bookId && reqType == type;
    }

    public void showNotification(int circle_id, String coverurl, String title, String message, int state, int type) {
        albumId = circle_id;
        reqType = type;
        notificationCancelled = false;

        Bundle bundle = new Bundle();
        bundle.putInt("albumId", circle_id);
        bundle.putInt("reqType", type);
        bundle.putInt("plugin_version", 0);
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("coverpath", PATH.getCover(coverurl));
        bundle.putString("coverurl", coverurl);
        bundle.putInt("status", state);
        bundle.putBoolean("has_pre", ClubPlayerController.getInstance().hasPreTasker());
        bundle.putBoolean("has_next", ClubPlayerController.getInstance().hasNextTasker());

        PluginRely.startService(2,
                context, bundle, "com.torbedor.ireader.voice.shownotification");
    }

    public void updateNotification(int state) {
        // The play entry is refreshed even after cancel; only the notification update is skipped.
        AudioPlayEntryUtils.updateAudioPlayEntry();
        if (notificationCancelled) {
            return;
        }

        // Unlike showNotification, only status and previous/next availability are put in this
        // bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("status", state);
        bundle.putBoolean("has_pre", ClubPlayerController.getInstance().hasPreTasker());
        bundle.putBoolean("has_next", ClubPlayerController.getInstance().hasNextTasker());

        PluginRely.startService(2,
                context, bundle, "com.torbedor.ireader.voice.updatenotification");
    }

    /**
     * Sends one click statistic. albumId arrives as a decimal string and is parsed back for the
     * download lookup, so a non-numeric value throws NumberFormatException. Type 27 is tagged
     * knowledge_pay and any other type treader; playing 0 gives stop and any other value play;
     * play_mode is local only for DownloadStatus.FINISH.
     */
    private void reportClickEvent(int type, String albumId, int playing, int cli_res_id, String audioName) {
        DownloadStatus downloadStatus = PluginRely.getDownloadStatus(Integer.parseInt(albumId), cli_res_id, (type));
        String play = playing != 0 ? "play" : "stop";

        HashMap<String, String> eventParams = new HashMap<String, String>();
        String biztype = type == 27 ? "knowledge_pay" : "treader";
        eventParams.put("biz_type", biztype);
        eventParams.put("page_type", "notice_bar");
        eventParams.put("album_id", albumId);
        eventParams.put("cli_res_type", "play");
        eventParams.put("cli_res_id", String.valueOf(cli_res_id));
        eventParams.put("cli_res_name", audioName);
        eventParams.put("type", play);
        String audioMode = (downloadStatus == DownloadStatus.FINISH) ? "local" : "online";
        eventParams.put("play_mode", audioMode);
        BEvent.clickEvent(eventParams, true, null);
    }

    public class NotificationReceiver extends BroadcastReceiver {

        public long lastReceiveTime = System.currentTimeMillis();

        public NotificationReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Debounce: if the last handled broadcast was at 1000 ms, one at 1400 ms is dropped
            // and one at 1600 ms is handled. The timestamp starts at creation, so the first 500 ms
            // after construction are ignored too.
            if (System.currentTimeMillis() - lastReceiveTime < 500L) {
                return;
            }

            PlayerControl playerControl = ClubPlayerController.getInstance();

            ChapterBean chapterBean = playerControl.getCurPlayTasker();
            // Returns before the timestamp update, so broadcasts with no current chapter do not
            // restart the 500 ms window.
            if (chapterBean == null) {
                return;
            }

            lastReceiveTime = System.currentTimeMillis();

            int state = playerControl.getPlayState();
            boolean fromNotificationBar = intent.getBooleanExtra("isNotificationBar", false);
            String action = intent.getAction();
            if ((APP.getPackageName() + "com.torbedor.iReader.voice.media.play").equals(action)) {
                // In state 0 or 4 the play action restarts playback by sending VoiceService a new
                // bean built from the current chapter, then reports a play click.
                if (state == 0 || state == 4) {
                    // The teenager time lock blocks starting playback, previous and next, but not
                    // pausing, stopping or exit.
                    if (TeenagerModeManager.getInstance().isTeenagerTimeLock()) {
                        return;
                    }
                    ClubPlayerController.getInstance().reversePreCacheData(chapterBean.mBookId);

                    // Only book, chapter and type are copied; percent -1, playFree false and
                    // needJumpOrder true are fixed for this restart.
                    ChapterBean bean = new ChapterBean();
                    bean.mBookId = chapterBean.mBookId;
                    bean.mChapterId = chapterBean.mChapterId;
                    bean.mType = chapterBean.mType;
                    bean.percent = -1.0F;
                    bean.playFree = false;
                    bean.needJumpOrder = true;
                    Intent playService = new Intent(context, VoiceService.class);
                    playService.putExtra("task", bean);
                    playService.setAction("com.torbedor.ireader.voice.play");

                    context.startService(playService);

                    //暂停->播放
                    reportClickEvent(chapterBean.mType, String.valueOf(chapterBean.mBookId), 1, chapterBean.mChapterId, chapterBean.mChapterName);
                } else if (state == 5) {
                    // State 5 opens the player screen instead of changing playback, and reports no
                    // click.
                    startClubPlayer(chapterBean);
                } else if (state == 3) {
                    // State 3 pauses and reports the click with playing 0, which is logged as
                    // stop.
                    playerControl.pause();
                    reportClickEvent(chapterBean.mType, String.valueOf(chapterBean.mBookId), 0, chapterBean.mChapterId, chapterBean.mChapterName);
                } else if (state == 5 || state == 1) {
                    // 下载/加载状态，停止加载
                    if (!fromNotificationBar) {
                        // The player is stopped only when the broadcast is not marked as coming
                        // from the notification bar; the click is reported either way.
                        playerControl.stop();
                    }
                    reportClickEvent(chapterBean.mType, String.valueOf(chapterBean.mBookId), 0, chapterBean.mChapterId, chapterBean.mChapterName);
                }
            } else if ((APP.getPackageName() + "com.torbedor.iReader.voice.media.previous").equals(action)) {
                if (TeenagerModeManager.getInstance().isTeenagerTimeLock()) {
                    return;
                }
                playerControl.previous(true);
            }else if ((APP.getPackageName() + "com.torbedor.iReader.voice.media.next").equals(action)) {
                if (TeenagerModeManager.getInstance().isTeenagerTimeLock()) {
                    return;
                }
                playerControl.next(true);
            } else if ((APP.getPackageName() + "com.torbedor.iReader.voice.media.exit").equals(action)) {
                // Exit runs the outer cancel, which stops active playback and asks for the
                // notification to be cleared.
                cancel();
            }
        }

        private void startClubPlayer(ChapterBean chapterBean) {
            if (APP.getCurrActivity() == null) {
                return;
            }

            Intent intent = new Intent(context, ClubPlayerActivity.class);
            intent.putExtra("albumId", chapterBean.mBookId);
            intent.putExtra("reqType", chapterBean.mType);
            intent.putExtra("noNeedSetPlayList", true);
            intent.putExtra("plugin_version", 0);
            APP.getCurrActivity().startActivity(intent);
            // The animation uses the manager's reqType, which is the type last passed to
            // showNotification or -1 after cancel: 0 slides in from the left, any other value from
            // the bottom.
            Util.overridePendingTransition(APP.getCurrActivity(),
                    reqType == 0 ? R.anim.push_left_in : R.anim.push_bottom_in, R.anim.anim_none);
        }
    }


}
