/*
 * Gives a presenter a dynamic proxy that implements the view's BaseUI sub-interface; subclasses
 * get it through getView(). Every call on the proxy lands in invoke, which forwards it to the real
 * view held through a WeakReference. When the view is gone or the call fails, the proxy returns
 * ReflectionUtils' default for the method's return type instead of throwing. The constructor
 * attaches the view at once. It searches the view's class and then each superclass for a directly
 * declared interface assignable to BaseUI.
 */
package com.huawei.reader.hrwidget.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.CastUtils;
import com.huawei.hvi.ability.util.ReflectionUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * View层反射一个Presenter对象
 * Presenter层通过反射调用View层的方法
 *
 */
public abstract class BasePresenter<V extends BaseUI> implements InvocationHandler {

    public static final String TAG = "Base_BasePresenter";

    /**
     * Weak so the presenter does not keep a destroyed view alive; invoke checks it on every call.
     */
    public WeakReference<V> mWrapView;
    /**
     * Stays null when no BaseUI interface is found on the view's class chain.
     */
    public V mProxyView;

    public BasePresenter(V view) {
        attachView(view);
    }

    private void attachView(V view) {
        mWrapView = new WeakReference<>(view);

        Class<V> viewInterface = recursiveFindInterfaceOfV(view);
        if (viewInterface == null) {
            Logger.w(TAG, "attachView, no view interface found.");
            return;
        }

        Logger.d(TAG, "attachView, find the view interface: " + viewInterface);
        // The presenter itself is the invocation handler, so every method of the found interface
        // is routed through invoke.
        mProxyView = CastUtils.cast(Proxy.newProxyInstance(
                view.getClass().getClassLoader(), new Class<?>[]{viewInterface}, this), viewInterface);
    }

    @Nullable
    private Class<V> findInterfaceOfV(Class<?> clazz) {
        // getInterfaces returns only interfaces declared directly by this class, which is why the
        // caller walks up the superclasses.
        Class<?>[] interfaces = clazz.getInterfaces();

        if (CollectionUtils.isEmpty(interfaces)) {
            Logger.i(TAG, "findInterfaceOfV, input view has no interface.");
            return null;
        }
        for (Class<?> item : interfaces) {
            // The first qualifying interface in declaration order wins; for a class implementing
            // (Runnable, MyUI), MyUI is picked. The unchecked cast assumes that interface is V.
            if (BaseUI.class.isAssignableFrom(item)) {
                return (Class<V>) item;
            }
        }

        return null;
    }

    @Nullable
    private Class<V> recursiveFindInterfaceOfV(V view) {
        if (view == null) {
            Logger.w(TAG, "recursiveFindInterfaceOfV, input view is null.");
            return null;
        }

        Class<?> clazz = view.getClass();
        // Stops when getSuperclass returns null past the top of the hierarchy.
        while (clazz != null) {
            Class<V> ret = findInterfaceOfV(clazz);

            if (ret != null) {
                return ret;
            }
            clazz = clazz.getSuperclass();
        }

        Logger.w(TAG, "recursiveFindInterfaceOfV, no wanted V.");
        return null;
    }

    @NonNull
    public V getView() {
        return mProxyView;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method == null) {
            Logger.i(TAG, "invoke method failed, method is null.");
            return null;
        }

        if (mWrapView == null) {
            Logger.i(TAG, "invoke method failed, wrap view is null.");
            return ReflectionUtils.getDefaultValue(method.getReturnType());
        }

        V realView = mWrapView.get();

        if (realView == null) {
            Logger.i(TAG, "invoke method failed, real view is null.");
            return ReflectionUtils.getDefaultValue(method.getReturnType());
        }

        Object ret;
        try {
            // Runs on the calling thread; a null args array, as Java passes for no-argument
            // methods, is accepted by Method.invoke.
            ret = method.invoke(realView, args);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "invoke method failed, can not access.");
            ret = ReflectionUtils.getDefaultValue(method.getReturnType());
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "invoke method failed, invalid target.", e);
            ret = ReflectionUtils.getDefaultValue(method.getReturnType());
        }

        return ret;
    }

}
