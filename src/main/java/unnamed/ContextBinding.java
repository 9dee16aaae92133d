package unnamed;

import android.content.Context;

/**
 * Base class holding a context and a {@link ConfigHolder2}.
 */
public abstract class ContextBinding {
    /**
     * Subclasses reach the context and config holder through these fields.
     */
    public Context context;
    public ConfigHolder2 delegate;

    public ContextBinding(Context context, ConfigHolder2 delegate) {
        this.context = context;
        this.delegate = delegate;
    }
}
