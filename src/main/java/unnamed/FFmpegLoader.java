package unnamed;

/**
 * Loader for FFmpeg.
 *
 */

public interface FFmpegLoader {

    /**
     * Load FFmpeg.
     *
     * @return True if FFmpeg loaded successfully; else, false.
     */
    boolean loadFFmpeg();
}
