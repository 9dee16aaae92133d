/*
 * Groups the callbacks a photo picker uses: selection changes with the toggled Photo and full
 * list, selected-count updates for the title, load completion with an emptiness flag, image
 * clicks, and album photo loads.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.huawei.reader.user.impl.feedback.photo.entity.Photo;

import java.util.List;

public interface PhotoPicker {

    public interface PhotoPickerListener {
        void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, @NonNull Photo model, List<Photo> models);
        void updateTitleView(int selectedCount);
        void onItemLoaded(boolean isEmpty);
        void onImageClick(View view, @NonNull Photo model);
    }

    public interface AlbumLoadListener {
        void onAlbumMediaLoad(List<Photo> photos);
    }
}
