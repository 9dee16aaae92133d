/*
 * Shows a popup list of storage roots and folders for choosing a book or cover-image location. The
 * entries are FileItem objects in a LinkedList that PathAdapter reads each time it draws. Changes
 * made through addItems or init therefore need notifyDataChanged afterwards, while the remove
 * methods refresh the list themselves. init fills in the root entries from the app's storage
 * directories and a path saved in SPHelper. A click on a row passes its FileItem to the registered
 * OnRecItemListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;

import java.io.File;
import java.util.LinkedList;

public class FilePathPopup extends BasePopupWindow2 {
    public OnRecItemListener listener;
    public LinkedList<FileItem> items;
    public ListView listView;
    public Context context;
    public PathAdapter adapter;
    public int maxCount;
    public boolean isCoverPath;

    /**
     * Only this constructor sets items and isCoverPath. The other two leave items null until
     * addItems or init creates the list, and leave isCoverPath false.
     */
    public FilePathPopup(View layout, LinkedList<FileItem> items, Context context, boolean isCoverPath) {
        super(layout);
        this.context = context;
        this.items = items;
        this.isCoverPath = isCoverPath;
        onCreate(layout);
    }

    public FilePathPopup(View layout, int w, int h) {
        super(layout, w, h);
        this.context = layout.getContext();
        onCreate(layout);
    }

    public FilePathPopup(View layout, int w, int h, boolean seft) {
        super(layout, w, h, seft);
        this.context = layout.getContext();
        onCreate(layout);
    }

    public void addItems(FileItem item, boolean pre) {
        if (null == items) {
            items = new LinkedList<FileItem>();
        }
        // pre puts the item at the head of the list and otherwise at the tail; the view is not
        // refreshed here.
        if (pre) {
            items.addFirst(item);
        } else {
            items.addLast(item);
        }
    }

    /**
     * An existing but empty list makes getFirst throw NoSuchElementException; only a null list
     * returns null.
     */
    public FileItem getFristItem() {
        if (null == items) {
            return null;
        }
        return items.getFirst();
    }

    public int getLastItem() {
        if (null == items) {
            return 0;
        }
        // Returns the position field of the last entry, not its index. An empty list makes get(-1)
        // throw IndexOutOfBoundsException.
        return items.get(items.size() - 1).position;
    }

    public void init() {
        if (null == items) {
            items = new LinkedList<FileItem>();
        }
        FileItem recItem = null;
        String recentPath;
        // Cover mode and book mode keep separate saved paths under different preference keys.
        if (isCoverPath) {
            recentPath = SPHelper.getInstance().getString("localSettingImagePath", "");
        } else {
            recentPath = SPHelper.getInstance().getString("localSettingPath", "");
        }
        File recentFiles = new File(recentPath);
        // An empty saved path, or one that no longer exists, is reset to "" so it is not offered
        // again.
        if (recentPath.equals("") || !recentFiles.exists()) {
            // 记录的路径无效时将其清空
            if (isCoverPath) {
                SPHelper.getInstance().setString("localSettingImagePath", "");
            } else {
                SPHelper.getInstance().setString("localSettingPath", "");
            }
        } else {
            recItem = new FileItem();
            recItem.isRoot = true;
            recItem.title = APP.getResources().getString(R.string.file_my_path);
            recItem.position = 0;
            recItem.path = recentPath;
            items.add(0, recItem);

        }

        // 手机卡
        FileItem phone = new FileItem();
        phone.isRoot = true;
        phone.title = APP.getString(R.string.storege_card_none);
        phone.position = 0;
        phone.path = StorageUtil.getStorageDir();
        // 我的图书（封面）
        FileItem mylibrary = new FileItem();
        mylibrary.position = 0;
        mylibrary.isRoot = true;
        if (isCoverPath) {
            mylibrary.title = APP.getResources().getString(R.string.file_my_cover);
            mylibrary.path = PATH.getCoverDir();
        } else {
            mylibrary.title = APP.getResources().getString(R.string.file_my_library);
            mylibrary.path = PATH.getBookDir();
        }

        // Each add(0, ...) pushes earlier entries down. The final order is phone storage, then the
        // library or cover folder, then the saved path, then any items that were already there.
        items.add(0, mylibrary);
        items.add(0, phone);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(View layout) {
        setAnimationStyle(android.R.anim.fade_in);
        setBackgroundDrawable(new BitmapDrawable());

        listView = (ListView) layout.findViewById(R.id.file_local_path_list_id);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSmoothScrollbarEnabled(true);
        listView.setFastScrollEnabled(true);
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));
        adapter = new PathAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void setTheme() {
    }

    public static class FileItem {
        public String title;
        public String path;
        public boolean isRoot;
        public int position;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView label;
    }

    public class PathAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return null == items ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null == items ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            FileItem item = items.get(position);
            // Rows are recycled: a new row stores its ViewHolder with setTag below, and a reused
            // row gets it back with getTag, so findViewById is skipped.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.file_path_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.path_item_img);
                holder.label = (TextView) convertView.findViewById(R.id.path_item_text);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(item.title);

            // Root entries are indented by the icon's intrinsic width and folders by twice that
            // (<< 1). For example, a 40-pixel icon gives a left padding of 40 versus 80, so
            // folders look nested under the roots.
            if (item.isRoot) {
                holder.icon.setBackgroundResource(R.drawable.local_sd);
                convertView.setPadding(holder.icon.getBackground().getIntrinsicWidth(), 10, 10, 20);
            } else {
                holder.icon.setBackgroundResource(R.drawable.file_type_folder_little);
                convertView.setPadding(holder.icon.getBackground().getIntrinsicWidth() << 1, 10, 10, 20);
            }
            convertView.setTag(holder);

            return convertView;
        }

    }

    public interface OnRecItemListener {
        public void onRecItem(FileItem item);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void dismissWindow(View v, MotionEvent event) {
    }

    public void setMax(int max) {
        // A negative value is stored as its magnitude, so -5 becomes 5; Math.abs leaves
        // Integer.MIN_VALUE negative.
        this.maxCount = Math.abs(max);
    }

    public void removeByItem(FileItem item) {

        // The first visible row is read before the list changes and restored after the refresh, so
        // the scroll position stays the same.
        int index = listView.getFirstVisiblePosition();

        if (null == items) {
            return;
        }
        // FileItem does not override equals, so this only matches the same object, not another
        // item with the same path.
        if (items.contains(item)) {
            items.remove(item);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setSelection(index);
        }
    }

    public void removeByPath(String path) {
        int index = listView.getFirstVisiblePosition();

        if (null == items) {
            return;
        }
        for (FileItem item : items) {
            if (item.path.equals(path)) {
                items.remove(item);
                // Stopping right after the removal avoids a ConcurrentModificationException from
                // the for-each iterator. It also means at most the first matching path is removed.
                break;
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setSelection(index);
        }

    }

    public void setOnItemClickListener(OnRecItemListener l) {
        this.listener = l;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the clicked position, which the adapter turns into its FileItem. The
                // listener field is read at click time, so it must not be null by then.
                FileItem item = (FileItem) adapter.getItem(arg2);
                listener.onRecItem(item);
            }
        });
    }

}
