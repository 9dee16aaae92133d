// Stand-in for the VolcEngine TTVideoEngine SDK's EventSource: the source of logged event values. Only the type is used here.
package com.ss.ttvideoengine.log;

public interface EventSource {
}
