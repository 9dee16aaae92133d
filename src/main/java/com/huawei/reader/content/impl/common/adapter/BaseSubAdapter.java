/*
 * Base for sub-adapters plugged into a vlayout DelegateAdapter: each position supplies a string
 * key, which is prefixed and turned into the integer view type through ViewTypeRegistry. On
 * recycling, it walks the item's view tree and notifies each CustomImageView, skipping two
 * poster-style layouts entirely. SimpleSubAdapter is the one-item form: it reads its view class
 * from the subclass's generic argument, builds the view through createView, binds it through
 * bindView and keys its view type by adapter class and view class.
 */
package com.huawei.reader.content.impl.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.OutPageLayout;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.PosterCommonLayout;
import com.huawei.reader.hrwidget.view.CustomImageView;

import java.lang.reflect.ParameterizedType;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ViewTypeRegistry;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * 子Adapter
 */
@Deprecated
public abstract class BaseSubAdapter<VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    /**
     * 是否是章节目录功能的推荐
     */
    public boolean recommendCatalog;

    /**
     * 是否支持融合卡片的Child数据
     */
    public boolean supportCard;

    @NonNull
    public abstract String getSubViewKey(int position);

    public boolean isRecommendCatalog() {
        return recommendCatalog;
    }

    public BaseSubAdapter setRecommendCatalog() {
        recommendCatalog = true;
        return this;
    }

    public boolean isSupportCard() {
        return supportCard;
    }

    public BaseSubAdapter setSupportCard() {
        supportCard = true;
        return this;
    }

    @Override
    public final int getItemViewType(int position) {
        String subViewKey = getSubViewKey(position);
        // An empty key is logged and mapped to Integer.MIN_VALUE instead of being sent to the
        // registry.
        if (TextUtils.isEmpty(subViewKey)) {
            Logger.e("Content_BaseSubAdapter", "no SubItemViewType of this position: " + position);
            return Integer.MIN_VALUE;
        }
        return getViewType(subViewKey);
    }

    /**
     * The registry sees the prefixed name, e.g. key "Foo" is looked up as "BaseSubAdapter_Foo".
     */
    public static int getViewType(String subViewKeyName) {
        return ViewTypeRegistry.getInstance()
                .getViewType("BaseSubAdapter_" + subViewKeyName);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        super.onViewRecycled(holder);
        View itemView = holder.itemView;
        // Items built from these two layouts are returned without walking their children.
        if (itemView instanceof OutPageLayout || itemView instanceof PosterCommonLayout) {
            return;
        }
        recycleChildViews(itemView);
    }

    /**
     * Depth-first: a CustomImageView receives onViewRecycled and is not descended into, other
     * ViewGroups recurse into every child, and plain views are ignored.
     */
    private void recycleChildViews(View itemView) {
        if (itemView instanceof CustomImageView) {
            CustomImageView customImageView = (CustomImageView) itemView;
            customImageView.onViewRecycled();
        } else if (itemView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) itemView;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                recycleChildViews(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * 简单的SubAdapter写法
     */
    @Deprecated
    public abstract static class SimpleSubAdapter<V extends View> extends BaseSubAdapter<CommonViewHolder<V>> {
        public final Class<V> viewClass;

        /**
         * Erasure hides V, so it is found by reflection: the loop climbs while the generic
         * superclass is a plain Class and stops at Object or SimpleSubAdapter. E.g. for Foo
         * extends SimpleSubAdapter<TextView> the first generic superclass is already
         * parameterized, the loop is skipped and TextView becomes viewClass.
         */
        public SimpleSubAdapter() {
            Class<V> vClass = null;
            Object genericSuperclass = getClass().getGenericSuperclass();
            // 沿继承链向上查找带泛型参数的父类; a raw subclass stops at SimpleSubAdapter, whose own
            // superclass's argument is not V
            for (Class aClass = null; genericSuperclass instanceof Class;
                 genericSuperclass = aClass.getGenericSuperclass()) {
                aClass = (Class) genericSuperclass;
                if (aClass == null || aClass == Object.class || aClass == SimpleSubAdapter.class) {
                    break;
                }
            }
            // a generic class between (BaseVisibleSubAdapter<T> under a raw subclass) hands on a type variable, no class
            if (genericSuperclass instanceof ParameterizedType
                    && ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0] instanceof Class) {
                ParameterizedType t = (ParameterizedType) genericSuperclass;
                vClass = (Class<V>) t.getActualTypeArguments()[0];
            }
            // With no concrete class argument found, FrameLayout is used, so viewClass is never
            // null.
            if (vClass == null) {
                vClass = (Class<V>) (Class) FrameLayout.class;
            }
            this.viewClass = vClass;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @NonNull
        @Override
        public final CommonViewHolder<V> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            V itemView = createView(parent.getContext());
            // Views created without layout params get full width and wrapped height; params set
            // inside createView are kept.
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new CommonViewHolder<>(itemView);
        }

        @NonNull
        @Override
        public String getSubViewKey(int position) {
            // Every position yields the same key, e.g. "com.x.FooAdapter_android.widget.TextView",
            // built from the adapter's class and view class names.
            return getClass().getName() + "_" + viewClass.getName();
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public final void onBindViewHolder(@NonNull CommonViewHolder<V> holder, int position) {
            bindView(holder.getItemView(), position);
        }

        @NonNull
        public abstract V createView(@NonNull Context context);

        public abstract void bindView(V itemView, int position);
    }
}
