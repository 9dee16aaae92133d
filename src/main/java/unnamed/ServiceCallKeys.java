/*
 * String key names for a service call's name, method, parameter types, position, callback hash
 * codes and status code.
 */
package unnamed;

public interface ServiceCallKeys {
    String serviceName = "serviceName";
    String methodName = "methodName";
    String paramTypes = "paramTypes";
    String position = "position";
    String callbackHashCodes = "callbackHashCodes";
    String statusCode = "statusCode";
}
