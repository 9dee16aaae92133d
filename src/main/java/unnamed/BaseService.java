package unnamed;

/**
 * Marker of a component service interface: the XCOM registry (ComponentManager, ComponentInfo) maps each
 * interface that extends it to its implementation.
 */
public interface BaseService extends com.huawei.xcom.scheduler.IService {
}
