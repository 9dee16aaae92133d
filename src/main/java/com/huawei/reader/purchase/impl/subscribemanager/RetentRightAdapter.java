/*
 * Feeds the retention dialog's list of right pictures. setPictures copies, orders and trims the
 * incoming pictures, and onBindViewHolder shows each picture's image and description. The adapter
 * owns the pictures list: setPictures replaces its contents, and getShowPictures exposes that same
 * list object.
 */
package com.huawei.reader.purchase.impl.subscribemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.listen.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ReaderImageLoader;
import unnamed.StringUtils4;
import unnamed.TextViewUtils;

public class RetentRightAdapter extends RecyclerView.Adapter<RetentRightAdapter.ViewHolder> {
    public List<RightDisplayInfo.RightPic> pictures = new ArrayList<>();
    public Context context;

    /**
     * Looks up the row views once per inflated row, so binding only sets their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView a;
        public TextView b;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.a = (ImageView) view.findViewById(R.id.imageViewRetentRight);
            this.b = (TextView) view.findViewById(R.id.textViewRetentVipDes);
        }
    }

    /**
     * Delegates ordering to RightPic.comparePosition, and is Serializable with a fixed
     * serialVersionUID.
     */
    public static class PositionComparator implements Serializable, Comparator<RightDisplayInfo.RightPic> {
        public static final long serialVersionUID = 6462146781414691088L;

        @Override
        public int compare(RightDisplayInfo.RightPic rightPic, RightDisplayInfo.RightPic rightPic2) {
            return rightPic.comparePosition(rightPic2);
        }
    }

    public RetentRightAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(this.pictures);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller alter the
     * adapter's data.
     */
    public List<RightDisplayInfo.RightPic> getShowPictures() {
        return this.pictures;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        RightDisplayInfo.RightPic rightPic = this.pictures.get(i);
        // A null entry or an empty URL shows the loading placeholder instead of calling the image
        // loader. The description is set only for a non-null entry.
        if (rightPic == null || !StringUtils4.isNotEmpty(rightPic.getPicUrl())) {
            viewHolder.a.setImageResource(R.drawable.user_my_vip_right_loading_icon);
        } else {
            AppLog2.i("Purchase_VIP_RetentRightAdapter", "onBindViewHolder: picture is not null, and getPicUrl isNotEmpty.");
            ReaderImageLoader.loadImage(this.context, viewHolder.a, rightPic.getPicUrl());
        }
        if (rightPic != null) {
            TextViewUtils.setText(viewHolder.b, rightPic.getDesc());
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.purchase_subscribe_retent_right_adapter, viewGroup, false));
    }

    // Shows at most the first six pictures, ordered by position.
    public void setPictures(List<RightDisplayInfo.RightPic> list) {
        // A null or empty list is ignored, and the current pictures stay as they are.
        if (CollectionUtils.isNotEmpty(list)) {
            AppLog2.i("Purchase_VIP_RetentRightAdapter", "setPictures: List<Picture> isNotEmpty.");
            this.pictures.clear();
            // Sorting happens on a copy, so the caller's list keeps its order. For example, eight
            // pictures are sorted and only the first six are kept, which drops the two that sort
            // last.
            List arrayList = new ArrayList(list);
            Collections.sort(arrayList, new PositionComparator());
            if (arrayList.size() > 6) {
                arrayList = CollectionUtils.getSubList(arrayList, 0, 6);
            }
            this.pictures.addAll(arrayList);
            notifyDataSetChanged();
        }
    }
}
