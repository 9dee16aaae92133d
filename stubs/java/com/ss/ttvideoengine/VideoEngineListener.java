// Stand-in for the VolcEngine TTVideoEngine SDK's VideoEngineListener: a listener of engine surface and frame events. Only the type is used here.
package com.ss.ttvideoengine;

public interface VideoEngineListener {
}
