package unnamed;

/**
 * Marker of the service interfaces of the launch and content-bridge components. They are
 * registered in and looked up from the same XCOM registry as every other {@link BaseService}.
 */
public interface ComponentService extends BaseService {
}
