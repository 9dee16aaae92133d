package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;

import java.util.UUID;

/**
 * A player that plays its chapters through an {@link AndroidAudioPlayer} fed by the given media source: it hands the
 * plain controls to that player, tags each start with a trace id so that late callbacks of an earlier start can be
 * told apart, and keeps Wi-Fi awake while a chapter is being fetched.
 */
public abstract class AbstractPlayer extends BasePlayer {
    private static final String TAG = "ReaderCommon_Audio_Player_AbstractPlayer";

    /**
     * A completion counts when the position is this close to the end.
     */
    private static final int COMPLETION_TOLERANCE_MS = 1000;

    private final AndroidAudioPlayer player;

    private volatile String traceId = UUID.randomUUID().toString();

    private WifiManager.WifiLock downloadLock;

    protected AbstractPlayer(MediaSourceCallback mediaSourceCallback) {
        player = new AndroidAudioPlayer(mediaSourceCallback);
    }

    public AndroidAudioPlayer getPlayer() {
        return player;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * Starts a new trace; callbacks carrying the old id are then dropped.
     */
    public void renewTraceId() {
        traceId = UUID.randomUUID().toString();
    }

    /**
     * @return whether the item names a chapter of a book
     */
    protected boolean checkParam(PlayerItem playerItem) {
        return playerItem != null && !TextUtils.isEmpty(playerItem.getBookId())
            && !TextUtils.isEmpty(playerItem.getChapterId());
    }

    /**
     * Reports the end of a fully fetched chapter when the position has reached its end.
     *
     * @return true when the completion was reported here
     */
    protected boolean handleCompletion(PlayerItem playerItem) {
        int duration = playerItem.getDuration() > 0 ? playerItem.getDuration() : player.getDuration();
        int position = player.getCurrentPosition();
        if (duration <= 0 || position + COMPLETION_TOLERANCE_MS < duration) {
            AppLog2.i(TAG, "handleCompletion, not at the end: " + position + "/" + duration);
            return false;
        }
        playerItem.setStartSec(0);
        notifyCompletion();
        return true;
    }

    /**
     * Keeps Wi-Fi awake while the chapter is fetched.
     */
    protected void beforeDownload() {
        synchronized (this) {
            if (downloadLock == null) {
                Context context = PlayerConfig.getInstance().getApplicationContext();
                WifiManager wifiManager = context == null ? null
                    : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null) {
                    return;
                }
                downloadLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, TAG);
                downloadLock.setReferenceCounted(false);
            }
            downloadLock.acquire();
        }
    }

    /**
     * Lets Wi-Fi sleep again once the player lets the chapter go.
     */
    protected void beforeRelease() {
        synchronized (this) {
            if (downloadLock != null && downloadLock.isHeld()) {
                downloadLock.release();
            }
        }
    }

    @Override
    public void start(PlayerItem playerItem, BookInfo bookInfo) {
        setPlayerItem(playerItem);
        setBookInfo(bookInfo);
        player.start(playerItem, bookInfo);
    }

    @Override
    public void resume(String chapterId) {
        player.resume(chapterId);
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void forcePauseWithNotify() {
        player.forcePauseWithNotify();
    }

    @Override
    public void release() {
        beforeRelease();
        player.release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public PlayerState2 getPlayerStatus() {
        return player.getPlayerStatus();
    }

    @Override
    public void setIsTrackTouch(boolean isTrackTouch) {
        player.setIsTrackTouch(isTrackTouch);
    }

    @Override
    public boolean seekTo(String chapterId, int position) {
        return player.seekTo(chapterId, position);
    }

    @Override
    public void setDataSource(String path, String localPath, String fileName, String cacheKey, boolean decryptFlag) {
        player.setDataSource(path, localPath, fileName, cacheKey, decryptFlag);
    }

    @Override
    public LicenseMode getCompletionFlag() {
        return player.getCompletionFlag();
    }

    @Override
    public void setPlaySpeed(float speed) {
        player.setPlaySpeed(speed);
    }

    @Override
    public boolean isTrialSource() {
        return player.isTrialSource();
    }
}
