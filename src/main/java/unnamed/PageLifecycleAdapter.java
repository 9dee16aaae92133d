package unnamed;

/**
 * A part of a page (an adapter or view of the catalog) that is told when its page goes to the front
 * or leaves it, to start and stop its own work (carousels, count-downs): BaseView3 under the name
 * that its callers use.
 */
public interface PageLifecycleAdapter extends BaseView3 {
}
