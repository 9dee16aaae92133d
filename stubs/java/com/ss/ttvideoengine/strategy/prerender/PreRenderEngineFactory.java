// Stand-in for the VolcEngine TTVideoEngine SDK's PreRenderEngineFactory: the factory of pre-render engines. Only the type is used here.
package com.ss.ttvideoengine.strategy.prerender;

public interface PreRenderEngineFactory {
}
