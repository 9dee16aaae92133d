// Stand-in for the VolcEngine TTVideoEngine SDK's IPlayDurationManager: the play-duration bookkeeping. Only the type is used here.
package com.ss.ttvideoengine.utils;

public interface IPlayDurationManager {
}
