/*
 * Fronts one player instance and funnels most commands through a single handler thread that is
 * created lazily, so the player receives them in order, one at a time. Each command method takes
 * the lock, usually discards commands still pending, and records the wanted state in status. It
 * then posts a runnable that rechecks status before acting, so a later pause cancels an earlier
 * queued play. Getters and a few setters call the player directly on the caller's thread. destroy
 * releases the player, notifies the listener and quits the thread; a command issued afterwards
 * creates a fresh thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;

/**
 * Wraps the player and posts most of its operations, one after another,
 * to a dedicated handler thread.
 */
public class PlayerProxy {
    /**
     * Guards handler creation and teardown and the clear-then-post sequence, so no other caller's
     * runnable can slip in between one caller's removal and its post.
     */
    public final Object lock = new Object();
    /**
     * Created once per proxy and never replaced, because the field is final; all queued work acts
     * on this instance.
     */
    public final AndroidPlayerOnline player = new AndroidPlayerOnline(
            new DrmAudioDataSourceHandler());

    public PlayerDestroyListener listener;

    /**
     * Volatile because caller threads write it while the handler thread reads it inside queued
     * runnables.
     */
    public volatile PlayerState2 status = PlayerState2.IDLE;

    /**
     * Null until first use and null again once destroy has finished; read it only through
     * getHandler, which recreates it on demand.
     */
    public Handler handler;

    public PlayerProxy(PlayerDestroyListener listener) {
        this.listener = listener;
    }

    /**
     * Discards pending commands and queues a clear of the player; status is left as it was.
     */
    public void clear() {
        synchronized (lock) {
            getHandler().removeCallbacksAndMessages(null);
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    playerOf(PlayerProxy.this).clear();
                }
            });
        }
    }

    public void destroy() {
        synchronized (lock) {
            getHandler().removeCallbacksAndMessages(null);
            // Destruction also runs on the handler thread, so it starts only after any runnable
            // already running there has finished.
            getHandler().post(() -> destroyInternal());
        }
    }

    /**
     * Runs on the caller's thread while holding the lock, instead of going through the queue.
     */
    public void doCacheTask(BookInfo bookInfo, PlayerItem item, String playUrl) {
        synchronized (lock) {
            player.doCacheTask(bookInfo, item, playUrl);
        }
    }

    /**
     * Skips both the queue and the lock and acts on the player at once from the calling thread.
     */
    public void forceClear() {
        player.forcePauseWithNotify();
        player.clear();
    }

    public BookInfo getBookInfo() {
        return player.getBookInfo();
    }

    public LicenseMode getCompletionFlag() {
        return player.getCompletionFlag();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public PlayerItem getPlayerItem() {
        return player.getPlayerItem();
    }

    public PlayerState2 getPlayerStatus() {
        return player.getPlayerStatus();
    }

    public int getPosition() {
        return player.getCurrentPosition();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isTrialSource() {
        return player.isTrialSource();
    }

    public void pause() {
        AppLog2.debug3("Content_Audio_Player_PlayerProxy", "pause");
        synchronized (lock) {
            // Set before the queue is cleared, so a play, resume or seek runnable that was already
            // taken off the queue but has not yet passed its status check also backs out.
            status = PlayerState2.PAUSE;
            getHandler().removeCallbacksAndMessages(null);
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    playerOf(PlayerProxy.this).pause();
                }
            });
        }
    }

    public void play(final PlayerItem playerItem, final BookInfo bookInfo) {
        try {
            synchronized (lock) {
                getHandler().removeCallbacksAndMessages(null);
                status = PlayerState2.STARTED;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Rechecked on the handler thread: if pause changed status after this
                        // runnable was posted, start is skipped.
                        if (statusOf(PlayerProxy.this) != PlayerState2.STARTED) {
                            return;
                        }
                        playerOf(PlayerProxy.this).start(playerItem, bookInfo);
                        // Marks this player as the active source only after start has been issued.
                        CommonPlayerProxy.getInstance().setCommonPlayerType(
                                PlaySourceType.PLAYER);
                    }
                });
            }
        } catch (Exception e) {
            AppLog2.error3("Content_Audio_Player_PlayerProxy", "play error:", e);
        }
    }

    /**
     * Unlike the other commands, this one leaves pending commands and status alone and appends a
     * redownload that runs only if the player is playing when the runnable is reached.
     */
    public void restartDownload() {
        try {
            synchronized (lock) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isPlaying()) {
                            playerOf(PlayerProxy.this).reDownload();
                        }
                    }
                });
            }
        } catch (Exception e) {
            AppLog2.error3("Content_Audio_Player_PlayerProxy", "play error:", e);
        }
    }

    public void resume(String type) {
        try {
            synchronized (lock) {
                getHandler().removeCallbacksAndMessages(null);
                status = PlayerState2.STARTED;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (statusOf(PlayerProxy.this) != PlayerState2.STARTED) {
                            return;
                        }
                        CommonPlayerProxy.getInstance().setCommonPlayerType(
                                PlaySourceType.PLAYER);
                        playerOf(PlayerProxy.this).resume(type);
                    }
                });
            }
        } catch (Exception e) {
            AppLog2.error3("Content_Audio_Player_PlayerProxy", "resume error:", e);
        }
    }

    /**
     * A seek counts as playing: status becomes STARTED and any queued pause is discarded, just as
     * in resume.
     */
    public void seekTo(final String msec, final int type) {
        try {
            synchronized (lock) {
                getHandler().removeCallbacksAndMessages(null);
                status = PlayerState2.STARTED;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (statusOf(PlayerProxy.this) != PlayerState2.STARTED) {
                            return;
                        }
                        CommonPlayerProxy.getInstance().setCommonPlayerType(
                                PlaySourceType.PLAYER);
                        playerOf(PlayerProxy.this).seekTo(msec, type);
                    }
                });
            }
        } catch (Exception e) {
            AppLog2.error3("Content_Audio_Player_PlayerProxy", "resume error:", e);
        }
    }

    public void setIsTrackTouch(boolean uimtouch) {
        player.setIsTrackTouch(uimtouch);
    }

    public void setPlaySpeed(float speed) {
        player.setPlaySpeed(speed);
    }

    /**
     * Status is not changed here. At run time the player is released only if status is STARTED;
     * otherwise, when stopService is true, the notification is closed and nothing else happens.
     */
    public void stop(final boolean stopService) {
        synchronized (lock) {
            getHandler().removeCallbacksAndMessages(null);
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (statusOf(PlayerProxy.this) != PlayerState2.STARTED) {
                        if (stopService) {
                            NotificationHelper.getInstance().close();
                        }
                        return;
                    }
                    if (playerOf(PlayerProxy.this) != null) {
                        playerOf(PlayerProxy.this).release();
                        if (stopService) {
                            NotificationHelper.getInstance().close();
                        }
                    }
                }
            });
        }
    }

    /**
     * All handler access goes through this method, so the thread is created on demand under the
     * lock. The lock is reentrant, so callers that already hold it do not block.
     */
    private Handler getHandler() {
        synchronized (lock) {
            ensureHandler();
            return handler;
        }
    }

    /**
     * Static accessors that let the anonymous runnables read the player and status of their
     * enclosing proxy.
     */
    public static AndroidPlayerOnline playerOf(PlayerProxy playerProxy) {
        return playerProxy.player;
    }

    private void quitHandler() {
        synchronized (lock) {
            if (handler != null) {
                // quitSafely lets messages that are already due finish before the looper stops.
                // Clearing the field makes the next getHandler call start a new thread.
                handler.getLooper().quitSafely();
                handler = null;
            }
        }
    }

    public static PlayerState2 statusOf(PlayerProxy playerProxy) {
        return playerProxy.status;
    }

    /**
     * Runs on the handler thread. It releases the player, discards anything queued in the
     * meantime, tells the listener, and only then quits the thread, so the listener callback
     * itself runs on that thread.
     */
    private void destroyInternal() {
        player.release();
        getHandler().removeCallbacksAndMessages(null);

        if (listener != null) {
            listener.onPlayerPostDestroy();
        }
        quitHandler();
    }

    private void ensureHandler() {
        if (handler != null) {
            return;
        }
        // The thread must be started before its looper is read, because getLooper on a thread that
        // is not alive yields no looper.
        HandlerThread handlerThread = new HandlerThread("Player_Handler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }
}
