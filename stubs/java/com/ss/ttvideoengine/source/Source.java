// Stand-in for the VolcEngine TTVideoEngine SDK's Source: a media source handed to the engine, with the codec strategy it asks for.
package com.ss.ttvideoengine.source;

public interface Source {

    int codecStrategy();
}
