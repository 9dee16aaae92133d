// Stand-in for the VolcEngine TTVideoEngine SDK's DataLoaderListener: the data loader's listener. Only the type is used here.
package com.ss.ttvideoengine;

public interface DataLoaderListener {
}
