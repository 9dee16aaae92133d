/*
 * Recognition front that picks one of two backends in its constructor and forwards every call to
 * that backend. When Utils.isTenVersion holds for the context, it loads an IHwRecognizeEngine
 * through the feature framework; otherwise it builds an IRecgFeature with the other
 * FeatureLoader's buildRecgBundleFeature. Both fields start null and each branch fills at most one
 * of them, so an instance has one backend or none. Each method tries recgFeature first, then
 * recognizeEngine, and with neither it returns a fixed default: nothing, an empty list, null or
 * -1.
 */
package com.huawei.featurelayer.sharedfeature.stylus.engine;

import android.content.Context;
import android.graphics.RectF;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.featureframework.IFeature;
import com.huawei.featurelayer.sharedfeature.stylus.utils.Utils;
import com.huawei.stylus.penengine.feature.recg.IRecgFeature;

import java.util.Collections;
import java.util.List;

public class HwRecognizeEngine implements IHwRecognizeEngine {
    /**
     * Equals the literal -1 that setEngineLanguage returns when no backend exists.
     */
    public static final int ERROR_RESULT = -1;
    public static final String STYLUS_PACKAGE_NAME = "com.huawei.featurelayer.sharedfeature.stylus";
    public static final String TAG = ("StylusSdk-" + HwRecognizeEngine.class.getSimpleName());
    /**
     * Set only on the path where isTenVersion is false, and only if the built feature implements
     * IRecgFeature.
     */
    public IRecgFeature recgFeature;
    /**
     * Set only on the path where isTenVersion is true, and only if the loaded feature implements
     * IHwRecognizeEngine; a feature of any other type leaves it null.
     */
    public IHwRecognizeEngine recognizeEngine;

    /**
     * The backend is chosen once here and stays fixed for the life of the object.
     */
    public HwRecognizeEngine(Context context) {
        if (Utils.isTenVersion(context)) {
            if (this.recgFeature != null) {
                this.recgFeature = null;
            }
            if (this.recognizeEngine == null) {
                IFeature loadFeature = FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.stylus", IHwRecognizeEngine.class.getCanonicalName());
                if (loadFeature instanceof IHwRecognizeEngine) {
                    this.recognizeEngine = (IHwRecognizeEngine) loadFeature;
                }
                IHwRecognizeEngine iHwRecognizeEngine = this.recognizeEngine;
            }
            return;
        }
        if (this.recognizeEngine != null) {
            this.recognizeEngine = null;
        }
        if (this.recgFeature == null) {
            com.huawei.penkit.impl.feature.FeatureLoader.getInstance();
            // buildRecgBundleFeature receives the constructor's context; a result that is not an
            // IRecgFeature is dropped, and recgFeature stays null.
            com.huawei.stylus.penengine.feature.IFeature buildRecgBundleFeature = com.huawei.penkit.impl.feature.FeatureLoader.buildRecgBundleFeature(context);
            if (buildRecgBundleFeature instanceof IRecgFeature) {
                this.recgFeature = (IRecgFeature) buildRecgBundleFeature;
            }
            IRecgFeature iRecgFeature2 = this.recgFeature;
        }
    }

    /**
     * Releases whichever backend exists; the return after recgFeature means at most one destory
     * call runs.
     */
    @Override // com.huawei.featurelayer.sharedfeature.stylus.engine.IHwRecognizeEngine
    public void destory() {
        IRecgFeature iRecgFeature = this.recgFeature;
        if (iRecgFeature != null) {
            iRecgFeature.destory();
            return;
        }
        IHwRecognizeEngine iHwRecognizeEngine = this.recognizeEngine;
        if (iHwRecognizeEngine != null) {
            iHwRecognizeEngine.destory();
        }
    }

    @Override // com.huawei.featurelayer.sharedfeature.stylus.engine.IHwRecognizeEngine
    public List<RectF> getPixelRects(List<RectF> list) {
        IRecgFeature iRecgFeature = this.recgFeature;
        if (iRecgFeature != null) {
            return iRecgFeature.getPixelRects(list);
        }
        IHwRecognizeEngine iHwRecognizeEngine = this.recognizeEngine;
        if (iHwRecognizeEngine != null) {
            return iHwRecognizeEngine.getPixelRects(list);
        }
        return Collections.emptyList();
    }

    @Override // com.huawei.featurelayer.sharedfeature.stylus.engine.IHwRecognizeEngine
    public String getRecognizeMode() {
        IRecgFeature iRecgFeature = this.recgFeature;
        if (iRecgFeature != null) {
            return iRecgFeature.getRecognizeMode();
        }
        IHwRecognizeEngine iHwRecognizeEngine = this.recognizeEngine;
        if (iHwRecognizeEngine != null) {
            return iHwRecognizeEngine.getRecognizeMode();
        }
        return null;
    }

    @Override // com.huawei.featurelayer.sharedfeature.stylus.engine.IHwRecognizeEngine
    public List<String> getSupportLanguages() {
        IRecgFeature iRecgFeature = this.recgFeature;
        if (iRecgFeature != null) {
            return iRecgFeature.getSupportLanguages();
        }
        IHwRecognizeEngine iHwRecognizeEngine = this.recognizeEngine;
        if (iHwRecognizeEngine != null) {
            return iHwRecognizeEngine.getSupportLanguages();
        }
        return Collections.emptyList();
    }

    /**
     * With no backend the call is dropped, and later recognize calls then return null.
     */
    @Override // com.huawei.featurelayer.sharedfeature.stylus.engine.IHwRecognizeEngine
    public void init(Context context, String str) {
        IRecgFeature iRecgFeature = this.recgFeature;
        if (iRecgFeature != null) {
            iRecgFeature.init(context, str);
            return;
        }
        IHwRecognizeEngine iHwRecognizeEngine = this.recognizeEngine;
        if (iHwRecognizeEngine != null) {
            iHwRecognizeEngine.init(context, str);
        }
    }

    @Override // com.huawei.featurelayer.sharedfeature.stylus.engine.IHwRecognizeEngine
    public String recognize(float[] fArr, float[] fArr2, int[] iArr) {
        IRecgFeature iRecgFeature = this.recgFeature;
        if (iRecgFeature != null) {
            return iRecgFeature.recognize(fArr, fArr2, iArr);
        }
        IHwRecognizeEngine iHwRecognizeEngine = this.recognizeEngine;
        if (iHwRecognizeEngine != null) {
            return iHwRecognizeEngine.recognize(fArr, fArr2, iArr);
        }
        return null;
    }

    @Override // com.huawei.featurelayer.sharedfeature.stylus.engine.IHwRecognizeEngine
    public int setEngineLanguage(String str) {
        IRecgFeature iRecgFeature = this.recgFeature;
        if (iRecgFeature != null) {
            return iRecgFeature.setEngineLanguage(str);
        }
        IHwRecognizeEngine iHwRecognizeEngine = this.recognizeEngine;
        if (iHwRecognizeEngine != null) {
            return iHwRecognizeEngine.setEngineLanguage(str);
        }
        return -1;
    }
}
