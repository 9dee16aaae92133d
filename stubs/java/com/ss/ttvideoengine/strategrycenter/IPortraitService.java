// Stand-in for the VolcEngine TTVideoEngine SDK's IPortraitService: the device portrait service. Only the type is used here.
package com.ss.ttvideoengine.strategrycenter;

public interface IPortraitService {
}
