// Stand-in for the VolcEngine TTVideoEngine SDK's IKVStorageProvider: the provider of key-value stores. Only the type is used here.
package com.ss.ttvideoengine.database;

public interface IKVStorageProvider {
}
