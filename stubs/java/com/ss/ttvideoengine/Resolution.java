// Stand-in for the VolcEngine TTVideoEngine SDK's Resolution: a video resolution. Only the type is used here.
package com.ss.ttvideoengine;

public class Resolution {
}
