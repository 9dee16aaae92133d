/*
 * Empty marker interface carrying Retrofit's EverythingIsNonNull annotation and declaring no
 * members.
 */
package unnamed;

import retrofit2.internal.EverythingIsNonNull;

@EverythingIsNonNull
public interface NonNullMarker {}
