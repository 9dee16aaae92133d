package unnamed;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * The resources of a reader skin (SkinResourceProvider): remembers the skin they were made for, so a change
 * of skin makes new ones; an id the skin lacks falls back to the application's resources.
 */
public class SkinResources extends FallbackResources {
    private final String skinName;

    public SkinResources(AssetManager assets, DisplayMetrics metrics, Configuration config, String skinName) {
        super(assets, metrics, config);
        this.skinName = skinName;
    }

    public String getSkinName() {
        return skinName;
    }
}
