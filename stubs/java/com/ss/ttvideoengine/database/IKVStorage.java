// Stand-in for the VolcEngine TTVideoEngine SDK's IKVStorage: a key-value store the engine keeps data in. Only the type is used here.
package com.ss.ttvideoengine.database;

public interface IKVStorage {
}
