/*
 * Android Pair whose constructor marks both elements non-null through annotations only.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;

public class NonNullPair<F, S> extends Pair<F, S>
{
    public NonNullPair(@NonNull F first, @NonNull S second)
    {
        super(first, second);
    }
}
