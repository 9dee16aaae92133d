/*
 * Declares one non-null conversion, fuseToFlowable, returning an Observable7 of T.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

public interface FlowableConvertible<T> {

    @NonNull
    Observable7<T> fuseToFlowable();

}
