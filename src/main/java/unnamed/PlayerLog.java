package unnamed;

/**
 * The play-log entry of one chapter that PlayerLogHelper keeps until the chapter's log is sent: when it was opened,
 * where playback started and where the play came from.
 */
public class PlayerLog {
    private String openTime;

    private String startTime;

    private String chapterId;

    private PlayMode playSrc;

    public PlayMode getPlaySrc() {
        return playSrc;
    }

    public void setPlaySrc(PlayMode playSrc) {
        this.playSrc = playSrc;
    }

    /**
     * Never null, so the event's time fields are never null.
     */
    public String getOpenTime() {
        return openTime == null ? "" : openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getStartTime() {
        return startTime == null ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
}
