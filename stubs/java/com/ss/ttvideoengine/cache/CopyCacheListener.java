// Stand-in for the VolcEngine TTVideoEngine SDK's CopyCacheListener: told about a cache file being copied.
// Only the type is used here.
package com.ss.ttvideoengine.cache;

public interface CopyCacheListener {
}
