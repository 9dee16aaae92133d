// Stand-in for the VolcEngine TTVideoEngine SDK's PreRenderListener: told how pre-rendering a source goes.
// Only the type is used here.
package com.ss.ttvideoengine.preRender;

public interface PreRenderListener {
}
