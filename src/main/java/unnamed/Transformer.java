package unnamed;

/**
 * resultType selects the form of the result; its values are defined by each implementation.
 */
public interface Transformer<T> {

    /**
     * transfer object
     * @param srcData  data object
     * @param resultType resultType of transfer
     * @return object transfer result
     */
    T transfer(T srcData, int resultType);
}
