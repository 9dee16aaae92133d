/*
 * Supplies RecyclerView items, each inflating theme_detail_item and showing one drawable from the
 * list as the background of its iv_item view. Creation and binding are also handed to a
 * CarouselLayoutHelper, binding with the skin_root container, the position and the total item
 * count.
 */
package com.torbedor.iReader.ui.view.themeDetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;

import java.util.List;

import unnamed.CarouselLayoutHelper;

public class ThemeDetailAdapter extends RecyclerView.Adapter<ThemeDetailAdapter.ViewHolder> {
    public Context context;
    public List<Drawable> drawables;
    public CarouselLayoutHelper skinHelper;

    public ThemeDetailAdapter(Context context, List<Drawable> drawables) {
        this.context = context;
        this.drawables = drawables;
        skinHelper = new CarouselLayoutHelper();
    }


    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder is never asked to read it.
        return drawables == null ? 0 : drawables.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        skinHelper.onBindViewHolder(viewHolder.skinRoot, i, getItemCount());
        viewHolder.imageView.setBackgroundDrawable(drawables.get(i));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent supplies layout params, but attaching is left to RecyclerView, hence false.
        View view = LayoutInflater.from(context).inflate(R.layout.theme_detail_item, viewGroup, false);
        skinHelper.onCreateViewHolder(viewGroup, view);
        return new ViewHolder(view);
    }

    /**
     * Looks up both child views once per holder so binding does not search again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View imageView;
        public ViewGroup skinRoot;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_item);
            skinRoot = view.findViewById(R.id.skin_root);
        }
    }
}
