package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ss.ttvideoengine.PreloaderURLItem;
import com.ss.ttvideoengine.PreloaderVidItem;
import com.ss.ttvideoengine.PreloaderVidSubtitleItem;
import com.ss.ttvideoengine.PreloaderVideoModelItem;
import com.ss.ttvideoengine.SubDesInfoModelProvider;
import com.ss.ttvideoengine.SubModelProvider;
import com.ss.ttvideoengine.cache.SubMDLCacheKeyGenerator;
import com.ss.ttvideoengine.source.DirectUrlSource;
import com.ss.ttvideoengine.source.VidPlayAuthTokenSource;
import com.ss.ttvideoengine.source.VideoModelSource;
import com.ss.ttvideoengine.strategy.preload.PreloadTaskFactory;

import java.util.List;

/**
 * Default implementations of the item-creation methods of PreloadTaskFactory, written as static
 * helpers that take the factory as their first argument, which none of them uses. Four of them
 * wrap the given source and preload size in the matching preloader item. The subtitle-URL helper
 * instead resolves one subtitle track from a direct-URL source and builds a URL item for it.
 */
public final class PreloadItemDefaults {

    public static PreloaderVidItem $default$createVidItem(PreloadTaskFactory factory, VidPlayAuthTokenSource auth, long preloadSize) {
        return new PreloaderVidItem(auth, preloadSize);
    }

    public static PreloaderVidSubtitleItem $default$createSubtitleVidItem(PreloadTaskFactory factory, VidPlayAuthTokenSource auth, long preloadSize) {
        return new PreloaderVidSubtitleItem(auth, preloadSize);
    }

    public static PreloaderVideoModelItem $default$createVideoModelItem(PreloadTaskFactory factory, VideoModelSource model, long preloadSize) {
        return new PreloaderVideoModelItem(model, preloadSize);
    }

    public static PreloaderURLItem $default$createUrlItem(PreloadTaskFactory factory, DirectUrlSource directUrl, long preloadSize) {
        return new PreloaderURLItem(directUrl, preloadSize);
    }

    /**
     * Returns null when the source, its subtitle model or a usable track is missing. Otherwise the
     * item is keyed by the track's cache key and carries the source's vid, the preload size and
     * the single track URL.
     */
    @Nullable
    public static PreloaderURLItem $default$createSubtitleUrlItem(PreloadTaskFactory factory, DirectUrlSource directUrl, long preloadSize) {
        if (directUrl == null) {
            return null;
        } else {
            SubDesInfoModelProvider subtitleModel = directUrl.subtitleModel();
            if (subtitleModel == null) {
                return null;
            } else {
                SubModelProvider subLoader = null;
                if (directUrl.subtitleId() != null) {
                    subLoader = subtitleModel.findSubModel(directUrl.subtitleId());
                }

                // Falls back to the first listed track when no subtitle id is set or that id is
                // not found.
                if (subLoader == null) {
                    List<SubModelProvider> subModelList = subtitleModel.getSubModelList();
                    if (subModelList != null && !subModelList.isEmpty()) {
                        subLoader = subModelList.get(0);
                    }
                }

                if (subLoader == null) {
                    return null;
                } else {
                    String url = subLoader.getUrlString();
                    String keyFromModel = subLoader.getCacheKey();
                    // An empty key from the track model is replaced by one generated from the
                    // track URL, so the item always has a key.
                    if (TextUtils.isEmpty(keyFromModel)) {
                        SubMDLCacheKeyGenerator generator = new SubMDLCacheKeyGenerator();
                        keyFromModel = generator.generateCacheKey(url);
                    }

                    return new PreloaderURLItem(keyFromModel, directUrl.vid(), preloadSize, new String[]{url});
                }
            }
        }
    }
}
