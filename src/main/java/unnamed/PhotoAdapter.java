package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torbedor.iReader.uploadicon.Album;

import java.util.ArrayList;

/**
 * The pictures of one folder in the upload picker: one square cell each; a click
 * (AlbumItemClickListener) picks the picture.
 */
public class PhotoAdapter extends BaseAdapter {

    public final Activity activity;
    public final ArrayList<Album> photos;
    public final GridView gridView;
    public final AlbumItemClickListener clickListener = new AlbumItemClickListener();

    public PhotoAdapter(Activity activity, ArrayList<Album> photos, GridView gridView) {
        this.activity = activity;
        this.photos = photos;
        this.gridView = gridView;
        clickListener.setDisplayType(1);
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Album getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Album photo = getItem(position);
        RelativeLayout cell = convertView instanceof RelativeLayout ? (RelativeLayout) convertView
                : AlbumAdapter.newCell(activity, parent, false);
        ImageView imageView = (ImageView) cell.getChildAt(0);
        int columns = Math.max(1, gridView.getNumColumns());
        AlbumAdapter.Thumbnails.show(imageView, photo.mCoverUrl, gridView.getWidth() / columns);
        cell.setTag(photo);
        cell.setOnClickListener(clickListener);
        return cell;
    }
}
