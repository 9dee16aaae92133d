/*
 * Exposes a response's integer code and its untyped data payload.
 */
package unnamed;

public interface HttpResponse6 {

    int getCode();

    Object getData();

}
