/*
 * Gives each sub-adapter of a DelegateAdapter a RecyclerView view type derived from a string key.
 * Adapters that return the same key share one view type, and so share recycled holders, across all
 * adapters in the process. Keys map to ints through a static cache that is filled from a lock-free
 * counter. SimpleSubAdapter builds on this for a section of exactly one item. Its key is the class
 * of the view it creates, found by reflection from the subclass's generic argument, and binding is
 * forwarded to bindItemView with the holder's view.
 */
package com.huawei.reader.content.impl.cataloglist.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ItemLayoutHelper;
import unnamed.DefaultItemLayoutHelper;

public abstract class BaseSubAdapter<T extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<T> {
    public static ConcurrentHashMap<String/*key*/, Integer/*viewType*/> viewTypeCache = new ConcurrentHashMap<>();
    public static AtomicInteger viewTypeCounter = new AtomicInteger(0);

    /**
     * Hands out counter values by compare-and-set, so concurrent callers never receive the same
     * value. The value before the increment is returned, so the first call returns 0. When the
     * counter holds Integer.MAX_VALUE, that value is returned and the counter is set to 1, because
     * adding one would overflow to a negative number.
     */
    public static int nextViewType() {
        int viewType;
        do {
            viewType = viewTypeCounter.get();
            int newValue = viewType + 1;
            if (newValue < 0) {
                newValue = 1;   // 如果大于int的最大值，则从1开始
            }
            if (viewTypeCounter.compareAndSet(viewType, newValue)) {
                break;
            }
        }
        while (true);
        return viewType;
    }

    /**
     * Looks up or allocates the view type for a key. Two threads that miss the cache at the same
     * time may both draw a counter value. putIfAbsent keeps only the first value stored and the
     * other caller adopts it, so a key maps to one view type for the life of the process and the
     * losing value is simply skipped.
     */
    public static int getViewType(String key) {
        Integer viewType = viewTypeCache.get(key);
        if (viewType == null) {
            viewType = nextViewType();
            Integer oldViewType = viewTypeCache.putIfAbsent(key, viewType);
            if (oldViewType != null) {
                viewType = oldViewType;
            }
        }
        return viewType;
    }

    /**
     * 获取对于position处的唯一键值
     *
     * @param position 位置索引
     * @return 键值
     */
    @NonNull
    public abstract String getItemKey(int position);

    /**
     * This method is final so that every subclass routes view types through its item key; a null
     * or empty key throws IllegalArgumentException.
     */
    @Override
    public final int getItemViewType(int position) {
        String key = getItemKey(position);
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException();
        }
        return getViewType(key);
    }

    /**
     * 简化的adapter
     * <p>
     * 创建View实例放入CommonViewHolder中。然后贺道view实例被会调时，回调到bindItemView
     */
    public static abstract class SimpleSubAdapter<VIEW extends View> extends BaseSubAdapter<CommonViewHolder<VIEW>> {
        public final Class<VIEW> viewClass;

        /**
         * Walks up the superclass chain from the runtime class until it reaches a parameterized
         * superclass, then takes its first type argument as the view class. For example, A extends
         * SimpleSubAdapter<TextView> yields TextView, and B extends A also yields TextView, since
         * the walk passes A and reaches A's parameterized superclass. If the walk ends at Object,
         * FrameLayout is used.
         */
        public SimpleSubAdapter() {
            Type type = getClass().getGenericSuperclass();
            while (type instanceof Class) {
                Class<?> superClass = (Class<?>) type;
                if (superClass == Object.class) {
                    break;
                }
                type = superClass.getGenericSuperclass();
            }
            Class<VIEW> argClass = type instanceof ParameterizedType ? (Class<VIEW>) ((ParameterizedType) type).getActualTypeArguments()[0] : null;
            if (argClass == null) {
                argClass = (Class<VIEW>) FrameLayout.class;
            }
            viewClass = argClass;
        }

        /**
         * Every adapter with the same view class returns the same key and therefore the same view
         * type, so holders created by one such adapter can be recycled for another.
         */
        @NonNull
        @Override
        public String getItemKey(int position) {
            return viewClass.getName();
        }

        @Override
        public ItemLayoutHelper onCreateLayoutHelper() {
            return new DefaultItemLayoutHelper();
        }

        @Override
        public final void onBindViewHolder(@NonNull CommonViewHolder<VIEW> holder, int position) {
            bindItemView(holder.getItemView(), position);
        }

        @Override
        public int getItemCount() {
            //返回当前位置对应的view数量
            return 1;
        }

        /**
         * 绑定到具体的view实例
         *
         * @param itemView view实例
         */
        public abstract void bindItemView(VIEW itemView, int position);

        @Override
        @NonNull
        public final CommonViewHolder<VIEW> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is not consulted, because each adapter creates views of a single class.
            VIEW itemView = createItemView(parent.getContext());
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new CommonViewHolder<>(itemView);
        }

        /**
         * 创建放入CommonViewHolder的view实例
         *
         * @param context 上下文
         * @return view实例
         */
        @NonNull
        public abstract VIEW createItemView(@NonNull Context context);
    }
}
