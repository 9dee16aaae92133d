/*
 * Declares two ad lookups: one maps layout types to an AdPolicy for a location, and one loads ads
 * by ID; each returns a Cancelable2.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

public interface AdvertPolicyProvider {
    Cancelable2 getAdvertPolicyAndIds(AdLocationInfo adLocationInfo, ResultCallback11<Map<ListDetailLayoutType, AdPolicy>> listener);
    Cancelable2 getPpsAdvert(@NonNull List<String> advertIds, @NonNull NativePpsHelper.LoadCallback loadCallback,
                              NativePpsHelper.CreativeTypeLimit creativeTypeLimit);
}
