// Stand-in for the VolcEngine TTVideoEngine SDK's IVideoEventLogger: the playback event logger. Only the type is used here.
package com.ss.ttvideoengine.log;

public interface IVideoEventLogger {
}
