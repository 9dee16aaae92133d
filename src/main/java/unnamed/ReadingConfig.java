package unnamed;

/**
 * The configuration a ReadingSession reads with.
 */
public class ReadingConfig {
}
