// Stand-in for the VolcEngine TTVideoEngine SDK's player engine (a video engine, not rebuilt). Only the type is used here.
package com.ss.ttvideoengine;

public class TTVideoEngine {
}
