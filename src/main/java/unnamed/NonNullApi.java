/*
 * Marker interface carrying Retrofit's EverythingIsNonNull annotation. It declares no members.
 */
package unnamed;

import retrofit2.internal.EverythingIsNonNull;

@EverythingIsNonNull
public interface NonNullApi {
}
