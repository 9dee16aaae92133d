/*
 * Pairs an episode string with an int stop size; getEpisode returns an empty string instead of
 * null.
 */
package unnamed;

public class EpisodeProgress {
    public String episode;

    public int stopSize;

    public String getEpisode() {
        return episode == null ? "" : episode;
    }

    public int getStopSize() {
        return stopSize;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setStopSize(int stopSize) {
        this.stopSize = stopSize;
    }
}
