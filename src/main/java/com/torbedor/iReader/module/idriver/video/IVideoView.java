package com.torbedor.iReader.module.idriver.video;

/**
 * The video view a video module hands out (IVideoBinder.getVideoView). The host code calls none
 * of its methods yet, so it has none here.
 */
public interface IVideoView {
}
