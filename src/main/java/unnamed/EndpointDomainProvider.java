package unnamed;

/**
 * Supplies an endpoint domain asynchronously as a task.
 */
public interface EndpointDomainProvider {
    public Task2<String> getEndpointDomain(boolean z);
}
