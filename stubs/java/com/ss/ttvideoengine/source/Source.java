// Stand-in for the VolcEngine TTVideoEngine SDK's Source: a media source handed to the engine. Only the type is used here.
package com.ss.ttvideoengine.source;

public interface Source {
}
