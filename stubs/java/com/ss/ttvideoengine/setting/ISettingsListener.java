// Stand-in for the VolcEngine TTVideoEngine SDK's ISettingsListener: told when an engine setting changes.
// Only the type is used here.
package com.ss.ttvideoengine.setting;

public interface ISettingsListener {
}
