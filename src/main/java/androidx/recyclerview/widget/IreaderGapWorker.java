package androidx.recyclerview.widget;

/**
 * Lives in RecyclerView's package to reach its prefetch worker (GapWorker, package-private): a
 * RecyclerView that is taken out of a window is removed from the worker of this thread, so the
 * worker keeps no reference to it.
 */
public final class IreaderGapWorker {

    private IreaderGapWorker() {
    }

    public static void removeRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        GapWorker worker = GapWorker.sGapWorker.get();
        if (worker != null) {
            worker.remove(recyclerView);
        }
    }
}
