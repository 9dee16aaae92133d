// Stand-in for the VolcEngine TTVideoEngine SDK's NativeThreadInterface: the callbacks of the engine's native threads (power and thermal state). Only the type is used here.
package com.ss.ttvideoengine;

public interface NativeThreadInterface {
}
