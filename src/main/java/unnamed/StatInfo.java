package unnamed;

/**
 * The last values read from a stat file (BaseStatFile.mLastInfo); none has been read until a
 * reader sets one.
 */
public class StatInfo {
}
