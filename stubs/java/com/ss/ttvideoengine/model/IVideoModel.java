// Stand-in for the VolcEngine TTVideoEngine SDK's IVideoModel: the video model (the streams of one video). Only the type is used here.
package com.ss.ttvideoengine.model;

public interface IVideoModel {
}
