package unnamed;

/**
 * Base of the download list presenters: holds the page's listener, hears the download events
 * (album, download, chapter, refresh, network) from prepareListener until removeListener, and hands each
 * database result on by the operation it answers ("DeleteById" to the delete hooks, any other to
 * the query hooks). The page's select mode goes through the list adapter (recyclerAdapter).
 *
 * @param <V> the page's listener
 */
public abstract class BasePresenter4<V> implements DatabaseCallback2, EventListener6 {
    public static final String DELETE_BY_ID = "DeleteById";

    public V callback;

    public ActionRegistry eventRegistry;

    /** The list adapter whose select mode the page switches; null until the list is set up. */
    public EditModeController recyclerAdapter;

    /** A download event came while the list was in edit mode: the list is stale. */
    public boolean needRefresh;

    public BasePresenter4(V callback) {
        this.callback = callback;
    }

    /** Starts hearing the download events (the page calls it once its views are set up). */
    public void prepareListener() {
        eventRegistry = PluginManager2.getInstance().addListener(this);
    }

    public V getCallback() {
        return callback;
    }

    /** Stops the download events and drops the page's listener (the page is going). */
    public void removeListener() {
        PluginManager2.getInstance().removeListener(eventRegistry);
        eventRegistry = null;
        callback = null;
    }

    public boolean isInEditMode() {
        return recyclerAdapter != null && recyclerAdapter.isInEditMode();
    }

    /** Leaving edit mode reloads the list when events came meanwhile. */
    public void setInEditMode(boolean inEditMode) {
        if (recyclerAdapter == null) {
            return;
        }
        recyclerAdapter.setInEditMode(inEditMode);
        if (!inEditMode && needRefresh) {
            needRefresh = false;
            loadData();
        }
    }

    public void setAllChecked(boolean allChecked) {
        if (recyclerAdapter != null) {
            recyclerAdapter.setAllChecked(allChecked);
        }
    }

    @Override
    public void onDatabaseSuccess(OperationData result) {
        if (DELETE_BY_ID.equals(result.getOperationType())) {
            onDeleteSuccess(result);
        } else {
            onQuerySuccess(result);
        }
    }

    @Override
    public void onDatabaseFailure(String operationType) {
        if (DELETE_BY_ID.equals(operationType)) {
            onDeleteFailed(operationType);
        } else {
            onQueryFailed(operationType);
        }
    }

    public abstract void loadData();

    /** Deletes the items selected in edit mode. */
    public abstract void performDelete();

    public abstract void onQuerySuccess(OperationData result);

    public abstract void onQueryFailed(String operationType);

    public abstract void onDeleteSuccess(OperationData result);

    public abstract void onDeleteFailed(String operationType);
}
