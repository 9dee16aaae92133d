package unnamed;

/**
 * The audio player's state (play list, play order, which player plays) under the name the audio
 * pages use; the one manager is {@link PlayerManager}.
 */
public final class AudioActivityState {

    private AudioActivityState() {
    }

    public static PlayerService2 getInstance() {
        return PlayerManager.getInstance();
    }
}
