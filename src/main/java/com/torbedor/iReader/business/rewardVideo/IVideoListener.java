package com.torbedor.iReader.business.rewardVideo;

/**
 * Listener of a reward-video ad shown by an IVideoManager (implemented by the ad plugin's
 * callers). The host code names no callback of it yet, so it has no methods here; the ad
 * module's implementations add theirs.
 */
public interface IVideoListener {
}
