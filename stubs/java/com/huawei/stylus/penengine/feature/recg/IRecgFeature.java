// Stand-in for the Huawei pen engine interface IRecgFeature: handwriting recognition (no implementation exists here).
package com.huawei.stylus.penengine.feature.recg;

import android.content.Context;
import android.graphics.RectF;
import com.huawei.stylus.penengine.feature.IFeature;
import java.util.List;

public interface IRecgFeature extends IFeature {
    void destory();

    List<RectF> getPixelRects(List<RectF> rects);

    String getRecognizeMode();

    List<String> getSupportLanguages();

    void init(Context context, String config);

    String recognize(float[] xs, float[] ys, int[] flags);

    int setEngineLanguage(String language);
}
