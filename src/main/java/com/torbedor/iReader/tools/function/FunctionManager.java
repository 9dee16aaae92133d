/*
 * Keeps one process-wide registry that maps string names to callback objects and calls them by
 * name. Six HashMaps are filled by addFunction or register and read by the invokeFunction or post
 * overloads. There is one map per callback shape: with or without one parameter or a parameter
 * array, and with or without a result. Which map a call reads depends only on the overload Java
 * picks from the call's arguments. A name must be added before it is invoked; a missing name, or
 * an Exception thrown by the callback, is logged and turns into a default result. unregister and
 * removeMethod take entries back out.
 */
package com.torbedor.iReader.tools.function;

import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;

import unnamed.StringUtil;

/**
 * 方法管理类
 * 按名称注册和调用方法
 * 使用时必须先通过addFunction添加后才能使用invokeFunction进行调用
 */
public class FunctionManager {
    public static final String TAG = FunctionManager.class.getSimpleName();

    /**
     * Private, so callers reach the registry through getInstance or getDefault.
     */
    private FunctionManager() {}

    public static FunctionManager getInstance() {
        // FunctionManagerHolder is initialised on its first use, so INSTANCE is built then, and
        // JVM class initialisation runs that creation once.
        return FunctionManagerHolder.INSTANCE;
    }

    /**
     * The same instance as getInstance (the QingTing module's name for it).
     */
    public static FunctionManager getDefault() {
        return getInstance();
    }

    /**
     * Each map holds one callback per name. The six maps are independent, so one name can sit in
     * several of them, and each invoke overload sees only its own map.
     */
    public HashMap<String, FunctionNoParamNoResult> mNoParamNoResultMap = new HashMap<>();
    public HashMap<String, FunctionNoParamHasResult> mNoParamHasResultMap = new HashMap<>();
    public HashMap<String, FunctionHasParamNoResult> mHasParamNoResultMap = new HashMap<>();
    public HashMap<String, FunctionHasParamHasResult> mHasParamHasResultMap = new HashMap<>();
    public HashMap<String, FunctionHasParamsHasResult> mHasParamsHasResultMap = new HashMap<>();
    public HashMap<String, FunctionHasParamsNoResult> mHasParamsNoResultMap = new HashMap<>();

    public void addFunction(FunctionNoParamNoResult function) {
        // put replaces any callback already stored under the same name in this map. A null
        // function fails with a NullPointerException when functionName is read.
        mNoParamNoResultMap.put(function.functionName, function);
    }

    public void addFunction(FunctionNoParamHasResult function) {
        mNoParamHasResultMap.put(function.functionName, function);
    }

    public void addFunction(FunctionHasParamNoResult function) {
        mHasParamNoResultMap.put(function.functionName, function);
    }

    public void addFunction(FunctionHasParamHasResult function) {
        mHasParamHasResultMap.put(function.functionName, function);
    }

    public void addFunction(FunctionHasParamsHasResult function) {
        mHasParamsHasResultMap.put(function.functionName, function);
    }

    public void addFunction(FunctionHasParamsNoResult function) {
        mHasParamsNoResultMap.put(function.functionName, function);
    }

    /**
     * A Class as the second argument selects this overload over the one-parameter void form, since
     * Class<T> is more specific than P. An empty or null name returns fixBooleanResult's default
     * without a lookup.
     */
    public <T> T invokeFunction(String functionName, Class<T> cls) {
        if (TextUtils.isEmpty(functionName) || mNoParamHasResultMap == null)
            return fixBooleanResult(cls);

        FunctionNoParamHasResult function = mNoParamHasResultMap.get(functionName);
        try {
            if (function != null) {
                // cls.cast throws ClassCastException when the callback returns another type, e.g.
                // an Integer with cls = Boolean.class. That exception is caught below, and the
                // call returns false.
                return cls.cast(function.function());

            } else {
                LOG.I(TAG, "没有找到该方法---->" + functionName);
            }
        } catch (Exception e) {
            LOG.E(TAG, "调用方法异常---->" + functionName + " " + e.toString());
        }
        return fixBooleanResult(cls);
    }

    /**
     * Boolean类型的结果默认返回false，其他类型返回null
     */
    private <T extends Object> T fixBooleanResult(Class<T> cls) {
        // Matching is by simple name, so only a class named exactly "Boolean" gets Boolean.FALSE.
        // The primitive boolean.class has the simple name "boolean", so it gets null like every
        // other type.
        T result = null;
        if (cls == null)
            return null;

        if (cls.getSimpleName().equals(Boolean.class.getSimpleName()))
            result = (T) Boolean.FALSE;

        return result;
    }

    /**
     * A missing name is only logged, so a call made before the matching addFunction does nothing.
     */
    public void invokeFunction(String functionName) {
        if (TextUtils.isEmpty(functionName) || mNoParamNoResultMap == null)
            return;

        FunctionNoParamNoResult function = mNoParamNoResultMap.get(functionName);
        try {
            if (function != null) {
                function.function();
            } else {
                LOG.I(TAG, "没有找到该方法---->" + functionName);
            }
        } catch (Exception e) {
            LOG.E(TAG, "调用方法异常---->" + functionName + " " + e.toString());
        }
    }

    public <P> void invokeFunction(String functionName, P p) {
        if (TextUtils.isEmpty(functionName) || mHasParamNoResultMap == null)
            return;

        FunctionHasParamNoResult function = mHasParamNoResultMap.get(functionName);
        try {
            if (function != null) {
                function.function(p);
            } else {
                LOG.I(TAG, "没有找到该方法---->" + functionName);
            }
        } catch (Exception e) {
            LOG.E(TAG, "调用方法异常---->" + functionName + " " + e.toString());
        }
    }

    /**
     * With a null cls this overload skips the callback entirely and returns null.
     */
    public <T extends Object, P> T invokeFunction(String functionName, Class<T> cls, P p) {
        if (TextUtils.isEmpty(functionName) || mHasParamHasResultMap == null)
            return fixBooleanResult(cls);

        FunctionHasParamHasResult function = mHasParamHasResultMap.get(functionName);
        try {
            if (function != null) {
                if (cls != null) {
                    return cls.cast(function.function(p));
                }
            } else {
                LOG.I(TAG, "没有找到该方法---->" + functionName);
            }
        } catch (Exception e) {
            LOG.E(TAG, "调用方法异常---->" + functionName + " " + e.toString());
        }

        return fixBooleanResult(cls);
    }

    /**
     * Java tries fixed-arity overloads first, so a call with no argument after cls, or with one
     * (even an array), goes to the overloads above. This one is reached only with two or more
     * arguments after cls, which arrive as the array p.
     */
    public <T extends Object, P> T invokeFunction(String functionName, Class<T> cls, P... p) {
        if (TextUtils.isEmpty(functionName) || mHasParamsHasResultMap == null)
            return fixBooleanResult(cls);

        FunctionHasParamsHasResult function = mHasParamsHasResultMap.get(functionName);
        try {
            if (function != null) {
                if (cls != null) {
                    return cls.cast(function.function(p));
                }
            } else {
                LOG.I(TAG, "没有找到该方法---->" + functionName);
            }
        } catch (Exception e) {
            LOG.E(TAG, "调用方法异常---->" + functionName + " " + e.toString());
        }

        return fixBooleanResult(cls);
    }

    /**
     * Reached only with two or more arguments after the name: one argument matches
     * invokeFunction(name, p), and none matches invokeFunction(name).
     */
    public <P> void invokeFunction(String functionName, P... p) {
        if (TextUtils.isEmpty(functionName) || mHasParamsNoResultMap == null)
            return;

        FunctionHasParamsNoResult function = mHasParamsNoResultMap.get(functionName);
        try {
            if (function != null) {
                function.function(p);
            } else {
                LOG.I(TAG, "没有找到该方法---->" + functionName);
            }
        } catch (Exception e) {
            LOG.E(TAG, "调用方法异常---->" + functionName + " " + e.toString());
        }
    }

    /**
     * A page's listener as the QingTing module adds it: the same as addFunction.
     */
    public void register(FunctionNoParamNoResult function) {
        addFunction(function);
    }

    public void register(FunctionHasParamNoResult function) {
        addFunction(function);
    }

    /**
     * Removes the function's name only while it still names this function, so a page that left does
     * not remove the listener of a page added after it under the same name.
     */
    public void unregister(FunctionNoParamNoResult function) {
        if (function != null && mNoParamNoResultMap.get(function.functionName) == function) {
            mNoParamNoResultMap.remove(function.functionName);
        }
    }

    public void unregister(FunctionHasParamNoResult function) {
        if (function != null && mHasParamNoResultMap.get(function.functionName) == function) {
            mHasParamNoResultMap.remove(function.functionName);
        }
    }

    /**
     * The QingTing module's name for invokeFunction(functionName).
     */
    public void post(String functionName) {
        invokeFunction(functionName);
    }

    /**
     * The QingTing module's name for invokeFunction(functionName, p).
     */
    public <P> void post(String functionName, P p) {
        invokeFunction(functionName, p);
    }

    /**
     * Removes the name from the first map, in the order below, that holds it. A name registered in
     * two maps keeps its later entry until a second call. Unlike unregister, this removes whatever
     * callback the name currently holds.
     */
    public void removeMethod(String functionName) {
        if (StringUtil.isEmptyNull(functionName))
            return;

        if (mNoParamNoResultMap.containsKey(functionName)) {
            mNoParamNoResultMap.remove(functionName);
        } else if (mNoParamHasResultMap.containsKey(functionName)) {
            mNoParamHasResultMap.remove(functionName);
        } else if (mHasParamNoResultMap.containsKey(functionName)) {
            mHasParamNoResultMap.remove(functionName);
        } else if (mHasParamHasResultMap.containsKey(functionName)) {
            mHasParamHasResultMap.remove(functionName);
        } else if (mHasParamsHasResultMap.containsKey(functionName)) {
            mHasParamsHasResultMap.remove(functionName);
        } else if (mHasParamsNoResultMap.containsKey(functionName)) {
            mHasParamsNoResultMap.remove(functionName);
        }
    }

    public static class FunctionManagerHolder {
        /**
         * Shared by getInstance, getDefault and any code reading this field directly.
         */
        public static FunctionManager INSTANCE = new FunctionManager();
    }
}
