/*
 * Supplies an endpoint domain asynchronously as a Task, selected by a boolean flag.
 */
package unnamed;

import com.huawei.hmf.tasks.Task;

public interface EndpointDomainProvider {
    public Task<String> getEndpointDomain(boolean z);
}
