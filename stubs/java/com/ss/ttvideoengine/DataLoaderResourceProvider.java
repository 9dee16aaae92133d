// Stand-in for the VolcEngine TTVideoEngine SDK's DataLoaderResourceProvider: the provider of the data loader's resources (cache directory). Only the type is used here.
package com.ss.ttvideoengine;

public interface DataLoaderResourceProvider {
}
