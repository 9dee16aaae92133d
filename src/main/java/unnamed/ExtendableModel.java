package unnamed;

/**
 * A message that Extension fields can extend (the type parameter is the message type itself).
 */
public interface ExtendableModel<T extends ExtendableModel<?>> {
}
