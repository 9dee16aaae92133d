// Stand-in for the VolcEngine TTVideoEngine SDK's PreRenderSurfaceHolder: holds the surface of a pre-rendered video.
// Only its listener type is used here.
package com.ss.ttvideoengine.strategy.prerender;

public class PreRenderSurfaceHolder {

    /** Told when the held surface becomes available or is destroyed. */
    public interface SurfaceListener {
    }
}
