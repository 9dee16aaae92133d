/*
 * Finds a method by name on a handler object through reflection and wraps it in an Invoker that
 * calls it with the arguments its signature takes. findMethod tries the six MethodFinder entries
 * of HANDLERS in order. Each entry asks resolveMethodWithFallback for a public method with a fixed
 * parameter list, first without and then with a trailing InvokeContext. The first match that
 * carries the HyBridgeHandler annotation wins, and its security level is copied onto the Invoker,
 * which adapts the common (param, callback, context) arguments to the matched signature.
 */
package unnamed;

import com.huawei.hyfe.hybridge.annotation.HyBridgeHandler;

import java.lang.reflect.Method;

import org.json.JSONObject;

public final class HandlerMethodFinder {

    public static final String TAG = "HandlerMethodFinder";

    /**
     * Order matters: a name with several overloads resolves to the earliest annotated shape here,
     * from no arguments through callback, String, JSONObject, String with callback and JSONObject
     * with callback.
     */
    public static MethodFinder[] HANDLERS = {
            new MethodFinder() {
                @Override
                public MethodInfo findMethod(Class<?> clazz, String methodName) throws Exception {
                    // Only the exact types listed match, since Class.getMethod compares parameter
                    // types exactly.
                    return resolveMethod(clazz, methodName, new Class[0],
                            new Class[] {InvokeContext.class});
                }

                @Override
                public Invoker getInvoker(MethodInfo methodInfo) {
                    return new Invoker(methodInfo) {
                        @Override
                        public Object invoke(Object invokeObj, Object param, CompleteCallback callback, InvokeContext context)
                                throws Exception {
                            // hasContext is true when the fallback signature with InvokeContext
                            // was the one found, so the context is passed as an extra last
                            // argument.
                            if (hasContext()) {
                                return getMethod().invoke(invokeObj, context);
                            } else {
                                return getMethod().invoke(invokeObj);
                            }
                        }
                    };
                }
            },
            new MethodFinder() {
                @Override
                public MethodInfo findMethod(Class<?> clazz, String methodName) throws Exception {
                    return resolveMethod(clazz, methodName, new Class[] {CompleteCallback.class},
                            new Class[] {CompleteCallback.class, InvokeContext.class});
                }

                @Override
                public Invoker getInvoker(MethodInfo methodInfo) {
                    return new Invoker(methodInfo) {
                        @Override
                        public Object invoke(Object invokeObj, Object param, CompleteCallback callback, InvokeContext context)
                                throws Exception {
                            if (hasContext()) {
                                return getMethod().invoke(invokeObj, callback, context);
                            } else {
                                return getMethod().invoke(invokeObj, callback);
                            }
                        }
                    };
                }
            },
            new MethodFinder() {
                @Override
                public MethodInfo findMethod(Class<?> clazz, String methodName) throws Exception {
                    return resolveMethod(clazz, methodName, new Class[] {String.class},
                            new Class[] {String.class, InvokeContext.class});
                }

                @Override
                public Invoker getInvoker(MethodInfo methodInfo) {
                    return new Invoker(methodInfo) {
                        @Override
                        public Object invoke(Object invokeObj, Object param, CompleteCallback callback, InvokeContext context)
                                throws Exception {
                            if (hasContext()) {
                                return getMethod().invoke(invokeObj, param, context);
                            } else {
                                // param is passed as it is; reflection throws
                                // IllegalArgumentException if it is neither a String nor null.
                                return getMethod().invoke(invokeObj, param);
                            }
                        }
                    };
                }
            },
            new MethodFinder() {
                @Override
                public MethodInfo findMethod(Class<?> clazz, String methodName) throws Exception {
                    return resolveMethod(clazz, methodName, new Class[] {JSONObject.class},
                            new Class[] {JSONObject.class, InvokeContext.class});
                }

                @Override
                public Invoker getInvoker(MethodInfo methodInfo) {
                    return new Invoker(methodInfo) {
                        @Override
                        public Object invoke(Object invokeObj, Object param, CompleteCallback callback, InvokeContext context)
                                throws Exception {
                            // Only a String param is parsed into a JSONObject by JsonUtils2; any
                            // other value, including null, reaches the method as null.
                            JSONObject jsonObject = null;
                            if (param instanceof String) {
                                jsonObject = JsonUtils2.toJsonObject((String) param);
                            }
                            if (hasContext()) {
                                return getMethod().invoke(invokeObj, jsonObject, context);
                            } else {
                                return getMethod().invoke(invokeObj, jsonObject);
                            }
                        }
                    };
                }
            },
            new MethodFinder() {
                @Override
                public MethodInfo findMethod(Class<?> clazz, String methodName) throws Exception {
                    return resolveMethod(clazz, methodName, new Class[] {String.class, CompleteCallback.class},
                            new Class[] {String.class, CompleteCallback.class, InvokeContext.class});
                }

                @Override
                public Invoker getInvoker(MethodInfo methodInfo) {
                    return new Invoker(methodInfo) {
                        @Override
                        public Object invoke(Object invokeObj, Object param, CompleteCallback callback, InvokeContext context)
                                throws Exception {
                            if (hasContext()) {
                                return getMethod().invoke(invokeObj, param, callback, context);
                            } else {
                                return getMethod().invoke(invokeObj, param, callback);
                            }
                        }
                    };
                }
            },
            new MethodFinder() {
                @Override
                public MethodInfo findMethod(Class<?> clazz, String methodName) throws Exception {
                    return resolveMethod(clazz, methodName, new Class[] {JSONObject.class, CompleteCallback.class},
                            new Class[] {JSONObject.class, CompleteCallback.class, InvokeContext.class});
                }

                @Override
                public Invoker getInvoker(MethodInfo methodInfo) {
                    return new Invoker(methodInfo) {
                        @Override
                        public Object invoke(Object invokeObj, Object param, CompleteCallback callback, InvokeContext context)
                                throws Exception {
                            // Same String-to-JSONObject step as the single JSONObject shape, with
                            // the callback passed after it.
                            JSONObject jsonObject = null;
                            if (param instanceof String) {
                                jsonObject = JsonUtils2.toJsonObject((String) param);
                            }
                            if (hasContext()) {
                                return getMethod().invoke(invokeObj, jsonObject, callback, context);
                            } else {
                                return getMethod().invoke(invokeObj, jsonObject, callback);
                            }
                        }
                    };
                }
            }
    };

    /**
     * 使用两种模式去寻找要调用的hyBridgeHandler
     * @param clazz    对象Class
     * @param methodName    方法名
     * @param param    方法参数
     * @param contexts 方法上下文参数
     * @return hyBridgeHandler {@link MethodInfo}
     * @throws Exception
     */
    public static MethodInfo resolveMethod(Class clazz, String methodName, Class[] param, Class[] contexts) throws Exception {
        // Delegates unchanged to resolveMethodWithFallback.
        return resolveMethodWithFallback(clazz, methodName, param, contexts);
    }

    /**
     * 反射解析hyBridgeHandler方法
     *
     * @param clazz    对象Class
     * @param methodName    方法名
     * @param param    方法参数
     * @param contexts 方法上下文参数
     * @return hyBridgeHandler {@link MethodInfo}
     * @throws Exception
     */
    public static MethodInfo resolveMethodWithFallback(Class<?> clazz, String methodName, Class[] param, Class[] contexts)
            throws Exception {
        // Class.getMethod only sees public methods, including inherited ones. If the plain
        // signature is absent, the context signature is tried; if that is also absent, its
        // NoSuchMethodException propagates to the caller.
        try {
            //不携带InvokeContext上下文参数的
            Method method = clazz.getMethod(methodName, param);
            // false records that the method takes no InvokeContext.
            return MethodInfo.from(method, false);
        } catch (NoSuchMethodException ex1) {
            //携带InvokeContext上下文的参数，但该参数可以不使用
            Method method = clazz.getMethod(methodName, contexts);
            return MethodInfo.from(method, true);
        }
    }

    /**
     * 表示该对象解析
     */
    public interface MethodFinder {
        /**
         * 通过反射寻找注册的方法
         * @param clazz    对象Class
         * @param methodName    方法名
         * @return
         * @throws Exception
         */
        MethodInfo findMethod(Class<?> clazz, String methodName) throws Exception;

        /**
         * 用于反射调用该invoke的方法
         * @param methodInfo
         * @return
         */
        Invoker getInvoker(MethodInfo methodInfo);
    }

    /**
     * 实际反射调用的方法
     */
    public static abstract class Invoker {
        /**
         * The resolved method together with whether it takes a trailing InvokeContext.
         */
        public MethodInfo methodInfo;
        /**
         * Stays at Integer.MAX_VALUE until setSecurity is called; findMethod always sets it from
         * the annotation.
         */
        public int security = Integer.MAX_VALUE;

        public Invoker(MethodInfo methodInfo) {
            this.methodInfo = methodInfo;
        }

        /**
         * 实际反射调用的方法
         *
         * @return
         */
        public Method getMethod() {
            // setAccessible is applied on every call before the method is returned.
            methodInfo.getMethod().setAccessible(true);
            return methodInfo.getMethod();
        }

        /**
         * 获取反射注解的安全级别
         * @return
         */
        public int getSecurity() {
            return security;
        }

        /**
         * 实际反射调用方法
         *
         * @param invokeObj
         * @param param
         * @param completeCallback
         * @param context
         * @return
         * @throws Exception
         */
        public abstract Object invoke(Object invokeObj, Object param,
                                      CompleteCallback completeCallback,
                                      InvokeContext context) throws Exception;

        /**
         * methodInfo是否携带上下文反射参数
         * @return
         */
        public boolean hasContext() {
            return methodInfo.hasContext();
        }

        /**
         * 设置安全级别
         * @param security
         */
        public void setSecurity(int security) {
            this.security = security;
        }
    }

    /**
     * 注册进来的方法
     */
    public static class MethodInfo {

        public Method method;

        public boolean withContext;

        public MethodInfo(Method m, boolean withContext) {
            this.method = m;
            this.withContext = withContext;
        }

        public static MethodInfo from(Method method, boolean withContext) {
            // Returns null for a null method instead of wrapping it.
            return method != null ? new MethodInfo(method, withContext) : null;
        }

        public Method getMethod() {
            return method;
        }

        public boolean hasContext() {
            return withContext;
        }
    }

    /**
     * 通过反射找到注解的方法
     *
     * @param m
     * @param finder
     * @return
     */
    public static MethodInfo tryFindMethod(Class<?> m, String method, MethodFinder finder) {
        // Any exception from the finder, including NoSuchMethodException, is swallowed and
        // reported as null, so findMethod can try the next shape.
        try {
            return finder.findMethod(m, method);
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * 通过反射找到注解的方法
     *
     * @param invokeObj  反射调用的对象
     * @param methodName 方法名字
     * @return
     */
    public static Invoker findMethod(Object invokeObj, String methodName) {
        // A null target logs an error and returns null without consulting HANDLERS.
        if (invokeObj == null) {
            HybLog.e(TAG, "obj is null");
            return null;
        }
        Class<?> objClass = invokeObj.getClass();
        for (MethodFinder finder : HANDLERS) {
            MethodInfo methodInfo = tryFindMethod(objClass, methodName, finder);
            if (methodInfo != null) {
                HyBridgeHandler ann = methodInfo.getMethod().getAnnotation(HyBridgeHandler.class);
                // A method that matches a shape but lacks the annotation is skipped and the search
                // continues with the next shape; null is returned when no shape yields an
                // annotated method.
                if (ann != null) {
                    Invoker invoker = finder.getInvoker(methodInfo);
                    // The annotation's security value replaces the Invoker's default.
                    invoker.setSecurity(ann.security());
                    return invoker;
                }
            }
        }
        return null;
    }
}
