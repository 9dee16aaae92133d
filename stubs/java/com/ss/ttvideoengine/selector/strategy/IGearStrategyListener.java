// Stand-in for the VolcEngine TTVideoEngine SDK's IGearStrategyListener: the listener of the bitrate (gear) selection. Only the type is used here.
package com.ss.ttvideoengine.selector.strategy;

public interface IGearStrategyListener {
}
