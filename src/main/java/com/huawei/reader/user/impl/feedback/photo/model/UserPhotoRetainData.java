/*
 * ViewModel that holds a photo list and one selected photo; both start null and are read and set
 * through plain accessors with no checks.
 */
package com.huawei.reader.user.impl.feedback.photo.model;

import androidx.lifecycle.ViewModel;

import com.huawei.reader.user.impl.feedback.photo.entity.Photo;

import java.util.List;

/**
 * PhotoRetainData ViewModel
 */
public class UserPhotoRetainData extends ViewModel {
    public Photo selections = null;

    public List<Photo> data = null;

    public List<Photo> getData() {
        return data;
    }

    public Photo getSelections() {
        return selections;
    }

    public void setData(List<Photo> data) {
        this.data = data;
    }

    public void setSelections(Photo selections) {
        this.selections = selections;
    }
}
