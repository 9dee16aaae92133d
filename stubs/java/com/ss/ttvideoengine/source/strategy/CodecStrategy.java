// Stand-in for the VolcEngine TTVideoEngine SDK's CodecStrategy: the codec strategy. Only the type and its nested type are used here.
package com.ss.ttvideoengine.source.strategy;

public class CodecStrategy {
    /** The dimension a codec choice is made on. */
    public static class Dimension {
    }
}
