/*
 * Recognition contract: init with a context and a string, set and list languages, recognize from
 * float and int arrays, map rectangles, report the mode, and destory.
 */
package com.huawei.featurelayer.sharedfeature.stylus.engine;

import android.content.Context;
import android.graphics.RectF;

import java.util.List;

public interface IHwRecognizeEngine {
    void destory();

    List<RectF> getPixelRects(List<RectF> list);

    String getRecognizeMode();

    List<String> getSupportLanguages();

    void init(Context context, String str);

    String recognize(float[] fArr, float[] fArr2, int[] iArr);

    int setEngineLanguage(String str);
}
