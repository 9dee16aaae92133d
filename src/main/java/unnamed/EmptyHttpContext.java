/*
 * An HttpContext subclass that adds no fields or behaviour of its own.
 */
package unnamed;

public class EmptyHttpContext extends HttpContext {
}
