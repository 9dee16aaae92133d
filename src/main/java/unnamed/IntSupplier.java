package unnamed;

import com.huawei.reader.utils.tools.Function;

/**
 * Supplies a value on demand, such as the height that covers the top or the bottom of a watched view; the
 * exposure helpers take it wherever they take a {@link Function}.
 *
 * @param <T> the supplied type
 */
public interface IntSupplier<T> extends Function<T> {
}
