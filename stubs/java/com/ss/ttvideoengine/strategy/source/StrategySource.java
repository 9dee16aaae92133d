// Stand-in for the VolcEngine TTVideoEngine SDK's StrategySource: the source that the strategy center plans for. Only the type is used here.
package com.ss.ttvideoengine.strategy.source;

public interface StrategySource {
}
