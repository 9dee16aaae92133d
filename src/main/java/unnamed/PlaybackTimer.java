package unnamed;

/**
  * Play record timer
  */
public class PlaybackTimer {
    public long startTime;

    /**
     * single instance
     *
     * @return instance of PlaybackTimer
     */
    public static PlaybackTimer getInstance() {
        return InstanceHolder.get();
    }

    /**
     * get play time in seconds, limited to the range 0 to 360000
     *
     * @return play time,value of playedTime
     */
    public int getPlayDuration() {
        long currentTime = System.currentTimeMillis();
        // The result is in whole seconds and clamped to 0..360000. A clock moved backwards gives
        // 0. If setStartTime was never called, startTime is 0 and the result is 360000.
        long playedTime = (currentTime - startTime) / 1000L;
        if (playedTime < 0L) {
            return 0;
        }
        if (playedTime > 360000L) {
            return 360000;
        }
        return (int) playedTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime() {
        this.startTime = System.currentTimeMillis();
    }

    /**
     * The holder class creates the instance on first use, and class initialization ensures only
     * one instance is ever created.
     */
    public static final class InstanceHolder {
        public static final PlaybackTimer INSTANCE = new PlaybackTimer();

        public static PlaybackTimer get() {
            return InstanceHolder.INSTANCE;
        }
    }
}
