// Stand-in for the VolcEngine TTVideoEngine SDK's networkRTTLevelListener: the network round-trip-time listener. Only the type is used here.
package com.ss.ttvideoengine.info;

public interface networkRTTLevelListener {
}
