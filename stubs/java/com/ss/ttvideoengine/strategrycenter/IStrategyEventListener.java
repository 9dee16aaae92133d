// Stand-in for the VolcEngine TTVideoEngine SDK's IStrategyEventListener: the strategy center's event listener. Only the type is used here.
package com.ss.ttvideoengine.strategrycenter;

public interface IStrategyEventListener {
}
