package unnamed;

/**
 * A page that shows adverts (the Me tab); declares nothing of its own beyond ViewHost.
 */
public interface AdvertCallback extends ViewHost {
}
