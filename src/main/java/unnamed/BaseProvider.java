package unnamed;

/**
 * Base of the providers that hand out a property of an object (TaskIdsProvider).
 */
public interface BaseProvider {
}
