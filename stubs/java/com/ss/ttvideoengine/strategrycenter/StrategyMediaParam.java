// Stand-in for the VolcEngine TTVideoEngine SDK's StrategyMediaParam: the media the strategy center asks about.
// Only the type is used here.
package com.ss.ttvideoengine.strategrycenter;

public class StrategyMediaParam {
}
