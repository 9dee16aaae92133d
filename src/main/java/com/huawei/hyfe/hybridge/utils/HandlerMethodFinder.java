/*
 * Turns a method name on a handler object into an invoker that adapts one uniform call (target,
 * param, callback) to the method's real signature. finders lists six supported signatures in
 * priority order; findMethod tries them in that order and takes the first method that exists and
 * carries the HyBridgeHandler annotation. For the JSONObject forms the param string is parsed
 * first, and null is passed when it is not a string or cannot be parsed. Lookup uses
 * Class.getMethod, so only public methods, inherited ones included, are found.
 */
package com.huawei.hyfe.hybridge.utils;

import com.huawei.hyfe.hybridge.annotation.HyBridgeHandler;
import com.huawei.hyfe.hybridge.callback.HyBridgeCallback;
import com.huawei.hyfe.hybridge.log.HyLogger;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * HandlerMethodFinder
 *
 */

public final class HandlerMethodFinder {

    public static final String TAG = "HandlerMethodFinder";

    /**
     * 方法查询类
     */
    public interface IMethodFinder {
        /**
         * Throws when the class has no public method of this name with this finder's parameter
         * types.
         */
        Method findMethod(Class<?> clz, String name) throws Exception;

        /**
         * Wraps a method found by this same finder, so the invoker passes arguments in the order
         * that signature expects.
         */
        IMethodInvoker getInvoker(Method method);
    }

    /**
     * Base for the per-signature adapters; it holds the resolved Method and leaves argument
     * mapping to subclasses.
     */
    public static abstract class IMethodInvoker {

        public Method mMethod;

        public IMethodInvoker(Method method) {
            this.mMethod = method;
        }

        /**
         * 获取
         * @return mMethod
         */
        public Method getMethod() {
            // Setting accessible on each call lets a public method declared in a non-public class,
            // such as an anonymous handler, be invoked reflectively without
            // IllegalAccessException.
            mMethod.setAccessible(true);
            return mMethod;
        }



        /**
         * Returns the method's result, or null for a void method; an exception thrown inside the
         * handler arrives wrapped by Method.invoke.
         */
        public abstract Object invoke(Object target, Object param, HyBridgeCallback callback) throws Exception;
    }

    /**
     * Order decides ties: if a class declares annotated foo(String) and foo(JSONObject),
     * foo(String) is chosen because its finder comes first. An unannotated foo() does not block a
     * later annotated foo(String).
     */
    public static IMethodFinder[] finders = new IMethodFinder[]{

            // func()
            new IMethodFinder() {
                @Override
                public Method findMethod(Class<?> clz, String name) throws Exception {
                    return clz.getMethod(name);
                }

                @Override
                public IMethodInvoker getInvoker(Method method) {
                    return new IMethodInvoker(method) {
                        @Override
                        public Object invoke(Object target, Object param, HyBridgeCallback callback)
                                throws Exception {
                            // Both param and callback are ignored for a no-argument handler.
                            return getMethod().invoke(target);
                        }
                    };
                }
            },

            // func(HyBridgeCallback)
            new IMethodFinder() {
                @Override
                public Method findMethod(Class<?> clz, String name) throws Exception {
                    return clz.getMethod(name, HyBridgeCallback.class);
                }

                @Override
                public IMethodInvoker getInvoker(Method method) {
                    return new IMethodInvoker(method) {
                        @Override
                        public Object invoke(Object target, Object param, HyBridgeCallback callback)
                                throws Exception {
                            // param is dropped; only the callback is passed.
                            return getMethod().invoke(target, callback);
                        }
                    };
                }
            },

            // func(String)
            new IMethodFinder() {
                @Override
                public Method findMethod(Class<?> clz, String name) throws Exception {
                    return clz.getMethod(name, String.class);
                }

                @Override
                public IMethodInvoker getInvoker(Method method) {
                    return new IMethodInvoker(method) {
                        @Override
                        public Object invoke(Object target, Object param, HyBridgeCallback callback)
                                throws Exception {
                            // param must be a String or null here, otherwise Method.invoke throws
                            // IllegalArgumentException.
                            return getMethod().invoke(target, param);
                        }
                    };
                }
            },

            // func(JSONObject)
            new IMethodFinder() {
                @Override
                public Method findMethod(Class<?> clz, String name) throws Exception {
                    return clz.getMethod(name, JSONObject.class);
                }

                @Override
                public IMethodInvoker getInvoker(Method method) {
                    return new IMethodInvoker(method) {
                        @Override
                        public Object invoke(Object target, Object param, HyBridgeCallback callback)
                                throws Exception {
                            // Stays null for a non-string param, so the handler must accept a null
                            // JSONObject.
                            JSONObject jsonObject = null;
                            if (param instanceof String) {
                                // 解析失败返回null
                                jsonObject = Utils.toJsonObject((String) param);
                            }

                            // Example: param "{\"a\":1}" reaches the handler as a parsed
                            // JSONObject, while "abc" reaches it as null.
                            return getMethod().invoke(target, jsonObject);
                        }
                    };
                }
            },

            // func(String, HyBridgeCallback)
            new IMethodFinder() {
                @Override
                public Method findMethod(Class<?> clz, String name) throws Exception {
                    return clz.getMethod(name, String.class, HyBridgeCallback.class);
                }

                @Override
                public IMethodInvoker getInvoker(Method method) {
                    return new IMethodInvoker(method) {
                        @Override
                        public Object invoke(Object target, Object param, HyBridgeCallback callback)
                                throws Exception {
                            // Arguments go in declaration order: the param string first, then the
                            // callback.
                            return getMethod().invoke(target, param, callback);
                        }
                    };
                }
            },

            // func(JSONObject, HyBridgeCallback)
            new IMethodFinder() {
                @Override
                public Method findMethod(Class<?> clz, String name) throws Exception {
                    return clz.getMethod(name, JSONObject.class, HyBridgeCallback.class);
                }

                @Override
                public IMethodInvoker getInvoker(Method method) {
                    return new IMethodInvoker(method) {
                        @Override
                        public Object invoke(Object target, Object param, HyBridgeCallback callback)
                                throws Exception {

                            // Same parsing as the single JSONObject form, with null for unparsable
                            // or non-string input.
                            JSONObject jsonObject = null;
                            if (param instanceof String) {
                                // 解析失败返回null
                                jsonObject = Utils.toJsonObject((String) param);
                            }

                            return getMethod().invoke(target, jsonObject, callback);
                        }
                    };
                }
            }
    };

    /**
     * Any lookup exception is swallowed, so null here only means this finder's signature is
     * absent.
     */
    public static Method getMethod(Class<?> clz, String name, IMethodFinder finder) {
        Method method = null;
        try {
            method = finder.findMethod(clz, name);
        } catch (Exception e) {
            // 找不到对应签名的方法时返回null
        }
        return method;
    }

    /**
     * 查询方法
     * @param obj   方法持有对象
     * @param name  方法名
     * @return      方法执行类
     */
    public static IMethodInvoker findMethod(Object obj, String name) {
        // A null target is logged and yields null, the same result as a method that was not found.
        if (obj == null) {
            HyLogger.e(TAG, "obj is null");
            return null;
        }

        Class<?> clz = obj.getClass();
        IMethodInvoker invoker = null;

        // Each finder is tried in array order until one yields an annotated method.
        for (IMethodFinder finder : finders) {
            Method method = getMethod(clz, name, finder);
            if (method != null) {
                HyBridgeHandler handler = method.getAnnotation(HyBridgeHandler.class);
                // A matching but unannotated method is skipped and the search moves on to the next
                // signature.
                if (handler == null) {
                     continue;
                }

                invoker = finder.getInvoker(method);
                break;
            }
        }

        // Null when no signature matched with the annotation.
        return invoker;
    }


}
