package unnamed;

import java.util.List;

/**
 * Splits the rows of a large query into parts.
 */
public final class DataSplitter {
    private DataSplitter() {
    }

    /**
     * Receives each part of the rows.
     *
     * @param <T> the row type
     */
    public interface DataSplitListener<T> {
        void onDataSplit(List<T> datas);
    }
}
