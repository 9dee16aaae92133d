// Stand-in for the VolcEngine TTVideoEngine SDK's Error: an engine error handed to listeners. Only the type is used here.
package com.ss.ttvideoengine.utils;

public class Error {
}
