// Stand-in for the VolcEngine TTVideoEngine SDK's PortraitChangeListener: a listener of device portrait changes. Only the type is used here.
package com.ss.ttvideoengine.portrait;

public interface PortraitChangeListener {
}
