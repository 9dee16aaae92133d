package unnamed;

import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.player.source.Track;

import java.util.List;

/**
 * Selects the first track of the given list.
 */
public final class TrackSelector {

    /**
     * Only tracks is used. An empty list throws IndexOutOfBoundsException.
     */
    public static Track selectTrack(int index, int trackType, List<Track> tracks, MediaSource mediaSource) {
        return tracks.get(0);
    }
}
