// Stand-in for the VolcEngine TTVideoEngine SDK's VideoEngineGetInfoListener: the listener asked for engine info. Only the type is used here.
package com.ss.ttvideoengine;

public interface VideoEngineGetInfoListener {
}
