/*
 * Pages through a list of photos, creating one UserPhotoPreviewFragment per position. setItems
 * replaces the list and refreshes the pager, and the page count follows that list's size.
 */
package com.huawei.reader.user.impl.feedback.photo.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.huawei.reader.user.impl.feedback.photo.UserPhotoPreviewFragment;
import com.huawei.reader.user.impl.feedback.photo.entity.Photo;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;

public class PhotoPreviewPagerAdapter extends FragmentPagerAdapter {
    public List<Photo> photos = null;

    public PhotoPreviewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return CollectionUtils.getListSize(photos);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each position maps to the same index in the list set by setItems.
        return UserPhotoPreviewFragment.newInstance(CollectionUtils.getListElement(photos, position));
    }

    public void setItems(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }
}
