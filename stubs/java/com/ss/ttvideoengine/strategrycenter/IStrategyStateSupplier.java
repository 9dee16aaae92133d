// Stand-in for the VolcEngine TTVideoEngine SDK's IStrategyStateSupplier: the app's answers to the strategy
// center. Only the type is used here.
package com.ss.ttvideoengine.strategrycenter;

public interface IStrategyStateSupplier {
}
