package unnamed;

/**
 * The column management page that CatalogManagerPresenter drives: told when the list of columns not
 * yet added has changed.
 */
public interface CatalogManagerView extends ViewHost {
    void onUnAddCatalogChanged();
}
