package unnamed;

import android.view.Surface;

import com.ss.texturerender.VideoSurface;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineCallback;

import java.util.Map;

/**
 * Static fallback bodies for VideoEngineCallback methods, each taking the callback as _this and
 * ignoring it. Every void method has an empty body, so any event routed here, from buffering and
 * state changes to errors and frame notices, is dropped; only getEncryptedLocalTime and
 * onSetSurface return values.
 */
public final class VideoEngineCallbackDefaults {
    /**
     * Returns null, so a caller falling back to this gets no time string at all.
     */
    public static String $default$getEncryptedLocalTime(VideoEngineCallback _this) {
        return null;
    }

    public static void $default$onABRPredictBitrate(VideoEngineCallback _this, int bitrate, int type) {
    }

    public static void $default$onAVBadInterlaced(VideoEngineCallback _this, Map dic) {
    }

    public static void $default$onBufferEnd(VideoEngineCallback _this, int cacheId) {
    }

    /**
     * The wait count and cache id are discarded, and the matching onBufferEnd likewise ignores its
     * cache id.
     */
    public static void $default$onBufferStart(VideoEngineCallback _this, int type, int cacheId, int waitCount) {
    }

    /**
     * Buffering percent and playback position updates are discarded, so no progress reaches a
     * listener that relies on these defaults.
     */
    public static void $default$onBufferingUpdate(VideoEngineCallback _this, TTVideoEngine vengine, int percent) {
    }

    public static void $default$onCompletion(VideoEngineCallback _this, TTVideoEngine vengine) {
    }

    public static void $default$onCurrentPlaybackTimeUpdate(VideoEngineCallback _this, TTVideoEngine vengine, int currentPosition) {
    }

    /**
     * Errors are neither logged nor rethrown here; onVideoURLRouteFailed below treats a failed URL
     * the same way.
     */
    public static void $default$onError(VideoEngineCallback _this, com.ss.ttvideoengine.utils.Error error) {
    }

    public static void $default$onLoadStateChanged(VideoEngineCallback _this, TTVideoEngine vengine, int loadState) {
    }

    public static void $default$onPlaybackStateChanged(VideoEngineCallback _this, TTVideoEngine vengine, int playbackState) {
    }

    public static void $default$onPrepare(VideoEngineCallback _this, TTVideoEngine vengine) {
    }

    public static void $default$onPrepared(VideoEngineCallback _this, TTVideoEngine vengine) {
    }

    public static void $default$onRenderStart(VideoEngineCallback _this, TTVideoEngine vengine) {
    }

    /**
     * Returns 0 without touching either surface; the VideoSurface and the plain Surface are both
     * left as passed in.
     */
    public static int $default$onSetSurface(VideoEngineCallback _this, TTVideoEngine vengine, VideoSurface vsurface, Surface surface) {
        return 0;
    }

    public static void $default$onStreamChanged(VideoEngineCallback _this, TTVideoEngine vengine, int type) {
    }

    public static void $default$onVideoSecondFrame(VideoEngineCallback _this, TTVideoEngine vengine) {
    }

    public static void $default$onVideoSizeChanged(VideoEngineCallback _this, TTVideoEngine vengine, int width, int height) {
    }

    public static void $default$onVideoStatusException(VideoEngineCallback _this, int status) {
    }

    public static void $default$onVideoStreamBitrateChanged(VideoEngineCallback _this, Resolution res, int bitrate) {
    }

    public static void $default$onVideoURLRouteFailed(VideoEngineCallback _this, com.ss.ttvideoengine.utils.Error error, String url) {
    }

    /**
     * The two long descriptor values and the options map are not read.
     */
    public static void $default$onFrameAboutToBeRendered(VideoEngineCallback _this, TTVideoEngine engine, int groupid, long videoFd, long audioFd, Map options) {
    }

    public static void $default$onRefreshSurface(VideoEngineCallback _this, TTVideoEngine vengine) {
    }

    /**
     * Old and new ids are ignored, so a URL switch goes unnoticed by default.
     */
    public static void $default$onPlayUrlChanged(VideoEngineCallback _this, int start, String oldVid, String newVid) {
    }

    public static void $default$onInfoIdChanged(VideoEngineCallback _this, int last) {
    }

    public static void $default$onSARChanged(VideoEngineCallback _this, int width, int height) {
    }

    public static void $default$onFirstAVSyncFrame(VideoEngineCallback _this, TTVideoEngine engine) {
    }

    public static void $default$onFrameDraw(VideoEngineCallback _this, int vid, Map options) {
    }

    /**
     * Last fallback; like the other display notices it does nothing.
     */
    public static void $default$onReadyForDisplay(VideoEngineCallback _this, TTVideoEngine vengine) {
    }
}
