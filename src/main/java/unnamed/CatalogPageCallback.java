package unnamed;

/**
 * A catalog page (the ranking page) that tells the title it shows.
 */
public interface CatalogPageCallback {
    String getTitleStr();
}
