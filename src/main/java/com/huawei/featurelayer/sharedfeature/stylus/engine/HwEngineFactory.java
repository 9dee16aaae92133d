/*
 * Static checks and factories that report which stylus engines and features are available and that
 * build a recognition engine. Every method reads one static Context, which setPenEngineContext,
 * isSupportEducation and isSupportStylusTool set. Until a non-null context is stored, the
 * availability checks return false and getHwRecognizeEngine passes null on. Each engine check
 * branches on Utils.isTenVersion: when it is true, the check asks FeatureLoader for a feature that
 * implements the wanted interface; otherwise it inspects the installed stylus package through
 * PackageManager. The feature-list methods also require isSupportEducation, which registers
 * functions with InnerKitManager as a side effect.
 */
package com.huawei.featurelayer.sharedfeature.stylus.engine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.featureframework.IFeature;
import com.huawei.featurelayer.sharedfeature.stylus.tools.IHwSelection;
import com.huawei.featurelayer.sharedfeature.stylus.utils.Utils;
import com.huawei.featurelayer.sharedfeature.stylus.view.IHwStylusView;
import com.huawei.penkit.impl.InnerKitManager;
import com.huawei.penkit.impl.adapter.HwStylusInterfaceManager;

import java.util.HashMap;
import java.util.Map;

public class HwEngineFactory {
    /**
     * Bit flags combined by checkEngineCapabilities. CAPABILITY_NONE, which is 0, is also reused
     * as an initial map capacity and as the getPackageInfo flags.
     */
    public static final int CAPABILITY_NONE = 0;
    public static final int CAPABILITY_PAINT = 16;
    public static final int CAPABILITY_RECOGNIZE = 1;
    /**
     * Shared by every method here and replaced by each call that takes a context; because it is
     * static, it holds a reference to that Context until it is replaced.
     */
    public static Context context = null;
    public static final int FEATURE_EDUCATION = 1;
    /**
     * Class names probed with Class.forName to learn whether the adapter classes are present.
     */
    public static final String INTERFACE_MANAGER_CLASS_NAME = "com.huawei.penkit.impl.adapter.HwStylusInterfaceManager";
    /**
     * Split names looked for in the stylus package when Utils.isTenVersion is false; either one
     * counts as recognition support.
     */
    public static final String OCR_RECG_SPLIT_NAME = "PenKitOcrRecg";
    public static final String PAINT_IMPL_CLASS_NAME = "com.huawei.penkit.impl.adapter.HwStylusPaintImpl";
    public static final String RECG_SPLIT_NAME = "PenKitRecg";
    public static final String STYLUS_PACKAGE_NAME = "com.huawei.featurelayer.sharedfeature.stylus";
    public static final String TAG = ("StylusSdk-" + HwEngineFactory.class.getSimpleName());
    public static final String TOOL_IMPL_CLASS_NAME = "com.huawei.penkit.impl.adapter.HwStylusToolImpl";

    /**
     * Builds a bit mask in which recognition adds 1 and painting adds 16. For example, recognition
     * without painting gives 1, painting alone gives 16, and both give 1 | 16 = 17.
     */
    public static int checkEngineCapabilities() {
        boolean checkRecognizeEngineAvailable = checkRecognizeEngineAvailable();
        int i = CAPABILITY_NONE;
        if (checkRecognizeEngineAvailable) {
            i = 1 | CAPABILITY_NONE;
        }
        return checkPaintEngineAvailable() ? i | CAPABILITY_PAINT : i;
    }

    /**
     * A null argument returns false before Utils.checkFuntionValid is reached;
     * checkFuntionValidForNotePad below behaves identically.
     */
    public static boolean checkFunctionValid(String str, String str2) {
        if (str == null || str2 == null) {
            return false;
        }
        return Utils.checkFuntionValid(str, str2);
    }

    public static boolean checkFuntionValidForNotePad(String str, String str2) {
        if (str == null || str2 == null) {
            return false;
        }
        return Utils.checkFuntionValid(str, str2);
    }

    /**
     * When Utils.isTenVersion is true, the lasso counts as available only if FeatureLoader returns
     * an IHwSelection; an ActivityNotFoundException or a feature of another type gives false.
     * Otherwise only the stylus package has to be installed.
     */
    public static boolean checkLassoAvailable() {
        if (context == null) {
            return false;
        }
        if (Utils.isTenVersion(context)) {
            IHwSelection iHwSelection = null;
            try {
                IFeature loadFeature = FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.stylus", IHwSelection.class.getCanonicalName());
                if (loadFeature instanceof IHwSelection) {
                    iHwSelection = (IHwSelection) loadFeature;
                }
            } catch (ActivityNotFoundException e) {
                String message = "HwEngineFactory checkLasso error" + e.getMessage();
            }
            return iHwSelection != null;
        } else if (isHwStylusFeatureExist()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same shape as checkLassoAvailable, except that the loaded feature must implement
     * IHwStylusView.
     */
    public static boolean checkPaintEngineAvailable() {
        if (context == null) {
            return false;
        }
        if (Utils.isTenVersion(context)) {
            IHwStylusView iHwStylusView = null;
            try {
                IFeature loadFeature = FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.stylus", IHwStylusView.class.getCanonicalName());
                if (loadFeature instanceof IHwStylusView) {
                    iHwStylusView = (IHwStylusView) loadFeature;
                }
            } catch (ActivityNotFoundException e) {
                String message = "HwEngineFactory checkPaintEngine error" + e.getMessage();
            }
            return iHwStylusView != null;
        } else if (isHwStylusFeatureExist()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * On the path where isTenVersion is false, this check is stricter than the paint and lasso
     * checks: the stylus package must also list a split named PenKitRecg or PenKitOcrRecg.
     */
    public static boolean checkRecognizeEngineAvailable() {
        if (context == null) {
            return false;
        }
        if (Utils.isTenVersion(context)) {
            IHwRecognizeEngine iHwRecognizeEngine = null;
            try {
                IFeature loadFeature = FeatureLoader.loadFeature("com.huawei.featurelayer.sharedfeature.stylus", IHwRecognizeEngine.class.getCanonicalName());
                if (loadFeature instanceof IHwRecognizeEngine) {
                    iHwRecognizeEngine = (IHwRecognizeEngine) loadFeature;
                }
            } catch (ActivityNotFoundException e) {
                String message = "HwEngineFactory checkRecognizeEngine error" + e.getMessage();
            }
            return iHwRecognizeEngine != null;
        }
        String[] strArr;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags of 0 request only the basic package info, and that info includes splitNames.
            PackageInfo packageInfo = packageManager.getPackageInfo(STYLUS_PACKAGE_NAME, CAPABILITY_NONE);
            // A package with no splits cannot contain a recognizer split.
            if (packageInfo == null || (strArr = packageInfo.splitNames) == null) {
                return false;
            }
            // Returns on the first matching split; for example, splits [base, PenKitOcrRecg] give
            // true at the second entry.
            for (String str2 : strArr) {
                String message = "splitName:" + str2;
                if (str2.equals(RECG_SPLIT_NAME) || str2.equals(OCR_RECG_SPLIT_NAME)) {
                    return true;
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e2) {
            String message = "getPackageInfo Exception" + e2.getMessage();
            return false;
        }
    }

    /**
     * Builds a new engine from the current static context on every call; nothing is cached, so
     * every call returns a separate engine.
     */
    public static synchronized HwRecognizeEngine getHwRecognizeEngine() {
        HwRecognizeEngine hwRecognizeEngine;
        synchronized (HwEngineFactory.class) {
            hwRecognizeEngine = new HwRecognizeEngine(context);
        }
        return hwRecognizeEngine;
    }

    /**
     * Returns an empty map unless isSupportEducation passes, the manager instance exists and the
     * manager class loads. In that case the manager is asked for the list with the literal 1,
     * which equals FEATURE_EDUCATION. Each call runs isSupportEducation again, and with it
     * registerFunction.
     */
    public static Map<Integer, Integer[]> getSupportFeatureList() {
        Class<?> cls = null;
        HashMap<Integer, Integer[]> hashMap = new HashMap<>(CAPABILITY_NONE);
        if (isSupportEducation(context) && HwStylusInterfaceManager.getInstance() != null) {
            try {
                // A ClassNotFoundException leaves cls null, which leads to the empty map.
                cls = Class.forName(INTERFACE_MANAGER_CLASS_NAME);
            } catch (ClassNotFoundException unused) {
            }
            return cls != null ? HwStylusInterfaceManager.getInstance().getSupportFeatureList(1) : hashMap;
        }
        return hashMap;
    }

    /**
     * True only when PackageManager knows the stylus package; a NameNotFoundException or a null
     * context gives false.
     */
    public static boolean isHwStylusFeatureExist() {
        if (context == null) {
            return false;
        }
        try {
            if (context.getPackageManager().getPackageInfo(STYLUS_PACKAGE_NAME, CAPABILITY_NONE) != null) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException unused) {
        }
        return false;
    }

    /**
     * Stores the given context as the shared one before any checking, so it affects later calls
     * even when this method returns false. A true result needs the stylus package, the paint
     * implementation class with a public setMaxPages(int), and an InnerKitManager instance, on
     * which registerFunction is then called; every true result calls it again.
     */
    public static boolean isSupportEducation(Context context2) {
        if (context2 == null) {
            return false;
        }
        context = context2;
        if (isHwStylusFeatureExist()) {
            try {
                Class<?> cls = Class.forName(PAINT_IMPL_CLASS_NAME);
                // When the method is missing, getMethod throws NoSuchMethodException, which is
                // caught below and turned into false.
                if (cls == null || cls.getMethod("setMaxPages", int.class) == null) {
                    return false;
                }
                if (InnerKitManager.getInstance() == null) {
                    return false;
                }
                InnerKitManager.getInstance().registerFunction();
                return true;
            } catch (ClassNotFoundException | NoSuchMethodException unused) {
            }
        }
        return false;
    }

    /**
     * Same steps as isSupportEducation, but it probes the tool implementation class for a public
     * setPenType(int) and registers nothing.
     */
    public static boolean isSupportStylusTool(Context context2) {
        if (context2 == null) {
            return false;
        }
        context = context2;
        if (isHwStylusFeatureExist()) {
            try {
                Class<?> cls = Class.forName(TOOL_IMPL_CLASS_NAME);
                if (cls == null || cls.getMethod("setPenType", int.class) == null) {
                    return false;
                }
                return true;
            } catch (ClassNotFoundException | NoSuchMethodException unused) {
            }
        }
        return false;
    }

    public static void setPenEngineContext(Context context2) {
        context = context2;
    }

    /**
     * Returns an empty map when either input is null or empty, when education support fails, or
     * when the manager class cannot be loaded; otherwise the manager does the comparison. The
     * input checks run first, so empty input skips isSupportEducation and its registration.
     */
    public static Map<Integer, Integer[]> compareSupportFeatureList(Map<Integer, Integer[]> map, Map<Integer, Integer[]> map2) {
        Class<?> cls = null;
        HashMap<Integer, Integer[]> hashMap = new HashMap<>(CAPABILITY_NONE);
        if (!(map == null || map2 == null || map.size() == 0 || map2.size() == 0 || !isSupportEducation(context) || HwStylusInterfaceManager.getInstance() == null)) {
            try {
                cls = Class.forName(INTERFACE_MANAGER_CLASS_NAME);
            } catch (ClassNotFoundException unused) {
            }
            return cls != null ? HwStylusInterfaceManager.getInstance().compareSupportFeatureList(map, map2) : hashMap;
        }
        return hashMap;
    }
}
