package unnamed;

/**
 * One book cell of a catalogue column, as BookItemViewHolder fills it: the column's adapter parameters and the
 * item shown.
 */
public class SimpleItemHolder {
    private final ContentAdapterParams params;

    private final SimpleItem simpleItem;

    public SimpleItemHolder(ContentAdapterParams params, SimpleItem simpleItem) {
        this.params = params;
        this.simpleItem = simpleItem;
    }

    public ContentAdapterParams getParams() {
        return params;
    }

    public SimpleItem getSimpleItem() {
        return simpleItem;
    }
}
