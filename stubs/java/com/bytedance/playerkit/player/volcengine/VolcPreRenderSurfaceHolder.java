// Stand-in for the ByteDance PlayerKit VolcEngine pre-render surface holder: only its listener type is used here.
package com.bytedance.playerkit.player.volcengine;

public class VolcPreRenderSurfaceHolder {
    /** Told how pre-rendering a media source goes. */
    public interface PreRenderListener {
    }
}
