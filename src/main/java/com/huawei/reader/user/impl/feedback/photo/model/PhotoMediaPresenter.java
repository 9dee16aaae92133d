/*
 * Runs the photo query through the activity's LoaderManager and reports the result to an album
 * listener. load starts the loader under a fixed id. When the cursor arrives, each row becomes a
 * Photo and the stored selection is narrowed to photos still present in the query. The full list
 * then goes to the callback, and the loader is destroyed. Once the activity is destroyed, the
 * presenter destroys the loader and drops the callback, so later results are ignored. The activity
 * is held only through a weak reference.
 */
package com.huawei.reader.user.impl.feedback.photo.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.huawei.reader.user.impl.feedback.photo.entity.Photo;
import com.huawei.reader.user.impl.feedback.photo.loader.PhotoMediaLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PhotoPicker;
import unnamed.UserPhotoDataProvider;

/**
 * Photo Presenter
 */
public class PhotoMediaPresenter implements LoaderManager.LoaderCallbacks<Cursor> {
    public final WeakReference<Context> contextRef;

    public final LoaderManager loaderManager;

    public PhotoPicker.AlbumLoadListener callback;

    public PhotoMediaPresenter(@NonNull FragmentActivity context, PhotoPicker.AlbumLoadListener callback) {
        contextRef = new WeakReference<>(context);
        this.callback = callback;
        loaderManager = LoaderManager.getInstance(context);
        // The lifecycle observer checks the state on every event, so release runs once the
        // activity reports DESTROYED.
        context.getLifecycle().addObserver((LifecycleEventObserver) this::onLifecycleChanged);
    }

    private void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            release();
        }
    }

    private void release() {
        AppLog2.i("User_PhotoMediaPresenter", "onDestroy");
        if (loaderManager != null) {
            // Uses the same id as load, so this tears down the query that load started.
            loaderManager.destroyLoader(0xFF01);
        }
        callback = null;
    }

    public void load() {
        // initLoader reuses a live loader with this id if there is one; otherwise it calls
        // onCreateLoader.
        loaderManager.initLoader(0xFF01, new Bundle(), this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = contextRef.get();
        if (context == null) {
            AppLog2.e("User_PhotoMediaPresenter", "onCreateLoader context is null");
            // With the activity gone, returning null means no query is created.
            return null;
        }
        return PhotoMediaLoader.newInstance(context);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (contextRef.get() == null || callback == null) {
            AppLog2.e("User_PhotoMediaPresenter", "onLoadFinished context or mCallbacks is null");
            return;
        }
        // Reads the shared selection before walking the cursor, so photos chosen earlier can be
        // matched against the new rows.
        List<Photo> temp = (List<Photo>) UserPhotoDataProvider.getInstance().getSelections().getData();
        // moveToFirst also positions the cursor for the do-while below; a null, closed or empty
        // cursor clears the stored selection and reports an empty list.
        if (data == null || data.isClosed() || !data.moveToFirst()) {
            if (CollectionUtils.isNotEmpty(temp)) {
                temp.clear();
            }
            AppLog2.i("User_PhotoMediaPresenter", "onLoadFinished query list is empty");
            callback.onAlbumMediaLoad(new ArrayList<>());
            loaderManager.destroyLoader(0xFF01);
            return;
        }

        List<Photo> query = new ArrayList<>(data.getCount());
        List<Photo> select = new ArrayList<>(9);
        do {
            Photo photo = Photo.valueOf(data);
            query.add(photo);
            // contains depends on Photo.equals comparing ids only, so a chosen photo stays
            // selected even if its name or size changed.
            if (temp != null && temp.contains(photo)) {
                select.add(photo);
            }

        } while (data.moveToNext());

        UserPhotoDataProvider.getInstance().getSelections()
                .setData(select.size() > 9 ? CollectionUtils.getSubList(select, 0, 9) : select);
        callback.onAlbumMediaLoad(query);
        // Destroying after delivery makes the next load create a new loader and run a fresh query.
        loaderManager.destroyLoader(0xFF01);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }
}
