// Stand-in for the VolcEngine TTVideoEngine SDK's IPortrait: a device portrait the engine reads. Only the type is used here.
package com.ss.ttvideoengine.portrait;

public interface IPortrait {
}
