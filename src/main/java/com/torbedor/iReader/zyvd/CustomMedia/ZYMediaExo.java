package com.torbedor.iReader.zyvd.CustomMedia;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.zyvd.ZYDataSource;
import com.torbedor.iReader.zyvd.ZYMediaInterface;
import com.torbedor.iReader.zyvd.ZYVideoBase;

/**
 * The default engine of the app's video views. It plays through android.media.MediaPlayer on
 * its own thread ("ZYMediaExo"), with the data source's headers and looping, and reports to the
 * ZYVideoBase on the main thread. Audio-only urls (.mp3 / .wav / .m4a / .aac) get the
 * "rendering started" info (3) right after start, as no video frame will come.
 */
public class ZYMediaExo extends ZYMediaInterface implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    public static final String TAG = "ZYMediaExo";

    public MediaPlayer mediaPlayer;

    public ZYMediaExo(ZYVideoBase jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        release();
        mMediaHandlerThread = new HandlerThread(TAG);
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        mMediaHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ZYDataSource source = jzvd.ZYDataSource;
                    Object url = source == null ? null : source.getCurrentUrl();
                    if (url == null) {
                        postError(1, 0);
                        return;
                    }
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(source.looping);
                    mediaPlayer.setOnPreparedListener(ZYMediaExo.this);
                    mediaPlayer.setOnCompletionListener(ZYMediaExo.this);
                    mediaPlayer.setOnBufferingUpdateListener(ZYMediaExo.this);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    mediaPlayer.setOnSeekCompleteListener(ZYMediaExo.this);
                    mediaPlayer.setOnErrorListener(ZYMediaExo.this);
                    mediaPlayer.setOnInfoListener(ZYMediaExo.this);
                    mediaPlayer.setOnVideoSizeChangedListener(ZYMediaExo.this);
                    String path = url.toString();
                    if (path.startsWith("/")) {
                        mediaPlayer.setDataSource(path);
                    } else {
                        mediaPlayer.setDataSource(jzvd.getContext().getApplicationContext(), Uri.parse(path),
                                source.headerMap);
                    }
                    if (SAVED_SURFACE != null) {
                        mediaPlayer.setSurface(new Surface(SAVED_SURFACE));
                    }
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    LOG.e(e);
                    postError(1, 0);
                }
            }
        });
    }

    private void postError(final int what, final int extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jzvd.onError(what, extra);
            }
        });
    }

    private boolean isAudioOnly() {
        ZYDataSource source = jzvd.ZYDataSource;
        Object url = source == null ? null : source.getCurrentUrl();
        if (url == null) {
            return false;
        }
        String path = url.toString().toLowerCase();
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.endsWith(".mp3") || path.endsWith(".wav") || path.endsWith(".m4a") || path.endsWith(".aac");
    }

    @Override
    public void start() {
        if (mMediaHandler == null) {
            return;
        }
        mMediaHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        });
    }

    @Override
    public void pause() {
        if (mMediaHandler == null) {
            return;
        }
        mMediaHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(final long time) {
        if (mMediaHandler == null) {
            return;
        }
        mMediaHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo((int) time);
                    }
                } catch (IllegalStateException e) {
                    LOG.e(e);
                }
            }
        });
    }

    @Override
    public void release() {
        final MediaPlayer player = mediaPlayer;
        final HandlerThread thread = mMediaHandlerThread;
        final Handler mediaHandler = mMediaHandler;
        mediaPlayer = null;
        mMediaHandlerThread = null;
        mMediaHandler = null;
        if (mediaHandler != null && thread != null) {
            mediaHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        try {
                            player.setSurface(null);
                            player.release();
                        } catch (Exception e) {
                            LOG.e(e);
                        }
                    }
                    thread.quit();
                }
            });
        }
        SAVED_SURFACE = null;
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void setVolume(final float leftVolume, final float rightVolume) {
        if (mMediaHandler == null) {
            return;
        }
        mMediaHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(leftVolume, rightVolume);
                }
            }
        });
    }

    @Override
    public void setSpeed(final float speed) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mMediaHandler == null) {
            return;
        }
        mMediaHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        PlaybackParams params = mediaPlayer.getPlaybackParams();
                        params.setSpeed(speed);
                        mediaPlayer.setPlaybackParams(params);
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        });
    }

    @Override
    public void setSurface(final Surface surface) {
        if (mMediaHandler == null) {
            return;
        }
        mMediaHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }
        });
    }

    // ------------------------------------------------------------ MediaPlayer callbacks (engine thread)

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        final boolean audioOnly = isAudioOnly();
        handler.post(new Runnable() {
            @Override
            public void run() {
                jzvd.onPrepared();
                if (audioOnly) {
                    jzvd.onInfo(3, 0);
                }
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jzvd.onCompletion();
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jzvd.setBufferProgress(percent);
            }
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jzvd.onSeekComplete();
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        postError(what, extra);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jzvd.onInfo(what, extra);
            }
        });
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                jzvd.onVideoSizeChanged(width, height);
            }
        });
    }
}
