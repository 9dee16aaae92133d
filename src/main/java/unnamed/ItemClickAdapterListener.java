package unnamed;

/**
 * Click listener of the catalog adapters: the column and item of a clicked view travel in its tags
 * ({@link #setTarget}) and come back in {@link #onItemClick}; it is {@link TaggedClickHandler}
 * under the name those adapters use.
 */
public abstract class ItemClickAdapterListener<F, S> extends TaggedClickHandler<F, S> {
}
