package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.uploadicon.Album;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The picture folders of the upload picker: one square cell per folder with its newest picture
 * and "name (count)"; a click (AlbumItemClickListener) opens the folder's pictures.
 */
public class AlbumAdapter extends BaseAdapter {

    public final Activity activity;
    public final ArrayList<Album> albums;
    public final AlbumItemClickListener clickListener = new AlbumItemClickListener();

    public AlbumAdapter(Activity activity, ArrayList<Album> albums) {
        this.activity = activity;
        this.albums = albums;
        clickListener.setDisplayType(0);
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Album getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Album album = getItem(position);
        RelativeLayout cell = convertView instanceof RelativeLayout ? (RelativeLayout) convertView : newCell(activity, parent, true);
        ImageView imageView = (ImageView) cell.getChildAt(0);
        TextView nameView = (TextView) cell.getChildAt(1);
        nameView.setText(album.mAlbumName + " (" + album.mNum + ")");
        Thumbnails.show(imageView, album.mCoverUrl, parent.getWidth() / 2);
        cell.setTag(album);
        cell.setOnClickListener(clickListener);
        return cell;
    }

    /** A square cell: the picture, and (withName) a caption line at its bottom. */
    static RelativeLayout newCell(Activity activity, ViewGroup parent, boolean withName) {
        RelativeLayout cell = new RelativeLayout(activity);
        int columns = parent instanceof android.widget.GridView ? Math.max(1, ((android.widget.GridView) parent).getNumColumns()) : 1;
        int size = parent.getWidth() > 0 ? parent.getWidth() / columns : Util.dipToPixel(activity, 90);
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.LTGRAY);
        cell.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (withName) {
            TextView nameView = new TextView(activity);
            nameView.setSingleLine(true);
            nameView.setGravity(Gravity.CENTER);
            nameView.setTextColor(Color.WHITE);
            nameView.setBackgroundColor(0x99000000);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cell.addView(nameView, params);
        }
        return cell;
    }

    /** Small decoded copies of pictures, made off the main thread and kept in a memory cache. */
    static final class Thumbnails {
        private static final ExecutorService DECODER = Executors.newFixedThreadPool(2);
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };

        private Thumbnails() {
        }

        static void show(final ImageView imageView, final String path, int targetSize) {
            imageView.setTag(path);
            Bitmap cached = path == null ? null : CACHE.get(path);
            imageView.setImageBitmap(cached);
            if (cached != null || path == null) {
                return;
            }
            final int size = Math.max(64, targetSize);
            DECODER.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(path, size);
                    if (bitmap == null) {
                        return;
                    }
                    CACHE.put(path, bitmap);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }

        private static Bitmap decode(String path, int size) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= size) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try {
                return BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }
    }
}
