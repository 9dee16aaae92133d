package unnamed;

/**
 * Creates a service instance for the given class. How it is built is left to the implementation.
 */
public interface ImplFactory {
    /**
     * 创建当前类的服务
     * @param serviceClass 服务类
     * @return {@link BaseService}
     */
    BaseService newImplInstance(Class<? extends BaseService> serviceClass);
}
