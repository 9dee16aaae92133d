// Stand-in for the VolcEngine TTVideoEngine SDK's CodecStrategyAdapter: the codec strategy adapter. Only the type and its nested type are used here.
package com.ss.ttvideoengine.source.strategy;

public class CodecStrategyAdapter {
    /** Sets the source the codec strategy chose. */
    public interface SourceSetter {
    }
}
