/*
 * Static no-op versions of the PreRenderListener callbacks. Each takes the listener first, then
 * the callback's own arguments. Calling any of them does nothing, and all are marked for the main
 * thread.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.player.volcengine.VolcPreRenderSurfaceHolder;

public final class PreRenderListenerDefaults {
    @MainThread
    public static void onPreRenderEndError(VolcPreRenderSurfaceHolder.PreRenderListener preRenderListener, MediaSource mediaSource, int i) {
    }

    @MainThread
    public static void onPreRenderEndRelease(VolcPreRenderSurfaceHolder.PreRenderListener preRenderListener, MediaSource mediaSource) {
    }

    @MainThread
    public static void onPreRenderFirstFrame(VolcPreRenderSurfaceHolder.PreRenderListener preRenderListener, MediaSource mediaSource, int i, int j) {
    }

    @MainThread
    public static void onPreRenderVideoSizeChanged(VolcPreRenderSurfaceHolder.PreRenderListener preRenderListener, MediaSource mediaSource, int i, int j) {
    }
}
