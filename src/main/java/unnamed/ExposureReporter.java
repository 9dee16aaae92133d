/*
 * Callback contract for reporting one exposure record with two typed, non-null payloads.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ExposureReporter<T1, T2> {
    void reportExposure(@NonNull ExposureUtil.ExposureRecord exposureRecord, @NonNull T1 t1 , @NonNull T2 t2);
}
