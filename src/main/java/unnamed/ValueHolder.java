package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Data holder
 *
 */

public class ValueHolder<T> {
    public T value;

    /**
     * constructor
     */
    public ValueHolder() {
    }

    /**
     * Obtain the data value.
     *
     * @return value
     */
    @Nullable
    public T getData() {
        return value;
    }

    /**
     * Setting data values
     *
     * @param value value
     */
    public void setData(@Nullable T value) {
        this.value = value;
    }

    /**
     * Get the data value. If the value is null, use the default value.
     *
     * @param defaultValue Default value
     * @return value
     */
    @NonNull
    public T getData(@NonNull T defaultValue) {
        // defaultValue is returned only while the stored value is null; nothing is stored.
        return value == null ? defaultValue : value;
    }
}
