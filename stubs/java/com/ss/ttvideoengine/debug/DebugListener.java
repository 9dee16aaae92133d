// Stand-in for the VolcEngine TTVideoEngine SDK's DebugListener: a listener of the engine's debug events. Only the type is used here.
package com.ss.ttvideoengine.debug;

public interface DebugListener {
}
