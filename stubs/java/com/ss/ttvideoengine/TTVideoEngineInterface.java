// Stand-in for the VolcEngine TTVideoEngine SDK's TTVideoEngineInterface: the engine's interface. Only the type is used here.
package com.ss.ttvideoengine;

public interface TTVideoEngineInterface {
}
