package unnamed;

import androidx.annotation.NonNull;

/**
 * An item of a bookstore column list: it knows the state of the column it belongs to.
 */
public interface ColumnItem {

    @NonNull
    ColumnState getColumnParams();
}
