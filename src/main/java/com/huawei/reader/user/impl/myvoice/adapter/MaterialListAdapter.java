/*
 * Pages a list of recording materials through a ViewPager, one inflated card per VoiceMaterial
 * showing its description. The materials list drives both getCount and instantiateItem, and
 * refreshData replaces it whole before asking the pager to rebuild. Each page's View is also the
 * key object the pager tracks, which is why destroyItem and isViewFromObject treat the object as
 * that View.
 */
package com.huawei.reader.user.impl.myvoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.VoiceMaterial;

/**
 * 录制素材 - Adapter
 */
public class MaterialListAdapter extends PagerAdapter {

    public LayoutInflater inflater;

    /**
     * Starts empty, so the pager shows no pages until refreshData supplies items.
     */
    public List<VoiceMaterial> materials;

    public MaterialListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        materials = new ArrayList<>();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return materials.size();
    }

    /**
     * instantiateItem returns the page View itself as its key, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.user_item_material, container, false);
        TextView tvContent = itemView.findViewById(R.id.tv_material_content);
        VoiceMaterial voiceMaterial = materials.get(position);
        if (voiceMaterial != null) {
            tvContent.setText(voiceMaterial.getMaterialDes());
        }
        container.addView(itemView);
        return itemView;
    }

    public void refreshData(List<VoiceMaterial> data) {
        // When this check fails, for example on an empty list, the old items and pages stay
        // instead of being cleared.
        if (CollectionUtils.isNotEmpty(data)) {
            materials.clear();
            materials.addAll(data);
            notifyDataSetChanged();
        }
    }
}
