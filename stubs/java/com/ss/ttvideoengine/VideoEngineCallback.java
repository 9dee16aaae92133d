// Stand-in for the VolcEngine TTVideoEngine SDK's VideoEngineCallback: the engine's playback callback. Only the type is used here.
package com.ss.ttvideoengine;

public interface VideoEngineCallback {
}
