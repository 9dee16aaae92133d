package com.torbedor.iReader.batch.model;

import java.util.List;

/**
 * Answer of the voice-asset query: the ids of the audio assets the user owns.
 */
public class AssetsAudio {
    public List<Integer> assetList;

    public AssetsAudio() {
    }
}
