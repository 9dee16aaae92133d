package unnamed;

import androidx.annotation.NonNull;

/**
 * Base of the bookstore column models: keeps the adapter parameters the column was built with,
 * which its item holder hands back to the adapter on each bind.
 */
public abstract class BaseModel {
    public final ContentAdapterParams params;

    public BaseModel(@NonNull ContentAdapterParams params) {
        this.params = params;
    }

    @NonNull
    public ContentAdapterParams getParams() {
        return params;
    }
}
