package unnamed;

/**
 * Marks a page over which the app's return to the foreground shows no splash advert.
 */
public interface SkipSplashActivity {
}
