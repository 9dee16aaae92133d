/*
 * Shows a row of right pictures, each an image with a description below it. setPictures copies the
 * incoming list, sorts the copy by each picture's position, swaps it into the adapter's own list
 * and redraws. onBindViewHolder then sizes each item from the current window width before loading
 * its image or a placeholder. The width depends on the item count: up to four items share the
 * usable width evenly, and with more items each is sized so that four fit with an extra margin
 * left over.
 */
package com.huawei.reader.purchase.impl.vip.right;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.listen.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.MultiWindowUtils;
import unnamed.PadLayoutUtils;
import unnamed.CastUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.StringUtils;
import unnamed.ReaderImageLoader;
import unnamed.DeviceUtils;

/**
 * vip权益适配器
 */
public class VipRightAdapter extends RecyclerView.Adapter<VipRightAdapter.PictureViewHolder> {

    private static final String TAG = "Purchase_VIP_VipRightAdapter";

    private Context context;

    /**
     * Starts empty and is never reassigned, so getItemCount and getData work before setPictures
     * runs; it is cleared and refilled in place.
     */
    private List<RightDisplayInfo.RightPic> pictures = new ArrayList<>();

    public VipRightAdapter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Usable width is the display width, or the multi-window width when landscape in multi-window
     * mode, minus a start and an end padding (ms on phone-pad builds, l otherwise), both
     * curved-screen edge widths and the page padding on each side.
     */
    private void adjustItemWidth(@NonNull PictureViewHolder holder) {
        int widthByScreen = ScreenUtils.isLandscape() && MultiWindowUtils.isInMultiWindowMode() ? ScreenUtils.getMultiWindowWidth() : ScreenUtils.getDisplayWidth();
        int viewPaddingScreen4Vip = 0;
        // Page padding is only read when the context is an Activity; for any other context it
        // stays zero.
        if (context instanceof Activity) {
            viewPaddingScreen4Vip = PadLayoutUtils.getViewPaddingByScreen4VipPage((Activity) context);
        }
        int width = widthByScreen - ResourceUtils.getDimensionPixelSize(context, DeviceUtils.isPhonePadVersion() ? R.dimen.reader_padding_ms : R.dimen.reader_padding_l)
            - ResourceUtils.getDimensionPixelSize(context, DeviceUtils.isPhonePadVersion() ? R.dimen.reader_padding_ms : R.dimen.reader_padding_l) - CurvedScreenUtils.getInstance().getLeftSideWidth()
            - CurvedScreenUtils.getInstance().getRightSideWidth() - 2 * viewPaddingScreen4Vip;
        // Example: 1000 px usable with 3 items gives 333 px each; with 6 items and a 40 px xl
        // margin, (1000 - 40) / 4 = 240 px, so four items fill the visible width and the rest lie
        // beyond it.
        int itemCount = getItemCount();
        if (itemCount > 0 && itemCount <= 4) {
            width = width / itemCount;
        } else {
            // 如果item数量较多，就设置4个item+xl的间距
            width = (width - ResourceUtils.getDimensionPixelSize(context, R.dimen.reader_margin_xl)) / 4;
        }
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(itemLayoutParams);
        // The description gets the same width so its text wraps within the item; when the cast
        // gives null the description keeps its own width.
        LinearLayout.LayoutParams descLayoutParams = CastUtils.cast(holder.descView.getLayoutParams(), LinearLayout.LayoutParams.class);
        if (descLayoutParams != null) {
            descLayoutParams.width = width;
        }
    }

    /**
     * Returns the live list, not a copy; VipRightView reads it to carry the pictures over to a new
     * adapter.
     */
    public List<RightDisplayInfo.RightPic> getData() {
        return pictures;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(pictures);
    }

    @Override
    public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {

        // Width is recomputed on every bind, so recycled and rebound items pick up the current
        // window size.
        adjustItemWidth(holder);

        RightDisplayInfo.RightPic rightPic = pictures.get(position);

        // Null entries and entries without a URL get the loading icon, which also replaces any
        // image left on a recycled item.
        if (rightPic != null && StringUtils.isNotEmpty(rightPic.getPicUrl())) {
            Logger.i(TAG, "onBindViewHolder: picture is not null, and getPicUrl  isNotEmpty.");
            ReaderImageLoader.loadImage(context, holder.pictureView, rightPic.getPicUrl());
        } else {
            holder.pictureView.setImageResource(R.drawable.user_my_vip_right_loading_icon);
        }

        if (rightPic != null) {
            TextViewUtils.setText(holder.descView, rightPic.getDesc());
        }
    }

    @NonNull
    @Override
    public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.purchase_composite_widget_vip_right_adapter, viewGroup, false);
        return new PictureViewHolder(itemView);
    }

    /**
     * 外部设置rightpic
     *
     * @param rightPics 按位置排序后展示的权益图片
     */
    public void setPictures(List<RightDisplayInfo.RightPic> rightPics) {
        // A list that isNotEmpty rejects is ignored, so the current pictures stay on screen.
        if (CollectionUtils.isNotEmpty(rightPics)) {
            Logger.i(TAG, "setPictures: List<Picture> isNotEmpty.");

            pictures.clear();

            // Sorting a copy leaves the caller's list in its own order.
            ArrayList<RightDisplayInfo.RightPic> rightPictureList = new ArrayList<>(rightPics);

            Collections.sort(rightPictureList, new PositionComparator());

            pictures.addAll(rightPictureList);

            // A full refresh is used because the whole list, and with it the count-based item
            // width, may change.
            notifyDataSetChanged();
        }
    }

    /**
     * rightpic比较
     */
    private static class PositionComparator implements Serializable, Comparator<RightDisplayInfo.RightPic> {
        private static final long serialVersionUID = -8234622433062712509L;

        @Override
        public int compare(RightDisplayInfo.RightPic lhs, RightDisplayInfo.RightPic rhs) {
            // Display order is whatever RightPic.comparePosition defines.
            return lhs.comparePosition(rhs);
        }
    }


    /**
     * Caches the picture and description views of one item layout so binding does not look them up
     * again.
     */
    protected static class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;

        TextView descView;

        public PictureViewHolder(@NonNull View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.imageViewVipRight);
            descView = itemView.findViewById(R.id.textViewVipDes);
        }
    }

}
