/*
 * Callback that receives a return code, a launch result and three optional lists of display-scene
 * strings.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 结果回调
 */
public interface ResultCallback13 {
    void onResult(long retCode, long launchResult, @Nullable List<String> selectDisplayScenes,
        @Nullable List<String> notSelectDisplayScenes, @Nullable List<String> notReturnedSelectDisplayScenes);
}
