/*
 * Base presenter that reaches its view only through a dynamic proxy. The constructor looks for the
 * first ViewHost-derived interface declared by the view's class or, failing that, by its
 * superclasses. It creates a java.lang.reflect.Proxy for that interface with this presenter as
 * handler and registers itself through the proxy via addLifecyclePresenter. The real view is held
 * weakly; invoke forwards each proxy call to it and answers with the return type's default value
 * once the view has been collected or the call fails. The lifecycle callbacks are empty hooks for
 * subclasses.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 本类是P层的基类，为P层提供个性化的视图绑定能力，提供全局的生命周期回调能力
 */
public abstract class BasePresenter3<V extends ViewHost>
        implements ActivityLifecycleListener2, InvocationHandler {
    private static final String TAG = "Base_BasePresenter";

    public WeakReference<V> weakView = null;

    public V proxyView;

    public BasePresenter3(@NonNull V view) {
        attachView(view);
    }

    /**
     * 找到实现类的接口
     */
    @Nullable
    private Class<V> findInterfaceOfView(Class<?> curClass) {
        // Only interfaces declared directly on curClass are checked, in declaration order; the
        // first one assignable to ViewHost wins, which may be ViewHost itself.
        Class<?>[] interfaceTypes = curClass.getInterfaces();
        if (CollectionUtils.isEmpty(interfaceTypes)) {
            AppLog2.info(TAG, "findInterfaceOfV, input view has no interface.");
            return null;
        }

        int len = interfaceTypes.length;
        for (int i = 0; i < len; ++i) {
            if (ViewHost.class.isAssignableFrom(interfaceTypes[i])) {
                return (Class<V>) interfaceTypes[i];
            }
        }

        return null;
    }

    private void attachView(V view) {
        // The weak reference is set before the interface lookup, so it exists even when no proxy
        // can be built.
        weakView = new WeakReference<>(view);
        Class<V> interfaceType = findViewInterface(view);
        // Without a matching interface proxyView stays null, and getView then returns null.
        if (interfaceType == null) {
            AppLog2.warn(TAG, "attachView, no view interface found.");
            return;
        }
        AppLog2.debug(TAG, "attachView, find the view interface: " + interfaceType);
        proxyView = CastUtils.cast(
                Proxy.newProxyInstance(view.getClass().getClassLoader(), new Class[]{interfaceType}, this),
                interfaceType);
        if (proxyView != null) {
            proxyView.addLifecyclePresenter(this);
        }
    }

    // 找到 v 或父类 v 中，实现了接口V的部分
    @Nullable
    private Class<V> findViewInterface(V view) {
        if (view == null) {
            AppLog2.warn(TAG, "recursiveFindInterfaceOfV, input view is null.");
            return null;
        }

        // Walks from the concrete class up to Object, so an interface on a subclass is preferred
        // over one declared on a superclass.
        Class<?> curClass = view.getClass();
        while (curClass != null) {
            Class<V> interfaceType = findInterfaceOfView(curClass);
            if (interfaceType != null) {
                return interfaceType;
            }
            curClass = curClass.getSuperclass();
        }

        AppLog2.warn(TAG, "recursiveFindInterfaceOfV, no wanted V.");
        return null;
    }

    /**
     * get view
     *
     * @return V
     */
    @NonNull
    public V getView() {
        // Returns the proxy, not the view, so calls made after the view is collected reach invoke
        // and return default values instead of touching it.
        return proxyView;
    }

    // Lifecycle hooks of the view's page: nothing to do here; subclasses override what they need.
    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onAttach(Context context) {
    }

    @Override
    public void onDetach() {
    }

    /**
     * Proxy also routes equals, hashCode and toString here, so they are forwarded to the real view
     * as well.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method == null) {
            AppLog2.info(TAG, "invoke method failed, method is null.");
            return null;
        }
        if (weakView == null) {
            AppLog2.info(TAG, "invoke method failed, wrap view is null.");
            return ReflectUtils2.getDefaultValue(method.getReturnType());
        }
        ViewHost realView = weakView.get();
        if (realView == null) {
            AppLog2.info(TAG, "invoke method failed, real view is null.");
            return ReflectUtils2.getDefaultValue(method.getReturnType());
        }

        try {
            // args is null for no-argument methods, which Method.invoke accepts. Exceptions thrown
            // by the view method arrive wrapped in InvocationTargetException and are logged, not
            // rethrown, while other exceptions from Method.invoke propagate to the caller.
            return method.invoke(realView, args);
        } catch (IllegalAccessException e) {
            AppLog2.error(TAG, "invoke method failed, can not access.");
            return ReflectUtils2.getDefaultValue(method.getReturnType());
        } catch (InvocationTargetException e) {
            AppLog2.error(TAG, "invoke method failed, invalid target.", e);
            return ReflectUtils2.getDefaultValue(method.getReturnType());
        }
    }
}
