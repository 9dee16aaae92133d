/*
 * Shows the device album as a five-column grid of selectable photos and owns the adapter that
 * holds the current selections. onAttach takes the host as a PhotoPickerListener, and initViews
 * builds the grid and its spacing. setListeners then creates the adapter with that listener and
 * starts the album load through a PhotoMediaPresenter. When loading finishes, onAlbumMediaLoad
 * merges preselected photos into the selections, fills the adapter from the provider's cache, and
 * reports emptiness and the selection count back to the host.
 */
package com.huawei.reader.user.impl.feedback.photo;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.feedback.photo.adapter.PhotoMediaAdapter;
import com.huawei.reader.user.impl.feedback.photo.entity.Photo;
import com.huawei.reader.user.impl.feedback.photo.model.PhotoMediaPresenter;
import com.huawei.reader.utils.handler.LiveDataHandler;

import java.util.ArrayList;
import java.util.List;

import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PhotoPicker.AlbumLoadListener;
import unnamed.PhotoPicker.PhotoPickerListener;
import unnamed.ResUtils;
import unnamed.UserPhotoDataProvider;

public class UserPhotoSelectorFragment extends BaseFragment implements AlbumLoadListener {
    private static final int PHOTO_PICKER_COLUMN = 5;

    public PhotoMediaAdapter adapter;

    public RecyclerView recyclerView;

    public PhotoPickerListener listener;

    public static UserPhotoSelectorFragment newInstance() {
        return new UserPhotoSelectorFragment();
    }

    /**
     * Null until setListeners has created the adapter; after that it is the adapter's live list
     * rather than a copy.
     */
    public ArrayList<Photo> getSelections() {
        return adapter != null ? adapter.getSelections() : null;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_activity_photo_selector_list, parent, false);
    }

    @Override
    public void initData(View view) {
    }

    @Override
    public void setListeners(View view) {
        // The presenter is given this fragment, wrapped by LiveDataHandler, as its
        // AlbumLoadListener.
        PhotoMediaPresenter model = new PhotoMediaPresenter(getActivity(), LiveDataHandler.get(this, AlbumLoadListener.class, this));

        // Needs listener from onAttach and recyclerView from initViews already set. The adapter
        // must also exist before the load starts, because onAlbumMediaLoad uses it directly.
        adapter = new PhotoMediaAdapter(getActivity(), listener);
        recyclerView.setAdapter(adapter);

        // load photos at last
        model.load();
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.user_activity_photo_selector_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), PHOTO_PICKER_COLUMN));

        final int spacing = ResUtils.getDimensionPixelSize(R.dimen.reader_padding_m);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                final int position = parent.getChildAdapterPosition(view);
                // Splits spacing S so every cell loses the same total width: column i gets i*S/5
                // on the left and S-(i+1)*S/5 on the right. With S=20, column 0 gets 0 and 16,
                // column 2 gets 8 and 8, and column 4 gets 16 and 0, each summing to 16.
                final int index = position % PHOTO_PICKER_COLUMN;
                outRect.left = index * spacing / PHOTO_PICKER_COLUMN;
                outRect.right = spacing - (index + 1) * spacing / PHOTO_PICKER_COLUMN;

                // Only rows after the first get a top gap.
                if (position >= PHOTO_PICKER_COLUMN) {
                    outRect.top = spacing;
                }
            }
        });
    }

    @Override
    public void onAlbumMediaLoad(List<Photo> photos) {
        // Preselections are added before setData so the first bind already shows them checked; the
        // cast assumes the provider holds a List<Photo>.
        List<Photo> requestData = (List<Photo>) UserPhotoDataProvider.getInstance().getSelections().getData();
        if (CollectionUtils.isNotEmpty(requestData)) {
            adapter.getSelections().addAll(requestData);
        }
        UserPhotoDataProvider.getInstance().setObserverData(photos, false);
        adapter.setData(UserPhotoDataProvider.getInstance().getCachePhotos());
        if (listener != null) {
            // Emptiness is judged on the freshly loaded list, not on the cached list given to the
            // adapter.
            listener.onItemLoaded(CollectionUtils.isEmpty(photos));
            listener.updateTitleView(adapter.getSelections().size());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = CastUtils.cast(context, PhotoPickerListener.class);
    }
}
