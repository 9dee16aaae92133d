package unnamed;

/**
 * The negating file filter under the name the filter constants use (VISIBLE = not HIDDEN, CANNOT_READ = not
 * CAN_READ): accepts exactly the files the wrapped filter refuses, as NegatedFileFilter.
 */
public class CannotReadFilter extends NegatedFileFilter {
    private static final long serialVersionUID = 1L;

    public CannotReadFilter(FileAccessPolicy filter) {
        super(filter);
    }

    public CannotReadFilter(FileAndNameFilter filter) {
        super(filter);
    }
}
