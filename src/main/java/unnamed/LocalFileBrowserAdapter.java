/*
 * Renders rows of a file browser list from BookTypeResolver items. Label items are drawn by
 * getLabelView, while files and folders reuse or inflate an image-row layout that bindFileItem
 * fills. Folders show a count and no toggle. Files show their size, a preview loaded from their
 * full path and a toggle whose click flips the item's selection, calls
 * clearSelectedStateOtherByPath and, when a handler is set, sends it a message describing the new
 * state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.local.ui.LocalIconImageView;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.ui.extension.view.CompoundButton_EX;

import java.util.ArrayList;

public class LocalFileBrowserAdapter extends FileBrowserAdapter {

    public LocalFileBrowserAdapter(Context context, Handler h, ArrayList<BookTypeResolver> items, int mode) {
        super(context, h, items, mode);
    }



    @android.annotation.SuppressLint({ "DefaultLocale", "SetTextI18n" })
    private void bindFileItem(View view, final BookTypeResolver item) {
        LocalIconImageView imageView = view.findViewById(R.id.local_icon);
        final CompoundButton_EX mCheckBox = view.findViewById(R.id.defualt_compoundButton);
        TextView t = view.findViewById(R.id.image_name_t);
        TextView type = view.findViewById(R.id.image_type);
        t.setText(item.mFileName);
        // File length in kilobytes; it is computed for folders too but used only for files.
        // Example: 512,000 bytes gives 500.00KB, while 3,145,728 bytes gives 3072.0, which is at
        // least 1024 and so is divided again to show 3.00MB.
        double fileSize = item.mFile.length() / 1024.0;
        if (item.isDirectory()) {
            imageView.setSrcBitmap(R.drawable.file_type_folder);
            // INVISIBLE rather than GONE keeps the toggle's space in the layout, so folder rows
            // keep the same layout as file rows.
            mCheckBox.setVisibility(View.INVISIBLE);
            type.setText(String.format("%d", item.mFileSize) + APP.getString(R.string.item));
        } else {
            if (fileSize < 1024) {
                type.setText(String.format("%.2fKB", fileSize));
            } else {
                fileSize = fileSize / 1024.0;
                type.setText(String.format("%.2fMB", fileSize));
            }
            mCheckBox.setVisibility(View.VISIBLE);
            imageView.setSrcBitmapPath(item.getFullPath());
            mCheckBox.setChecked(item.mSelected);
            if (item.mSelected) {
                mCheckBox.setText(APP.getResources().getString(R.string.btn_apply_ed));
            } else {
                mCheckBox.setText(APP.getResources().getString(R.string.btn_apply));
            }
            mCheckBox.setColorStateList();
            mCheckBox.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.default_btn_selector_c));
            // A focusable child inside a list row would take focus from the row, so turning it off
            // keeps row clicks reaching the list.
            mCheckBox.setFocusable(false);
            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.mSelected = !item.mSelected;
                    mCheckBox.setChecked(item.mSelected);
                    if (item.mSelected) {
                        mCheckBox.setText(APP.getResources().getString(R.string.btn_apply_ed));
                    } else {
                        mCheckBox.setText(APP.getResources().getString(R.string.btn_apply));
                    }
                    clearSelectedStateOtherByPath(item.getFullPath());
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 808;
                        msg.arg2 = R.id.defualt_compoundButton;
                        // The message carries the button id in arg2, and in obj the full path when
                        // the item became selected or an empty string when it was deselected, so
                        // the receiver can tell the two apart from obj alone.
                        msg.obj = (item.mSelected) ? item.getFullPath() : "";
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup convert) {
        // With no items, or a position past the end, the incoming convertView, possibly null, is
        // handed back unchanged.
        if (items == null || items.size() <= 0 || position >= items.size()) {
            return convertView;
        }

        final BookTypeResolver item = items.get(position);
        if (item.isLabel()) {
            return getLabelView(position, convertView, convert);
        }
        // A recycled view is reused only when it contains a view with that id; otherwise a fresh
        // item layout is inflated.
        if (convertView == null || convertView.findViewById(me.ele.uetool.R.id.icon) == null) {
            convertView = inflater.inflate(R.layout.file_browser_item_image, null);
        }
        bindFileItem(convertView, item);
        // Tagging the row with its item lets code holding only the view find the entry it shows.
        convertView.setTag(item);

        return convertView;
    }
}
