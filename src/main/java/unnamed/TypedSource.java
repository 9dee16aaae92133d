/*
 * Single type that combines FusionRequester and Subscription for one element type.
 */
package unnamed;

public interface TypedSource<T>
        extends FusionRequester<T>, Subscription {
}
