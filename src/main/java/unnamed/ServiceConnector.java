/*
 * Exposes the connected service's InvokeInterface and whether it is connected.
 */
package unnamed;

public interface ServiceConnector {

    InvokeInterface getService();

    boolean isConnect();
}
