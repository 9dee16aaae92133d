/*
 * Builds a view holding a list of file types to scan for. The first row is "all" and covers a
 * group of extensions; after it comes one row per single type. Clicking a row hands that row's
 * extensions to the listener set through setListenerScan. fullScan selects the image extensions;
 * otherwise the rows use ebook types and the "all" row uses document extensions.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

import java.util.ArrayList;

public class FileScanPopup {
    private View contentView;
    private ListView listView;
    private FileTypeAdapter adapter;
    private LayoutInflater inflater;
    private LabelCallback2 scanListener;
    private Context context;
    private boolean fullScan;

    /**
     * 构造函数
     *
     */
    @SuppressLint("InflateParams")
    public FileScanPopup(Context c, boolean fullScan) {
        this.fullScan = fullScan;
        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.file_scan, null);
        listView = (ListView) contentView.findViewById(R.id.file_checked_list);
        // listView must already be assigned here, because buildFileTypes also installs the click
        // listener on it.
        adapter = new FileTypeAdapter(buildFileTypes());
        listView.setAdapter(adapter);
    }

    /**
     * 构造ListView数据源
     */
    private ArrayList<FileTypeItem> buildFileTypes() {
        ArrayList<FileTypeItem> items = new ArrayList<FileTypeItem>();

        FileTypeItem item = new FileTypeItem();

        item.name = APP.getString(R.string.all);
        String[] types;
        // When true, the all row and the single rows share imageExtensions; when false, single
        // rows come from ebookExtensions and the all row from documentExtensions.
        if (fullScan) {
            types = FileTypeFilter.imageExtensions;
            item.extensions = types;
        } else {
            types = FileTypeFilter.ebookExtensions;
            item.extensions = FileTypeFilter.documentExtensions;
        }
        items.add(item);

        int size = types == null ? 0 : types.length;
        for (int i = 0; i < size; i++) {
            String type = types[i];
            item = new FileTypeItem();
            // Any type containing EBK, in any case, becomes a row named EBK covering EBK2 and
            // EBK3; each such type adds its own row.
            if (type.toUpperCase().indexOf("EBK") >= 0) {
                item.name = "EBK";
                item.extensions = new String[] { "EBK2", "EBK3" };
            } else {
                item.extensions = new String[] { type };
                item.name = type;
            }
            items.add(item);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                FileTypeItem item = (FileTypeItem) adapter.getItem(position);
                // Clicks do nothing until a listener is set.
                if (scanListener != null && item != null) {
                    scanListener.onScan(item.extensions);
                }
            }
        });
        return items;
    }

    public View getContentView() {
        return contentView;
    }

    public void setListenerScan(LabelCallback2 l) {
        scanListener = l;
    }

    /**
     * 表格adapter
     */
    private class FileTypeAdapter extends BaseAdapter {

        private ArrayList<FileTypeItem> items;

        public FileTypeAdapter(ArrayList<FileTypeItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup cur = null;
            if (convertView == null) {
                cur = (ViewGroup) inflater.inflate(R.layout.pop_check_item, null);
                convertView = cur;
            } else {
                // The tag holds the row's own ViewGroup, so a reused view keeps the same object.
                cur = (ViewGroup) convertView.getTag();
            }
            TextView textView = (TextView) convertView.findViewById(R.id.item_name);
            FileTypeItem item = (FileTypeItem) getItem(position);
            if (item != null) {
                textView.setText(item.name);
            }
            convertView.setTag(cur);
            return convertView;
        }

        @Override
        public long getItemId(int arg0) {
            // The row position serves as its id.
            return arg0;
        }

    }

    /**
     * name is the row label; extensions is the array passed to the scan listener on click.
     */
    public class FileTypeItem {
        public String name;
        public String[] extensions;
    }

}
